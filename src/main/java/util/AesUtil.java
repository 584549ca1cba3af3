/*
 * Encrypts the UTF-8 bytes of the data and returns them Base64-encoded. Every failure is passed to
 * the caller as an exception.
 */
package util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.share.DigestUtil;

/**
 * Encrypts the data handed to the provincial service app: with its 8-character key and IV the
 * cipher is DES/CBC; the result is Base64.
 */
public class AesUtil {

    public static String encrypt(String data, String key, String iv) throws Exception {
        // PKCS5 padding rounds up to whole 8-byte blocks; for example "abc" becomes one 8-byte
        // block, which encodes to 12 Base64 characters.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Both the key and the IV must be exactly 8 bytes. Their UTF-8 encoding only meets this
        // for 8 ASCII characters; any other length fails here with an exception.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return DigestUtil.toBase64(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
