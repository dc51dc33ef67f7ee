/*
 * Turns a string into Base64 text of its gzip-compressed UTF-8 bytes and back, so text can be
 * stored or sent as a compact ASCII string. decompressString only accepts what compressString
 * produces, and both return "" when the stream fails.
 */
package com.tallevo.base.myUtils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串的压缩和解压
 */
public class StringGZipUtils {

    /**
     * 压缩
     */
    public static String compressString(String originalString) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(originalString.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream writes the remaining compressed data and the trailer;
            // reading the buffer before close would give a truncated result that cannot be
            // decompressed.
            gzipOutputStream.close();
            byte[] compressedBytes = byteArrayOutputStream.toByteArray();
            // The DEFAULT flag inserts line breaks into long output, and decoding with the same
            // flag accepts them.
            return Base64.encodeToString(compressedBytes, Base64.DEFAULT);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 解压
     * */
    public static String decompressString(String compressedString) {
        // Only IOException is caught below, so text that isn't valid Base64 throws
        // IllegalArgumentException from this line. Bytes that aren't gzip data fail in the
        // GZIPInputStream constructor and return "".
        byte[] compressedBytes = Base64.decode(compressedString, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressedBytes);
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies up to 1024 bytes per pass until read returns -1, so output of any length is
            // collected.
            while ((bytesRead = gzipInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            gzipInputStream.close();
            return byteArrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
