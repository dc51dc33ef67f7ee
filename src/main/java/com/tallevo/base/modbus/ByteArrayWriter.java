/*
 * Collects bytes in one growing in-memory buffer; toByteArray copies out everything written so far
 * without clearing it, so writing can go on afterwards.
 */
package com.tallevo.base.modbus;

import java.io.ByteArrayOutputStream;

/**
 * The "Reversal" writers put the least significant byte first.
 */
public class ByteArrayWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeInt8(int value) {
        // Only the low eight bits are kept, so 0x1234 writes 0x34.
        out.write(value & 0xFF);
    }

    public void writeInt16(int value) {
        writeInt8(value >> 8);
        writeInt8(value);
    }

    public void writeInt16Reversal(int value) {
        writeInt8(value);
        writeInt8(value >> 8);
    }

    public void writeInt32Reversal(int value) {
        writeInt16Reversal(value);
        // For example, 0x11223344 writes 44 33 22 11.
        writeInt16Reversal(value >> 16);
    }

    public void writeBytes(byte[] bytes, int length) {
        out.write(bytes, 0, length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
