/*
 * Reply of validateSMSCode, carrying phone and code strings.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class ValidateSMSCodeBean extends BaseBean {
    public String phone;
    public String code;
}
