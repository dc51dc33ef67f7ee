/*
 * Event carrying one boolean flag in a public, mutable field.
 */
package com.weldeto.converter.event;

//运行结束事件
public class StopEvent {

    public boolean isRunErrorFunction;

    public StopEvent(boolean isRunErrorFunction) {
        this.isRunErrorFunction = isRunErrorFunction;
    }
}
