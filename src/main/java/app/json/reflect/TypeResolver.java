package app.json.reflect;

import java.lang.reflect.Type;

public interface TypeResolver extends y.g_2 {
    Type resolveType(Object context, String propName);
}
