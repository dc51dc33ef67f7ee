/*
 * Event carrying a login flag in a public, mutable boolean field.
 */
package com.weldeto.converter.event;

public class LoginStateChangeEvent {

    public boolean isLogin;

    public LoginStateChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
