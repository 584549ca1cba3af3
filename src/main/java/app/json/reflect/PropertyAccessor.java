package app.json.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;

import typeutil.a_2;

public abstract class PropertyAccessor {
    public final Class<?> rawType;
    public final a_2 info;
    public Enum[] enumsByHash;
    public long[] sortedHashes;

    public PropertyAccessor(Class<?> rawType, a_2 info, int offset) {
        this.rawType = rawType;
        this.info = info;
        if (null == info) {
            return;
        }
        Class<?> type = info.g;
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
                long hash = -2128831035L;

                for (int j = 0; j < name.length(); ++j) {
                    hash ^= (long) name.charAt(j);
                    hash *= 16777619L;
                }

                hashes[i] = hash;
                this.sortedHashes[i] = hash;
            }

            Arrays.sort(this.sortedHashes);
            this.enumsByHash = new Enum[constants.length];

            // order the constants like the sorted hashes for binary search
            for (i = 0; i < this.sortedHashes.length; ++i) {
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
            int i = Arrays.binarySearch(this.sortedHashes, hash);
            return i < 0 ? null : this.enumsByHash[i];
        }
    }

    public void setInt(Object object, int value) throws IllegalAccessException {
        Field field = this.info.c;
        field.setInt(object, value);
    }

    public void setLong(Object object, long value) throws IllegalAccessException {
        Field field = this.info.c;
        field.setLong(object, value);
    }

    public void setFloat(Object object, float value) throws IllegalAccessException {
        Field field = this.info.c;
        field.setFloat(object, value);
    }

    public void setDouble(Object object, double value) throws IllegalAccessException {
        Field field = this.info.c;
        field.setDouble(object, value);
    }

    public void setValue(Object object, Object value) {
        if (value == null) {
            if (this.info.g.isPrimitive()) {
                return;
            }
        }
        Field field = this.info.c;
        Method method = this.info.b;

        try {
            if (this.info.d) {
                if (this.info.j) {
                    if (Map.class.isAssignableFrom(this.info.g)) {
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
            } else if (this.info.j) {
                if (Map.class.isAssignableFrom(this.info.g)) {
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
                method.invoke(object, value);
            }

        } catch (Exception e) {
            throw new JSONException("set property error, " + this.info.a, e);
        }
    }
}
