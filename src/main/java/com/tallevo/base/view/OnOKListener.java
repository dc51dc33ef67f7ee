/*
 * Callback that hands a single value of type T to the listener through onOK.
 */
package com.tallevo.base.view;

public interface OnOKListener<T> {
    void onOK(T value);
}
