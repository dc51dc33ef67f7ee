/*
 * Event wrapping one Function together with a tag and an index. Both shorter constructors delegate
 * to the full one, with tag defaulting to "tag" and index to -1.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.message.Function;

//发送给下位机的数据事件
public class SendDataEvent {

    public Function data;

    public String tag;

    public int index;

    public SendDataEvent(Function data) {
        this(data, "tag", -1);
    }

    public SendDataEvent(Function data, int index) {
        this(data, "tag", index);
    }

    public SendDataEvent(Function data, String tag, int index) {
        this.data = data;
        this.tag = tag;
        this.index = index;
    }
}
