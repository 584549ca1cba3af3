/*
 * Converts bytes to Base64 text and back using the standard 64-character alphabet with "="
 * padding. encodeInto packs each three input bytes into a 24-bit number and emits four characters,
 * padding a final one- or two-byte tail. decodeInto reverses this four characters at a time, with
 * decodeChar turning each character into its 6-bit value. encode and decode only supply a fresh
 * buffer or byte stream.
 */
package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description: encode and decode String with Base64
 */
public class Base64 {

    /**
     * The index of each character is its 6-bit value: 0-25 are A-Z, 26-51 a-z, 52-61 the digits,
     * 62 '+' and 63 '/'; decodeChar is the inverse mapping.
     */
    public static final char[] ALPHABET;

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        ALPHABET = alphabet.toCharArray();
    }
    public static String encode(byte[] data) {
        return encodeInto(data, 0, data.length, null).toString();
    }


    public static StringBuffer encodeInto(byte[] data, int offset, int length, StringBuffer buf) {
        if (buf == null) {
            buf = new StringBuffer(data.length * 3 / 2);
        }

        // The last index at which a full three-byte group still starts; any bytes past it form the
        // one- or two-byte tail handled after the loop.
        int end = offset + length - 3;
        int i = offset;
        // a line break after every 15 groups (60 characters)
        for (int n = 0; i <= end; ) {
            // Example: bytes 'M','a','n' (0x4D,0x61,0x6E) form 0x4D616E, whose four 6-bit slices
            // 19,22,5,46 give "TWFu"; the 0x0ff mask keeps negative bytes from sign-extending into
            // the higher bits.
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);

            i += 3;

            if (n++ >= 14) {
                n = 0;
                buf.append("\r\n");
            }
        }

        // With two bytes left, the missing third byte counts as zero, giving three characters plus
        // one "="; for example "Ma" becomes "TWE=".
        if (i == offset + length - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);


            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == offset + length - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf;
    }

    public static int decodeChar(char code) {
        if ((code >= 'A') && (code <= 'Z'))
            return (int) code - 65;
        else if ((code >= 'a') && (code <= 'z'))
            return (int) code - 97 + 26;
        else if ((code >= '0') && (code <= '9'))
            return (int) code - 48 + 26 + 26;
        else
            switch (code) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                // Padding counts as zero bits so a padded group can be combined like a full one;
                // decodeInto stops before writing the bytes those bits would fill.
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + code);
            }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeInto(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        return bos.toByteArray();
    }

    public static void decodeInto(String s, OutputStream bos) throws IOException {
        int value = 0;
        int end = s.length();

        for (int i = 0; i < end; ) {
            // Whitespace and control characters are skipped only between four-character groups,
            // which lets the line breaks written by encodeInto pass through.
            while ((i < end) && (s.charAt(i) <= ' ')) {
                i++;
            }

            if (i == end) {
                break;
            }

            int tri = (decodeChar(s.charAt(i)) << 18) +
                    (decodeChar(s.charAt(i + 1)) << 12) +
                    (decodeChar(s.charAt(i + 2)) << 6) +
                    (decodeChar(s.charAt(i + 3)));

            value = (tri >> 16) & 255;
            bos.write(value);

            // An "=" in third place means the group held one byte, in fourth place two; for
            // example "TWE=" writes 0x4D and 0x61 and then ends decoding.
            if (s.charAt(i + 2) == '=') {
                break;
            }

            value = (tri >> 8) & 255;
            bos.write(value);

            if (s.charAt(i + 3) == '=') {
                break;
            }

            value = tri & 255;
            bos.write(value);
            i += 4;
        }
    }
}
