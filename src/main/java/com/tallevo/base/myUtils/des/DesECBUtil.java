/*
 * DES in ECB mode with PKCS5 padding, keyed by the key string's bytes. encode returns hex text,
 * while decode takes and returns raw bytes, so callers must turn encode's hex back into bytes
 * before decoding.
 */
package com.tallevo.base.myUtils.des;

import com.blankj.utilcode.util.EncryptUtils;

public class DesECBUtil {

    private static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

    /**
     * 加密
     */
    public static String encode(String dataKey, String data) {
        return encode(dataKey, data.getBytes());
    }

    public static String encode(String key, byte[] data) {
        // ECB takes no IV, hence the null.
        return EncryptUtils.encryptDES2HexString(
                data,
                key.getBytes(),
                ALGORITHM_DES,
                null
        );
    }

    /**
     * 解密
     */
    public static byte[] decode(String dataKey, byte[] data) {
        return EncryptUtils.decryptDES(
                data,
                dataKey.getBytes(),
                ALGORITHM_DES,
                null
        );
    }
}
