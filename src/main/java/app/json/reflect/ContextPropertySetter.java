package app.json.reflect;

public interface ContextPropertySetter extends y.g_2 {
    void setWithContext(Object value, String propName, Object context);
}
