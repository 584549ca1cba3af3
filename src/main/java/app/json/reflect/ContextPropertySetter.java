/*
 * A fastjson parse hook that receives each parsed property value together with the object it
 * belongs to.
 */
package app.json.reflect;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

public interface ContextPropertySetter extends ParseProcess {
    void setWithContext(Object value, String propName, Object context);
}
