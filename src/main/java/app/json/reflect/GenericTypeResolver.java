package app.json.reflect;

import java.lang.reflect.Type;

public interface GenericTypeResolver extends y.g_2 {
    Type resolveGenericType(Object context, String propName);
}
