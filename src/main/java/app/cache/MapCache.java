/*
 * Cache backed by a plain Map with no size limit. Entries stay until they are removed or cleared.
 * The default HashMap also accepts null as an id.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import com.raizlabs.android.dbflow.config.FlowLog;

/**
 * A cache that stores models in a map.
 */
public class MapCache<TModel> extends BaseCache<TModel, Map<Object, TModel>> {

    public MapCache(int initialSize) {
        super(new HashMap<Object, TModel>(initialSize));
    }

    /**
     * Uses the given map directly, so that map's own key rules and threading behavior apply.
     */
    public MapCache(@NonNull Map<Object, TModel> map) {
        super(map);
    }

    @Override
    public void clear() {
        getCache().clear();
    }

    @Override
    public void put(@Nullable Object id, @NonNull TModel model) {
        getCache().put(id, model);
    }

    @Override
    public TModel remove(@NonNull Object id) {
        return getCache().remove(id);
    }

    @Override
    public TModel get(@Nullable Object id) {
        return getCache().get(id);
    }

    @Override
    public void resize(int newSize) {
        // Only logs a warning, because a map has no capacity limit to change; existing entries are
        // untouched.
        FlowLog.log(FlowLog.Level.W, "The cache size for " + MapCache.class.getSimpleName() + " is not re-configurable.");
    }
}
