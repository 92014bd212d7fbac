// Stand-in for the host platform's AfterDataTempStoreArgs: the rows stored in the temp table and the import log.
package kd.hr.impt.common.plugin;

import java.util.Map;

import kd.hr.impt.common.dto.ImportLog;

public class AfterDataTempStoreArgs {
    private final Map<String, Object> datas;
    private final ImportLog importLog;

    public AfterDataTempStoreArgs(Map<String, Object> datas, ImportLog importLog) {
        this.datas = datas;
        this.importLog = importLog;
    }

    public Map<String, Object> getDatas() {
        return datas;
    }

    public ImportLog getImportLog() {
        return importLog;
    }
}
