/*
 * Splits the inherited _err at its first colon into a code and a message, each trimmed; a null or
 * empty _err gives empty text for both.
 */
package com.tallevo.base.net.bean;

import android.text.TextUtils;

public class ErrorResponse extends BaseBean {

    /**
     * "E1104: text" gives "E1104".
     */
    public String getErrorCode() {
        if (TextUtils.isEmpty(_err)) {
            return "";
        }
        int index = _err.indexOf(':');
        // With no colon the whole text is returned, so the code and the message are then the same.
        return (index < 0 ? _err : _err.substring(0, index)).trim();
    }

    /**
     * "E1104: text" gives "text"; an error without a code is its own message.
     */
    public String getErrorMessage() {
        if (TextUtils.isEmpty(_err)) {
            return "";
        }
        int index = _err.indexOf(':');
        return (index < 0 ? _err : _err.substring(index + 1)).trim();
    }
}
