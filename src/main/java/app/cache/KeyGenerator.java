/*
 * Builds one cache key from an array of values.
 */
package app.cache;

import androidx.annotation.NonNull;

public interface KeyGenerator<CacheKeyType> {
    @NonNull CacheKeyType createKey(@NonNull Object[] values);
}
