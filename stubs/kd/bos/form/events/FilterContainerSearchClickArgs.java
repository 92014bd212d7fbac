// Stand-in for the host platform's FilterContainerSearchClickArgs: the filter panel's common filter and its QFilters.
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public class FilterContainerSearchClickArgs {
    private final Map<String, List<Object>> currentCommonFilter;
    private final List<QFilter> qFilters;

    public FilterContainerSearchClickArgs(Map<String, List<Object>> currentCommonFilter, List<QFilter> qFilters) {
        this.currentCommonFilter = currentCommonFilter;
        this.qFilters = qFilters;
    }

    public Map<String, List<Object>> getCurrentCommonFilter() {
        return currentCommonFilter;
    }

    /** The panel's filter model; the model, its filter object and its result are this one object here. */
    public FilterContainerSearchClickArgs getFilterModel() {
        return this;
    }

    public FilterContainerSearchClickArgs getFilterObject() {
        return this;
    }

    public FilterContainerSearchClickArgs getFilterResult() {
        return this;
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
