/*
 * Has two constants only. As an enum it is Serializable, so it can ride in an intent.
 */
package sdk.model;

/**
 * How the app came to the foreground: a plain start, or a start after more than 30 s in the
 * background. An activity may pass one as an intent extra keyed by this class's simple name.
 */
public enum LaunchMode {
    DEFAULT,
    FROM_BACKGROUND
}
