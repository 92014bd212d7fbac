// Stand-in for the host platform's BeforeLoadEntityEventArgs: the filters of the entity load.
package kd.hr.impt.common.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BeforeLoadEntityEventArgs {
    private final List<QFilter> commonFilters = new ArrayList<>();

    public List<QFilter> getCommonFilters() {
        return commonFilters;
    }
}
