/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding. The key and IV are the UTF-8
 * bytes of their strings, and the cipher text is carried as Base64.
 */
package app.share;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64;

/**
 * AES/CBC with a 16-character key and IV; the cipher text travels as Base64.
 */
public class CipherUtil {

    public static String encrypt(String key, String iv, String text) {
        try {
            // Any failure, such as a key or IV of the wrong byte length, is rethrown unchecked as
            // IllegalStateException.
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String iv, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Byte counts are what matter: a 16-character ASCII key is 16 bytes and selects AES-128,
        // and the IV must be 16 bytes.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
