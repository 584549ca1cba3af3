/*
 * Base for fastjson deserializers bound to one property. A subclass parses the value in
 * deserialize, and the setters here write it into the target object through the field or accessor
 * method that PropertyInfo describes. For enum properties the constructor builds a sorted table of
 * name hashes, so a parser can turn a hashed name into a constant with a binary search instead of
 * string comparisons.
 */
package app.json.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;

import typeutil.PropertyInfo;

public abstract class PropertyAccessor {
    public final Class<?> rawType;
    public final PropertyInfo info;
    /**
     * Parallel to sortedHashes: entry i is the constant whose name hash is sortedHashes[i]. Both
     * arrays stay null unless the property's type is an enum.
     */
    public Enum[] enumsByHash;
    public long[] sortedHashes;

    public PropertyAccessor(Class<?> rawType, PropertyInfo info, int offset) {
        this.rawType = rawType;
        this.info = info;
        // Without PropertyInfo there is no type to inspect, so the enum tables stay null and
        // findEnumByHash always returns null.
        if (null == info) {
            return;
        }
        Class<?> type = info.rawType;
        if (type.isEnum()) {
            Enum[] constants = (Enum[]) type.getEnumConstants();
            long[] hashes = new long[constants.length];
            this.sortedHashes = new long[constants.length];

            int i;
            String name;
            int k;
            // FNV-1a hash of each constant name
            for (i = 0; i < constants.length; ++i) {
                name = constants[i].name();
                // The hash runs in 64-bit long arithmetic, so the multiply overflows and wraps
                // silently; a lookup only matches a hash produced by this same loop.
                long hash = -2128831035L;

                for (int j = 0; j < name.length(); ++j) {
                    hash ^= (long) name.charAt(j);
                    hash *= 16777619L;
                }

                hashes[i] = hash;
                this.sortedHashes[i] = hash;
            }

            // Example: constants RED and BLUE with hashes 9 and -4 sort to [-4, 9], so enumsByHash
            // becomes [BLUE, RED].
            Arrays.sort(this.sortedHashes);
            this.enumsByHash = new Enum[constants.length];

            // order the constants like the sorted hashes for binary search
            for (i = 0; i < this.sortedHashes.length; ++i) {
                // Linear scan for the constant with this hash, quadratic in the number of
                // constants. If two names share a hash, break picks the first match for both
                // slots, so the other constant can never be found.
                for (k = 0; k < hashes.length; ++k) {
                    if (this.sortedHashes[i] == hashes[k]) {
                        this.enumsByHash[i] = constants[k];
                        break;
                    }
                }
            }
        }

    }

    public abstract void deserialize(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues);

    public Enum findEnumByHash(long hash) {
        if (this.enumsByHash == null) {
            return null;
        } else {
            // binarySearch returns a negative index when the hash is absent, which maps to null.
            int i = Arrays.binarySearch(this.sortedHashes, hash);
            return i < 0 ? null : this.enumsByHash[i];
        }
    }

    /**
     * The primitive setters always write through info.field, ignoring useField and isGetter, and
     * let IllegalAccessException reach the caller unwrapped.
     */
    public void setInt(Object object, int value) throws IllegalAccessException {
        Field field = this.info.field;
        field.setInt(object, value);
    }

    public void setLong(Object object, long value) throws IllegalAccessException {
        Field field = this.info.field;
        field.setLong(object, value);
    }

    public void setFloat(Object object, float value) throws IllegalAccessException {
        Field field = this.info.field;
        field.setFloat(object, value);
    }

    public void setDouble(Object object, double value) throws IllegalAccessException {
        Field field = this.info.field;
        field.setDouble(object, value);
    }

    public void setValue(Object object, Object value) {
        // A null for a primitive property is ignored, leaving the field's current value.
        if (value == null) {
            if (this.info.rawType.isPrimitive()) {
                return;
            }
        }
        Field field = this.info.field;
        Method method = this.info.getter;

        try {
            if (this.info.useField) {
                // Getter-only Map or Collection properties are filled in place: the parsed
                // contents are merged into the instance the object already holds, and nothing is
                // written when that instance is null. Any type that is not a Map is treated as a
                // Collection.
                if (this.info.isGetter) {
                    if (Map.class.isAssignableFrom(this.info.rawType)) {
                        Map map = (Map) field.get(object);
                        if (null != map) {
                            map.putAll((Map) value);
                        }
                    } else {
                        Collection collection = (Collection) field.get(object);
                        if (null != collection) {
                            collection.addAll((Collection) value);
                        }
                    }
                } else {
                    field.set(object, value);
                }
            } else if (this.info.isGetter) {
                if (Map.class.isAssignableFrom(this.info.rawType)) {
                    Map map = (Map) method.invoke(object);
                    if (null != map) {
                        map.putAll((Map) value);
                    }
                } else {
                    Collection collection = (Collection) method.invoke(object);
                    if (null != collection) {
                        collection.addAll((Collection) value);
                    }
                }
            } else {
                // Otherwise the method stored in info.getter is called with the value as its
                // single argument.
                method.invoke(object, value);
            }

        } catch (Exception e) {
            // Reflection failures and bad casts alike surface as a JSONException naming the
            // property.
            throw new JSONException("set property error, " + this.info.name, e);
        }
    }
}
