package app.json.reflect;

import java.lang.reflect.Type;

import x.b_2;

public interface ValueDeserializer {
    <T> T readValue(b_2 parser, Type type, Object context);
}
