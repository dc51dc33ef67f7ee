package com.weldeto.converter.ui.oscilloscope;

public interface OscilloscopeCallback<T> {
    /**
     * Values passed to onStateChange: 1 means started and 0 means stopped.
     */
    int STATE_START = 1;
    int STATE_STOP = 0;

    void onOK(T data);

    /**
     * 状态改变
     * @param state 1：开启 0：关闭
     */
    void onStateChange(int state);
}
