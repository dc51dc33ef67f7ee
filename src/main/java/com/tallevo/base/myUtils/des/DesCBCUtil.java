/*
 * Wraps EncryptUtils DES in CBC mode with PKCS5 padding, always using the same fixed IV and the
 * key string's bytes as the key. The encrypt methods return hex text, while the decrypt methods
 * return the plain text.
 */
package com.tallevo.base.myUtils.des;

import android.util.Base64;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;

import java.security.Key;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCBCUtil {

    private static final String ALGORITHM = "DES";

    /**
     * Also used when decrypting, so ciphertext from elsewhere must have been made with CBC and
     * PKCS5 padding.
     */
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    /**
     * Its bytes are the IV for every call; encode and decode must share it, or the first block
     * decrypts wrongly.
     */
    private static final String IVPARAMETERSPEC = "01020304";

    public static String encode(String key, String data) {
        return EncryptUtils.encryptDES2HexString(
                data.getBytes(),
                key.getBytes(),
                TRANSFORMATION,
                IVPARAMETERSPEC.getBytes()
        );
    }

    /**
     * Encrypts hex text, not the raw bytes: both data and key are first turned into hex strings.
     * For example, key "abcd" becomes "61626364", whose eight characters are the actual DES key,
     * and 3 data bytes become 6 hex characters before padding. Decrypting this output therefore
     * needs the hex form of the key and gives back hex text.
     */
    public static String encode(String key, byte[] bytes) {
        String data = ConvertUtils.bytes2HexString(bytes);
        String hexKey = ConvertUtils.bytes2HexString(key.getBytes());
        return EncryptUtils.encryptDES2HexString(
                data.getBytes(),
                hexKey.getBytes(),
                TRANSFORMATION,
                IVPARAMETERSPEC.getBytes()
        );
    }

    private static Key getRawKey(String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

        return keyFactory.generateSecret(keySpec);
    }

    /**
     * Expects Base64-encoded ciphertext, which it decodes to bytes before decrypting.
     */
    public static String decode(String key, String encryData) {
        byte[] data = Base64.decode(encryData, Base64.DEFAULT);
        return decode(key, data);
    }

    public static String decode(String key, byte[] encryData) {
        byte[] bytes = EncryptUtils.decryptDES(
                encryData,
                key.getBytes(),
                TRANSFORMATION,
                IVPARAMETERSPEC.getBytes()
        );
        return new String(bytes);
    }
}
