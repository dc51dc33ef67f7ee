/*
 * Lazily created singleton holding the current session: user info, token, an availability flag and
 * an admin list. Being logged in means only that the user info is non-null, and the token, user id
 * and user name fall back to Constant defaults otherwise. logOut clears the user info and token
 * and posts LoginStateChangeEvent(false) on the bus, while setUserInfo posts nothing.
 */
package com.weldeto.converter.utils;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.net.bean.AdminBean;
import com.weldeto.converter.net.bean.UserInfoBean;

import java.util.List;

public class LoginHelper {

    private static LoginHelper mLoginHelper;
    private UserInfoBean mUserInfoBean;
    private String token;


    private LoginHelper() {
    }

    private boolean isAvailability = false;

    /**
     * The check and the creation both run under the class lock, so concurrent first calls still
     * create a single instance.
     */
    public static LoginHelper getInstance() {
        synchronized (LoginHelper.class) {
            if (null == mLoginHelper) {
                mLoginHelper = new LoginHelper();
            }
        }
        return mLoginHelper;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserInfoBean getUserInfo() {
        return mUserInfoBean;
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
    }

    /**
     * The stored token is returned only while user info is set, so a token set before setUserInfo
     * still yields DEFAULT_TOKEN until the user info arrives.
     */
    public String getToken() {
        if (isLogin()) {
            return token;
        }
        return Constant.DEFAULT_TOKEN;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        if (isLogin()) {
            return getUserInfo().user;
        }
        return Constant.DEFAULT_USER_ID;
    }

    public String getUserName() {
        if (isLogin()) {
            return getUserInfo().name;
        }
        return Constant.DEFAULT_USER_ID;
    }

    public void logOut() {
        setUserInfo(null);
        setToken(null);
        BusUtil.sendEvent(new LoginStateChangeEvent(false));
    }


    public void setAvailability(boolean needLogin) {
        this.isAvailability = needLogin;
    }

    /**
     * logOut does not reset the flag, so a flag left true applies again as soon as a user logs in.
     */
    public boolean isAvailability() {
        return isLogin() && isAvailability;
    }

    private List<AdminBean> adminBeanList;

    public void setAdminList(List<AdminBean> adminBeanList) {
        this.adminBeanList = adminBeanList;
    }

    /**
     * Only the first AdminBean is consulted, and the match is exact and case-sensitive: with users
     * ["a","b"] and user id "b" the result is true, and with "B" it is false.
     */
    public boolean isAdmin() {
        if (!isLogin()) return false;
        if (adminBeanList != null && !adminBeanList.isEmpty()) {
            AdminBean adminBean = adminBeanList.get(0);
            if (adminBean.users == null || adminBean.users.size() <= 0)
                return false;
            String user = getUserId();
            for (String users : adminBean.users) {
                if (users.equals(user))
                    return true;
            }
        }
        return false;
    }
}
