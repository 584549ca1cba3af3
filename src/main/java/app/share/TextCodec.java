/*
 * Converts a text to Base64 by way of its UTF-8 bytes, so non-ASCII characters come through
 * intact.
 */
package app.share;

import java.nio.charset.StandardCharsets;

import codec.Base64;

/**
 * Base64 of a text's UTF-8 bytes.
 */
public class TextCodec {

    public static String encode(String text) {
        return Base64.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
