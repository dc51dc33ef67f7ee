/*
 * Turns a request into a framed byte packet. pack() serializes the whole object with Gson into
 * JSON. It then writes four header bytes of 127, a 32-bit length written by writeInt32Reversal,
 * and the JSON bytes. The id also serves as the callback id: generateCallbackId sets it from the
 * current time, and getCallbackId returns it as a decimal string so replies can be matched to
 * requests.
 */
package com.weldeto.converter.net.bean.socket;

import com.tallevo.base.modbus.ByteArrayWriter;
import com.tallevo.base.utilcode.util.TimeUtils;
import com.easysocket.entity.basemsg.SuperCallbackSender;
import com.google.gson.Gson;

import java.io.Serializable;

public class ExecuteSocketBean  extends SuperCallbackSender implements Serializable {

    // 标识ID
    public int id;
    // 请求类型
    public String reqType;
    // request请求的data参数
    public DataDTO data;

    @Override
    public byte[] pack() {
        String json = new Gson().toJson(this);

        byte[] bytes = json.getBytes();

        ByteArrayWriter writer = new ByteArrayWriter();
        // 协议头
        writer.writeInt8(127);
        writer.writeInt8(127);
        writer.writeInt8(127);
        writer.writeInt8(127);
        // The length is the JSON byte count in the platform default charset, which is not the
        // character count.
        writer.writeInt32Reversal(bytes.length);
        writer.writeBytes(bytes, bytes.length);

        return writer.toByteArray();
    }

    @Override
    public void generateCallbackId() {
        id = TimeUtils.timestampToInt(System.currentTimeMillis());
    }

    @Override
    public String getCallbackId() {
        return String.valueOf(id);
    }

    public static class DataDTO {
        public String command;
        public String serialNo;
        public String userId;
    }
}
