// Stand-in for the host platform's HRBaseServiceHelper: reads and writes the rows of one entity in an in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /** Empties the store. */
    public static void clearAll() {
        STORE.clear();
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    /**
     * The stub keeps rows in a static map shared by every helper in the process and never writes
     * to a database, unlike the platform helper, which saves through its ORM; a saved row with an
     * existing id replaces the stored row with that id.
     */
    public void save(DynamicObject row) {
        if (row.getPkValue() == null) {
            row.set("id", IDService.get().genLongId());
        }
        List<DynamicObject> rows = STORE.computeIfAbsent(entityName, key -> new ArrayList<>());
        rows.removeIf(old -> old != row && old.getLong("id") == row.getLong("id"));
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public void save(DynamicObject[] rows) {
        Arrays.stream(rows).forEach(this::save);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return STORE.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject loadSingle(Object pk) {
        DynamicObject[] rows = loadDynamicObjectArray(new QFilter[]{new QFilter("id", "=", pk)});
        return rows.length == 0 ? null : rows[0];
    }
}
