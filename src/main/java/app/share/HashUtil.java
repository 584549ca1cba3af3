/*
 * Hashes bytes with a named MessageDigest algorithm and writes the digest as lower-case hex.
 */
package app.share;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text, in hex.
 */
public class HashUtil {

    public static String hash(String text) {
        return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // Masking with 0xFF makes a negative byte print as two digits (-1 becomes ff), so
                // a SHA-256 result is always 64 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
