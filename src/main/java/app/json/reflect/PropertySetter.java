/*
 * Callback that receives a property's name and its parsed value.
 */
package app.json.reflect;

public interface PropertySetter {
    void set(String propName, Object value);
}
