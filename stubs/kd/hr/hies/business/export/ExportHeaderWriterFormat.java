// Stand-in for the host platform's ExportHeaderWriterFormat: the columns of an import template and their settings.
package kd.hr.hies.business.export;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExportHeaderWriterFormat {
    private final List<String> fields = new ArrayList<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public List<String> getFields() {
        return fields;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
