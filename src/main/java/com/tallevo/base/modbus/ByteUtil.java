/*
 * Converts byte arrays to upper-case hex text, by default separated by single spaces, and parses
 * unseparated hex text back into bytes.
 */
package com.tallevo.base.modbus;

public class ByteUtil {

    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, " ");
    }

    /**
     * Upper-case hex of each byte, joined by the separator.
     */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // The 0xFF mask keeps a negative byte to two digits, so -1 prints FF.
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // Reads two digits per byte and accepts no separator; an odd last digit is ignored, so
        // "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
