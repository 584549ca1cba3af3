/*
 * Map of event parameters whose typed getters return a default, not an exception, when a key is
 * missing or holds a different type.
 */
package app.analytics;

import java.util.HashMap;

public class ParamMap extends HashMap<String, Object> {
    public boolean getBoolean(String key) {
        Object obj = get(key);
        if (obj != null && obj instanceof Boolean) return ((Boolean)obj).booleanValue();
        return false;
    }

    /**
     * The stored boxed type must match exactly, so an Integer or Float under the key yields 0, not
     * a converted value.
     */
    public double getDouble(String key) {
        Object obj = get(key);
        if (obj != null && obj instanceof Double) return ((Double)obj).doubleValue();
        return 0;
    }

    public int getInt(String key) {
        Object obj = get(key);
        if (obj != null && obj instanceof Integer) return ((Integer)obj).intValue();
        return 0;
    }

    public long getLong(String key) {
        Object obj = get(key);
        if (obj != null && obj instanceof Long) return ((Long)obj).longValue();
        return 0;
    }

    /**
     * Any non-null value goes through toString, so a stored Long 5 yields "5".
     */
    public String getString(String key) {
        Object obj = get(key);
        if (obj == null) return null;
        return obj.toString();
    }
}
