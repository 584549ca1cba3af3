/*
 * Abstract base that ties a model-cache API to a backing store of type CacheClass. Subclasses
 * implement get, put, remove, clear and resize against that store.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCache<TModel, CacheClass> {
    public CacheClass cache;

    public BaseCache(@NonNull CacheClass cache) {
        this.cache = cache;
    }

    public abstract void clear();
    public abstract void resize(int newSize);

    public CacheClass getCache() {
        return cache;
    }

    public abstract TModel get(@Nullable Object id);
    public abstract void put(@Nullable Object id, @NonNull TModel model);
    public abstract TModel remove(@NonNull Object id);
}
