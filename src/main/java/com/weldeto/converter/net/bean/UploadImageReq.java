/*
 * Upload parameters with a fixed project, user and author, plus a token.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;
import com.weldeto.converter.utils.LoginHelper;

public class UploadImageReq extends BaseBean {

    /**
     * The token is read from LoginHelper when the bean is constructed, so a bean keeps the token
     * that was current at that moment.
     */
    public String token = LoginHelper.getInstance().getToken();
    public String project = "conventor0207";
    public String user = "admin";
    public String author = "admin";


}
