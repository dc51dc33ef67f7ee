/*
 * Event wrapping a list of Function values. Field initializers default tag to "tag" and index to
 * -1. Each constructor overrides at most one of them, so no constructor sets both.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.message.Function;

import java.util.List;

public class SendDataListEvent {

    public List<Function> dataList;

    public String tag = "tag";

    public int index = -1;

    public SendDataListEvent(List<Function> dataList) {
        this.dataList = dataList;
    }

    public SendDataListEvent(List<Function> dataList, int index) {
        this.dataList = dataList;
        this.index = index;
    }

    public SendDataListEvent(List<Function> dataList, String tag) {
        this.dataList = dataList;
        this.tag = tag;
    }
}
