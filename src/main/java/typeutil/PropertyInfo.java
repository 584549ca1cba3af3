/*
 * Describes one JSON-mapped property of a class: its name, how it is read and written (through a
 * field, a getter, or a one-parameter method), its resolved raw and generic type, a 64-bit hash of
 * its name, its sort order and its JSONField annotations. The main constructor takes the type from
 * the method or field and then replaces type variables, using resolveVariable for a bare erased
 * variable and resolveType for arrays and parameterized types. The second constructor takes
 * everything as given. get and set pick the field or the method at call time.
 */
package typeutil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.util.TypeUtils;

public class PropertyInfo implements Comparable<PropertyInfo> {

    // Replaces type variables in argGenericType with the actual type arguments known from implClass / argType.
    public static Type resolveType(Class<?> implClass, Type argType, Type argGenericType) {
        // Without a class or an argument type there is nothing to substitute from, so the type
        // comes back unchanged.
        if (implClass == null || argType == null) {
            return argGenericType;
        }

        // For an array, the component is resolved recursively; if it changed, the result is the
        // erased array class, so T[] with T bound to String becomes String[].class.
        if (argGenericType instanceof GenericArrayType) {
            GenericArrayType genericArrayType = (GenericArrayType) argGenericType;
            Type itemType = genericArrayType.getGenericComponentType();
            Type actualItemType = resolveType(implClass, argType, itemType);
            if (itemType != actualItemType) {
                Class<?> itemTypeClass = TypeUtils.getClass(actualItemType);
                return Array.newInstance(itemTypeClass, 0).getClass();
            }
            return argGenericType;
        }

        // If TypeUtils.isGenericParamType finds no generic parameters on argType, nothing can be
        // substituted.
        if (!TypeUtils.isGenericParamType(argType)) {
            return argGenericType;
        }

        // The variable is matched by name against the raw class's type parameters, and its
        // position picks the argument: for class Box<T> and argType Box<Integer>, T at index 0
        // gives Integer. If no name matches, the variable comes back unchanged at the end.
        if (argGenericType instanceof TypeVariable) {
            ParameterizedType parameterizedType = (ParameterizedType) TypeUtils.getGenericParamType(argType);
            Class<?> ownerTypeClass = TypeUtils.getClass(parameterizedType);
            TypeVariable typeVariable = (TypeVariable) argGenericType;
            for (int i = 0; i < ownerTypeClass.getTypeParameters().length; ++i) {
                if (ownerTypeClass.getTypeParameters()[i].getName().equals(typeVariable.getName())) {
                    return parameterizedType.getActualTypeArguments()[i];
                }
            }
        }

        // For a type such as List<T>, each type-variable argument is replaced by name; with
        // argType Box<Integer>, List<T> becomes a new ParameterizedTypeImpl for List<Integer>.
        if (argGenericType instanceof ParameterizedType) {
            ParameterizedType genericParameterizedType = (ParameterizedType) argGenericType;
            Type[] actualTypeArgs = genericParameterizedType.getActualTypeArguments();
            TypeVariable[] typeVariables = null;

            Type[] implActualTypeArgs = null;

            ParameterizedType implParameterizedType = null;
            // The variable names come from implClass when argType is itself parameterized;
            // otherwise they come from the superclass whose generic form supplies the arguments,
            // as in class IntBox extends Box<Integer>.
            if (argType instanceof ParameterizedType) {
                implParameterizedType = (ParameterizedType) argType;
                typeVariables = implClass.getTypeParameters();
            } else if (implClass.getGenericSuperclass() instanceof ParameterizedType) {
                implParameterizedType = (ParameterizedType) implClass.getGenericSuperclass();
                Class<?> superClass = implClass.getSuperclass();
                typeVariables = superClass.getTypeParameters();
            }

            boolean changed = false;
            if (implParameterizedType != null) {
                for (int j = 0; j < actualTypeArgs.length; ++j) {
                    Type actualTypeArg = actualTypeArgs[j];
                    if (!(actualTypeArg instanceof TypeVariable)) {
                        continue;
                    }
                    TypeVariable argTypeVariable = (TypeVariable) actualTypeArg;
                    for (int k = 0; k < typeVariables.length; ++k) {
                        if (typeVariables[k].getName().equals(argTypeVariable.getName())) {
                            // The implementation's argument array is fetched only once a name has
                            // matched.
                            if (implActualTypeArgs == null) {
                                implActualTypeArgs = implParameterizedType.getActualTypeArguments();
                            }
                            actualTypeArgs[j] = implActualTypeArgs[k];
                            changed = true;
                        }
                    }
                }
            }
            // A new object is built only when something was substituted; otherwise the original
            // instance is returned, so the constructor's reference comparison can tell whether
            // anything changed.
            if (changed) {
                return new ParameterizedTypeImpl(actualTypeArgs, genericParameterizedType.getOwnerType(), genericParameterizedType.getRawType());
            }
        }
        return argGenericType;
    }

    // Walks up the superclasses of ownerCls to find the actual type bound to the given type variable.
    public static Type resolveVariable(
            Class<?> ownerCls,
            TypeVariable<?> variable) {
        GenericDeclaration gd = variable.getGenericDeclaration();

        Type superType;
        while (true) {
            superType = ownerCls.getGenericSuperclass();
            // Reaching a class with no generic superclass, such as Object, ends the search with
            // null.
            if (superType == null) {
                return null;
            }

            if (superType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) superType;
                Type rawType = pt.getRawType();
                boolean match = false;

                // A superclass matches when its raw type is the variable's declaring class or a
                // subclass of it; for IntBox extends Box<Integer> and Box's T, this yields
                // Integer.
                if (gd.equals(rawType)) {
                    match = true;
                } else if (gd instanceof Class && rawType instanceof Class) {
                    if (((Class<?>) gd).isAssignableFrom((Class<?>) rawType)) {
                        match = true;
                    }
                }

                if (match) {
                    TypeVariable[] typeVariables = gd.getTypeParameters();
                    Type[] actualTypeArguments = pt.getActualTypeArguments();

                    for (int i = 0; i < typeVariables.length; i++) {
                        // Variables are compared by identity. If the declaring class matched but
                        // the variable is not among its parameters, the result is null and no
                        // higher class is tried. An argument that is itself a type variable is
                        // returned as it is.
                        if (typeVariables[i] == variable) {
                            return actualTypeArguments[i];
                        }
                    }
                    return null;
                }
            }

            // Only superclasses are climbed, through their erased classes; interfaces are never
            // consulted.
            ownerCls = TypeUtils.getClass(superType);
            if (superType == null) {
                return null;
            }
        }
    }

    public final String name;
    /**
     * Primary sort key in compareTo, ahead of the name.
     */
    public int order = 0;

    /**
     * When true, get reads the field directly instead of invoking the method.
     */
    public final boolean useField;
    /**
     * True for a zero-parameter method and false for a one-parameter method; a property with only
     * a field has it set when the field is final.
     */
    public final boolean isGetter;
    public final boolean isTransient;
    public final boolean isEnum;
    public final String label;
    /**
     * May be a one-parameter setter rather than a getter; set invokes it with the value.
     */
    public final Method getter;
    public final Field field;
    public final Class<?> declaringClass;
    public final Class<?> rawType;
    public final Type genericType;
    public final long hash;
    /**
     * readConfig comes from the method's annotation and writeConfig from the field's; getConfig
     * prefers readConfig.
     */
    public final JSONField readConfig;
    public final JSONField writeConfig;

    public PropertyInfo(
            String name,
            Method getter,
            Field field,
            Class<?> clazz,
            Type type,
            int ordinal,
            int serializeFeatures,
            JSONField fieldAnnotation,
            JSONField methodAnnotation,
            boolean genericSupport
    ) {
        this.name = name;
        this.getter = getter;
        this.field = field;
        this.order = ordinal;
        this.writeConfig = fieldAnnotation;
        this.readConfig = methodAnnotation;

        // The method annotation wins over the field annotation; label is kept only if its format
        // has non-whitespace characters, so a format of "  " gives null.
        JSONField annotation = getConfig();

        String label = null;
        if (annotation != null) {
            String format = annotation.format();
            if (format.trim().length() != 0) {
                label = format;
            }
        }
        this.label = label;

        if (field != null) {
            int modifiers = field.getModifiers();
            // The field is read directly when there is no method, or when the field is public and
            // the method's return type equals the field type exactly; a void setter never matches.
            this.useField = getter == null || (((modifiers & Modifier.PUBLIC) != 0) && (getter.getReturnType() == field.getType()));
            this.isTransient = (modifiers & Modifier.TRANSIENT) != 0;
        } else {
            this.useField = false;
            this.isTransient = false;
        }

        // FNV-1a style hash of the property name
        long hash = -2128831035L;
        for (int i = 0; i < name.length(); ++i) {
            char ch = name.charAt(i);
            hash ^= ch;
            hash *= 16777619L;
        }
        this.hash = hash;

        Class<?> rawType = Object.class;
        Type genericType = null;

        if (getter != null) {
            Class<?>[] paramTypes = getter.getParameterTypes();
            // A one-parameter method is treated as a setter and its parameter gives the type;
            // generic detail is dropped for Class, String and primitives.
            if (paramTypes.length == 1) {
                rawType = paramTypes[0];

                boolean ignoreGenericInfo = false;
                if ((rawType == Class.class) || (rawType == String.class) || rawType.isPrimitive()) {
                    ignoreGenericInfo = true;
                }
                genericType = (ignoreGenericInfo || !genericSupport) ? rawType : getter.getGenericParameterTypes()[0];
                isGetter = false;
            } else {
                // Any other method is treated as a getter typed by its return value; generic
                // detail is dropped only for Class.
                rawType = getter.getReturnType();

                boolean ignoreGenericInfo = false;
                if ((rawType == Class.class)) {
                    ignoreGenericInfo = true;
                }
                genericType = (ignoreGenericInfo || !genericSupport) ? rawType : getter.getGenericReturnType();
                isGetter = true;
            }
            declaringClass = getter.getDeclaringClass();
        } else {
            // On this path field must be non-null; a call with neither a method nor a field throws
            // NullPointerException here.
            rawType = field.getType();

            boolean ignoreGenericInfo = false;
            if (rawType.isPrimitive() || rawType == String.class || rawType.isEnum()) {
                ignoreGenericInfo = true;
            }
            genericType = ignoreGenericInfo || !genericSupport ? rawType : field.getGenericType();
            declaringClass = field.getDeclaringClass();
            isGetter = Modifier.isFinal(field.getModifiers());
        }

        // An erased type variable, with raw Object and a generic TypeVariable, is looked up
        // through clazz's superclasses. On success the remaining final fields are set and the
        // constructor returns early, skipping resolveType.
        if (clazz != null && rawType == Object.class && genericType instanceof TypeVariable) {
            Type xGenericType = resolveVariable(clazz, (TypeVariable) genericType);
            if (xGenericType != null) {
                this.rawType = TypeUtils.getClass(xGenericType);
                this.genericType = xGenericType;
                isEnum = this.rawType.isEnum();
                return;
            }
        }

        // Any other non-Class generic type goes through resolveType, using type as the argument
        // type when given and clazz otherwise.
        if (!(genericType instanceof Class)) {
            Type xGenericType = resolveType(
                    clazz,
                    type == null
                            ? clazz
                            : type,
                    genericType
            );

            // Only a new instance counts as a change; rawType is updated only for a
            // ParameterizedType or Class result, so a result that is still a type variable keeps
            // the erased raw type.
            if (xGenericType != genericType) {
                if (xGenericType instanceof ParameterizedType) {
                    rawType = TypeUtils.getClass(xGenericType);
                } else if (xGenericType instanceof Class) {
                    rawType = TypeUtils.getClass(xGenericType);
                }
                genericType = xGenericType;
            }
        }

        this.rawType = rawType;
        this.genericType = genericType;
        // Array types are never flagged as enums.
        this.isEnum = rawType.isArray() ? false : rawType.isEnum();
    }

    /**
     * Builds a property from a field with the given types and no annotations, label or type
     * resolution.
     */
    public PropertyInfo(String fieldName, Class<?> declaringType, Class<?> fieldType, Type type, Field field, int ordinal, int serializeFeatures) {
        this.order = 0;

        this.name = fieldName;
        this.declaringClass = declaringType;
        this.rawType = fieldType;
        this.genericType = type;
        this.getter = null;
        this.field = field;
        this.order = ordinal;

        isEnum = fieldType.isEnum();

        readConfig = null;
        writeConfig = null;
        label = null;

        if (field != null) {
            int modifiers = field.getModifiers();
            // getter is assigned above because this line reads it; since it is null, useField is
            // true whenever a field is given.
            this.useField = (modifiers & Modifier.PUBLIC) != 0 || getter == null;
            this.isTransient = Modifier.isTransient(modifiers);
        } else {
            this.useField = false;
            this.isTransient = false;
        }
        isGetter = false;

        // FNV-1a style hash of the property name
        long hash = -2128831035L;
        for (int i = 0; i < fieldName.length(); ++i) {
            char ch = fieldName.charAt(i);
            hash ^= ch;
            hash *= 16777619L;
        }
        this.hash = hash;
    }

    /**
     * Two properties with the same order and name count as the same, even if their declaring
     * classes or types differ.
     */
    public boolean isSameAs(PropertyInfo o) {
        if (o == this) {
            return true;
        }

        return compareTo(o) == 0;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int compareTo(PropertyInfo o) {
        // Sorts by ascending order, then by name: order 1 "id" comes before order 2 "age", and at
        // equal order "age" comes before "name".
        if (order < o.order) {
            return -1;
        }

        if (order > o.order) {
            return 1;
        }

        return this.name.compareTo(o.name);
    }

    public JSONField getConfig() {
        if (readConfig != null) {
            return readConfig;
        }
        return writeConfig;
    }

    /**
     * When useField is false, the method is invoked with no arguments.
     */
    public Object get(Object javaObject) throws IllegalAccessException, InvocationTargetException {
        if (this.useField) {
            return field.get(javaObject);
        } else {
            return getter.invoke(javaObject);
        }
    }

    /**
     * Any method present is invoked with the value regardless of useField; the field is written
     * only when there is no method.
     */
    public void set(Object javaObject, Object value) throws IllegalAccessException, InvocationTargetException {
        if (getter != null) {
            getter.invoke(javaObject, value);
        } else {
            field.set(javaObject, value);
        }
    }
}
