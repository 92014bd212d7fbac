// Stand-in for the host platform's BeforeQueryRefBdEventArgs: a lookup of a referenced field and its filters.
package kd.hr.impt.common.plugin;

import kd.bos.orm.query.QFilter;

public class BeforeQueryRefBdEventArgs {
    private final boolean importInvoke;
    private final String fieldId;
    private final String extParams;
    private QFilter[] filters;

    public BeforeQueryRefBdEventArgs(boolean importInvoke, String fieldId, String extParams, QFilter[] filters) {
        this.importInvoke = importInvoke;
        this.fieldId = fieldId;
        this.extParams = extParams;
        this.filters = filters;
    }

    public boolean isImportInvoke() {
        return importInvoke;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getExtParams() {
        return extParams;
    }

    public QFilter[] getFilters() {
        return filters;
    }

    public void setFilters(QFilter[] filters) {
        this.filters = filters;
    }
}
