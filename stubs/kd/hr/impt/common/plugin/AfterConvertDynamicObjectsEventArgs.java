// Stand-in for the host platform's AfterConvertDynamicObjectsEventArgs: the rows built from the imported bills.
package kd.hr.impt.common.plugin;

import java.util.List;
import java.util.Map;

import kd.hr.impt.common.dto.ImportBillData;

public class AfterConvertDynamicObjectsEventArgs {
    private final Map<String, Object> dynamicObjects;
    private final List<ImportBillData> importBillDatas;

    public AfterConvertDynamicObjectsEventArgs(Map<String, Object> dynamicObjects, List<ImportBillData> importBillDatas) {
        this.dynamicObjects = dynamicObjects;
        this.importBillDatas = importBillDatas;
    }

    public Map<String, Object> getDynamicObjects() {
        return dynamicObjects;
    }

    public List<ImportBillData> getImportBillDatas() {
        return importBillDatas;
    }
}
