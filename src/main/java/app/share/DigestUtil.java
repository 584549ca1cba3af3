/*
 * SHA-1 hashing goes through HashUtil.hex, which gives 40 lower-case hex characters.
 */
package app.share;


import codec.Base64;

/**
 * SHA-1 digests in hex, and Base64.
 */
public class DigestUtil {

    public static String digest(byte[] data) {
        return HashUtil.hex("SHA-1", data);
    }

    public static String toBase64(byte[] data) {
        return Base64.encode(data);
    }
}
