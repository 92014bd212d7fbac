// Stand-in for the host platform's ImportLog: the error rows of an import run.
package kd.hr.impt.common.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImportLog {
    private final List<String> rowLogs = new ArrayList<>();
    private final Set<Integer> errorRows = new TreeSet<>();

    public void writeRowLog(String sheetName, int startIndex, int endIndex, String message) {
        rowLogs.add(sheetName + " rows " + startIndex + "-" + endIndex + ": " + message);
        for (int row = startIndex; row <= endIndex; row++) {
            errorRows.add(row);
        }
    }

    public List<String> getRowLogs() {
        return rowLogs;
    }

    public Set<Integer> getErrorRows() {
        return errorRows;
    }
}
