/*
 * The key is derived from this app's own signing certificate.
 */
package util;

import android.content.Context;

/**
 * The key shared with the provincial service app, which is signed with the same certificate.
 */
public class KeyUtil {

    public static String getKey(Context context) {
        // A SHA1 digest of the first certificate of this app's own package, or "" when it has
        // none.
        return SignatureUtil.getSignature(context, context.getPackageName(), "SHA1");
    }
}
