/*
 * A fastjson parse hook that picks the generic Type to use for a named property of the object
 * being filled.
 */
package app.json.reflect;

import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

public interface GenericTypeResolver extends ParseProcess {
    Type resolveGenericType(Object context, String propName);
}
