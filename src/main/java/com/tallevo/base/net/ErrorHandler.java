/*
 * Turns request failures into text to show. handle parses a BusinessException's data into an
 * ErrorResponse. The errorMessage overloads map its code to a message, posting a TokenFailureEvent
 * for the token code, and otherwise fall back to the response's own message or the network_error
 * string. Both overloads return null when no live activity is on top, and BaseObserver then drops
 * the error.
 */
package com.tallevo.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tallevo.base.R;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.net.bean.ErrorResponse;
import com.tallevo.base.net.event.TokenFailureEvent;
import com.tallevo.base.net.exception.BusinessException;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ErrorHandler {

    /**
     * 错误处理
     **/
    public static ErrorResponse handle(Throwable t) {
        // Only BusinessException carries server data. Any other throwable, such as a timeout, is
        // printed and gives null, which errorMessage turns into network_error.
        if (t instanceof BusinessException) {
            BusinessException businessException = (BusinessException) t;
            try {
                //noinspection ConstantConditions
                String error = businessException.getData();
                // 判断error是否是json字符串
                if (isJSONValid(error)) {
                    return new Gson().fromJson(error, ErrorResponse.class);
                } else {
                    // Data that isn't a JSON object, such as an HTML error page, becomes a
                    // response whose _err is the network_error text.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse._err = Utils.getApp().getString(R.string.network_error);
                    return errorResponse;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A Gson failure on JSON of the wrong shape also gives null, so the caller falls
                // back to network_error.
                return null;
            }
        }
        t.printStackTrace();
        return null;
    }

    public static String errorMessage(Throwable t) {
        ErrorResponse errorResponse = handle(t);
        Activity activity = ActivityUtils.getTopActivity();

        // Checked after handle, so the stack trace is printed even when nothing will be shown.
        if (activity == null || activity.isDestroyed()) {
            return null;
        }

        if (errorResponse != null) {
            String message = getMessageByCode(activity, errorResponse.getErrorCode());
            // A code-specific message wins. An empty one means the code has no mapping, and the
            // response's own message is used instead.
            return TextUtils.isEmpty(message) ? errorResponse.getErrorMessage() : message;
        } else {
            return Utils.getApp().getString(R.string.network_error);
        }
    }

    /**
     * Used for errors found inside successful responses. The raw _err text goes into a fresh
     * ErrorResponse, so the same code lookup and fallback apply.
     */
    public static String errorMessage(String err) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse._err = err;
        Activity activity = ActivityUtils.getTopActivity();
        String errCode = errorResponse.getErrorCode();
        if (activity == null || activity.isDestroyed()) {
            return null;
        }

        String message = getMessageByCode(activity, errCode);
        return TextUtils.isEmpty(message) ? errorResponse.getErrorMessage() : message;
    }

    private static String getMessageByCode(Context context, String errCode) {
        // Posts a TokenFailureEvent every time this code is looked up, so each failed request with
        // it sends one event. Any other code returns "", which means no mapping.
        if ("E1104".equals(errCode)) {
            BusUtil.sendEvent(new TokenFailureEvent());
            return context.getString(R.string.token_error);
        }
        return "";
    }

    /**
     * Only JSON objects pass; arrays, plain text and any parse failure give false.
     */
    public static final boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
}
