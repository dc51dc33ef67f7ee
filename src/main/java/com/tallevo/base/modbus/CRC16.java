/*
 * Computes the Modbus CRC over every byte of the array and returns it as an int from 0 to 0xFFFF;
 * an empty array returns 0xFFFF.
 */
package com.tallevo.base.modbus;

/**
 * Modbus CRC-16: initial value 0xFFFF, reflected polynomial 0xA001. The frame carries it low byte
 * first.
 */
public class CRC16 {

    public static int compute(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Unsigned shifts keep crc within 16 bits.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
