/*
 * Reads the package's signatures and hashes only the first with the named algorithm.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.share.HashUtil;

/**
 * The digest, in hex, of a package's first signing certificate; empty when it has none.
 */
public class SignatureUtil {

    public static String getSignature(Context context, String packageName, String algorithm) {
        try {
            // GET_SIGNATURES makes the package info carry the signing certificates.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // The algorithm name is passed unchanged to HashUtil.
            return HashUtil.hex(algorithm, signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
