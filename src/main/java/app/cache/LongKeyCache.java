package app.cache;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A cache to store models by long keys.
 */
public class LongKeyCache<TModel> extends BaseCache<TModel, LruCache<Long, TModel>> {

    public LongKeyCache(int cacheSize) {
        super(new LruCache<Long, TModel>(cacheSize));
    }

    /**
     * Creates a cache with specified cache size.
     *
     * @param cacheSize The size of the cache; values of zero or less fall back to 25.
     * @param <TModel>  Model type.
     * @return A {@link LongKeyCache} with the specified cache size.
     */
    public static <TModel> LongKeyCache<TModel> create(int cacheSize) {
        // Zero or negative sizes fall back to 25, so create(0) and create(-3) both hold 25
        // entries.
        if (cacheSize <= 0) {
            cacheSize = 25;
        }
        return new LongKeyCache<TModel>(cacheSize);
    }

    @Override
    public void put(@Nullable Object id, @NonNull TModel model) {
        // A null id also fails this check and throws. Any Number works: Integer 7 and Long 7 hit
        // the same entry, and Double 7.9 truncates to key 7.
        if (!(id instanceof Number)) {
            throw new IllegalArgumentException("A ModelLruCache must use an id that can cast to" +
                    "a Number to convert it into a long");
        }

        // Writes, removals and clears lock on the wrapped cache object itself.
        synchronized (getCache()) {
            getCache().put(((Number) id).longValue(), model);
        }
    }

    @Override
    public TModel remove(@NonNull Object id) {
        if (!(id instanceof Number)) {
            throw new IllegalArgumentException("A ModelLruCache uses"
                    + " an id that can cast to"
                    + "a Number to convert it into a long");
        }

        synchronized (getCache()) {
            return getCache().remove(((Number) id).longValue());
        }
    }

    @Override
    public void clear() {
        synchronized (getCache()) {
            getCache().evictAll();
        }
    }

    @Override
    public void resize(int newSize) {
        getCache().resize(newSize);
    }

    @Override
    public @Nullable TModel get(@Nullable Object id) {
        if (!(id instanceof Number)) {
            throw new IllegalArgumentException("A ModelLruCache must use an id that can cast to" +
                    "a Number to convert it into a long");
        }
        return getCache().get(((Number) id).longValue());
    }
}
