// Stand-in for the host platform's DynamicObjectType: the entity name and the properties a row carries.
package kd.bos.dataentity.entity;

import java.util.Map;

public class DynamicObjectType {
    private final String name;
    private final Map<String, Object> properties;

    public DynamicObjectType(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
