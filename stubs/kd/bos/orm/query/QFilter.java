// Stand-in for the host platform's QFilter: a condition on one property, with nested conditions joined by and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void __setProperty(String property) {
        this.property = property;
    }

    public Object getValue() {
        return value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new QFilterNest(filter));
        return this;
    }

    public List<QFilterNest> getNests(boolean all) {
        return nests;
    }

    /** Whether the row meets this condition and all nested ones; "=" and "in" are understood. */
    public boolean test(DynamicObject row) {
        Collection<?> values = "in".equals(cp) ? (Collection<?>) value : Collections.singleton(value);
        Object actual = row.get(property);
        boolean met = values.stream().anyMatch(v -> same(v, actual));
        return met && nests.stream().allMatch(nest -> nest.getFilter().test(row));
    }

    private static boolean same(Object expected, Object actual) {
        if (expected instanceof Number && actual instanceof Number) {
            return ((Number) expected).longValue() == ((Number) actual).longValue();
        }
        return Objects.equals(expected, actual);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        nests.forEach(nest -> text.append(" and ").append(nest.getFilter()));
        return text.toString();
    }

    /** A nested condition. */
    public static class QFilterNest {
        private final QFilter filter;

        QFilterNest(QFilter filter) {
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
