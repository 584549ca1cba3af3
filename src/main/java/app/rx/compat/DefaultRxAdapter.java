/*
 * Shared RxAdapterCompat with no overrides, so every hook passes its input through unchanged.
 */
package app.rx.compat;

public final class DefaultRxAdapter extends RxAdapterCompat {

    public static final DefaultRxAdapter INSTANCE = new DefaultRxAdapter();

    public static RxAdapterCompat getInstance() {
        return INSTANCE;
    }

}
