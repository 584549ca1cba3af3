/*
 * A fastjson parse hook that names the Type into which a property of the given context object
 * should be parsed.
 */
package app.json.reflect;

import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

public interface TypeResolver extends ParseProcess {
    Type resolveType(Object context, String propName);
}
