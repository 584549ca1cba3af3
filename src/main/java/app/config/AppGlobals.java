/*
 * Holds two process-wide static strings; App sets androidSignKey at start.
 */
package app.config;

/**
 * Values the requests carry: the id-auth gateway's bearer token, and the key that signs the
 * androidSign header (the SHA-1 of the app's signing certificate).
 */
public class AppGlobals {
    public static String authorization = "";
    public static String androidSignKey = "";
}
