package com.weldeto.converter.utils.imagePicker.listener;

/**
 * Receives drag and delete mode changes; each flag is true on entry and false on exit.
 */
public interface  DragListener{

    /**
     * 拖拽状态
     * @param state true 进入拖拽状态， false 退出拖拽状态
     */
    void dragState(boolean state);

    /**
     * 删除状态
     * @param state true 进入删除状态， false 退出删除状态
     */
    void deleteState(boolean state);
}
