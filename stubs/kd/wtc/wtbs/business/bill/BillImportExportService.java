// Stand-in for the host platform's BillImportExportService: the rows an import log already holds errors for.
package kd.wtc.wtbs.business.bill;

import java.util.HashSet;
import java.util.Set;

import kd.hr.impt.common.dto.ImportLog;

public class BillImportExportService {
    public static Set<Integer> getImportErrorRowNumber(ImportLog importLog) {
        return new HashSet<>(importLog.getErrorRows());
    }
}
