// Stand-in for the host platform's DynamicObjectType: the properties a row carries.
package kd.bos.dataentity.entity;

import java.util.Map;

public class DynamicObjectType {
    private final Map<String, Object> properties;

    public DynamicObjectType(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
