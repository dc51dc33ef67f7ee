/*
 * Encrypts bytes with triple DES in ECB mode and PKCS5 padding, keyed by the key string's bytes,
 * and returns hex text; no IV is passed because ECB uses none.
 */
package com.tallevo.base.myUtils.des;

import com.blankj.utilcode.util.EncryptUtils;

public class TripleDESUtil {

    private static final String ALGORITHM_DES = "desede/ECB/PKCS5Padding";

    /**
     * 加密
     */
    public static String encodeECB(String key, byte[] data) {
        return EncryptUtils.encrypt3DES2HexString(
                data,
                key.getBytes(),
                ALGORITHM_DES,
                null
        );
    }
}
