// Stand-in for the host platform's DynamicObject: one row of an entity, its values by property name.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    /**
     * The type is built over this row's own value map, so its properties are just the keys set so
     * far. On the platform, the type comes from the entity's metadata.
     */
    public DynamicObjectType getDynamicObjectType() {
        return new DynamicObjectType(values);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof DynamicObject ? ((DynamicObject) value).getLong("id") : value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public Date getDate(String key) {
        return (Date) values.get(key);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    @Override
    public String toString() {
        return entityName + values;
    }
}
