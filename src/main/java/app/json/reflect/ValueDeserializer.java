/*
 * Reads one value of the requested Type from a fastjson parser, with the owning object passed as
 * context.
 */
package app.json.reflect;

import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.DefaultJSONParser;

public interface ValueDeserializer {
    <T> T readValue(DefaultJSONParser parser, Type type, Object context);
}
