/*
 * Hashes a text's UTF-8 bytes with SHA-1 and upper-cases the 40 hex characters.
 */
package app.share;

import java.nio.charset.StandardCharsets;

/**
 * The androidSign header: an upper-case SHA-1 of the timestamp and the app's signing key.
 */
public class SignUtil {

    public static String sign(String text) {
        return DigestUtil.digest(text.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
