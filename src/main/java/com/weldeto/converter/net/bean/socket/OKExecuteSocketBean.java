/*
 * Uses the same framing as the callback-based execute bean, but for a pulse-sendable socket
 * interface. parse() serializes the object with Gson and writes four header bytes of 127, a 32-bit
 * length and the JSON bytes. The constructor stamps the id from the current time, so every new
 * instance already carries an id before any field is set.
 */
package com.weldeto.converter.net.bean.socket;

import com.tallevo.base.modbus.ByteArrayWriter;
import com.tallevo.base.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.io.Serializable;

public class OKExecuteSocketBean implements IPulseSendable, Serializable {

    public OKExecuteSocketBean() {
        generateCallbackId();
    }

    // 标识ID
    public int id;
    // 请求类型
    public String reqType;
    // request请求的data参数
    public DataDTO data;

    @Override
    public byte[] parse() {
        String json = new Gson().toJson(this);

        byte[] bytes = json.getBytes();

        ByteArrayWriter writer = new ByteArrayWriter();
        // 协议头
        writer.writeInt8(127);
        writer.writeInt8(127);
        writer.writeInt8(127);
        writer.writeInt8(127);
        // The length is the JSON byte count in the platform default charset.
        writer.writeInt32Reversal(bytes.length);
        writer.writeBytes(bytes, bytes.length);

        return writer.toByteArray();
    }

    public void generateCallbackId() {
        id = TimeUtils.timestampToInt(System.currentTimeMillis());
    }

    public static class DataDTO {
        public String command;
        public String serialNo;
        public String userId;
    }
}
