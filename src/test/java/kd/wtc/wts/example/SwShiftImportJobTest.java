/*
 * Runs the swap-shift import job on example/swshift-import.json and checks the lookup filters, the
 * matched files and the per-row import log. For a non-super user, the lookup filters gain an
 * org.number condition. A super user, or an import with no calling view, keeps only the
 * current-version filter. Bills that fail a check are logged by Excel row, and bills of another
 * entity are skipped without a log entry.
 */
package kd.wtc.wts.example;

import static kd.wtc.wts.example.RosterImportJobsTest.input;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.Test;

public class SwShiftImportJobTest {

    @Test
    public void importMatchesFilesAndLogsEachBillThatFailsItsCheck() throws IOException {
        String out = WtsExample.run("swshift-import", input("swshift-import.json"));
        assertTrue(out.contains("lookup filters after: [iscurrentversion = true, org.number in [\"ORG1\"]]\n"));
        assertTrue(out.contains("bill 3 attfile {\"number\":\"ATT-P001\",\"id\":1900000000000000001} "
                + "toattfilebo {\"number\":\"ATT-P005\",\"id\":1900000000000000005}\n"));
        // Row 8's date-format failure is logged first, ahead of the file checks on the other rows,
        // so the log is not in row order.
        assertTrue(out.contains("import log:\n"
                + "  Sheet1 rows 8-8: 换班日期格式不正确。\n"
                + "  Sheet1 rows 4-4: 人员编号P003未匹配到有效的考勤档案。\n"
                + "  Sheet1 rows 5-5: 调班单的考勤档案不能为空。\n"
                + "  Sheet1 rows 6-6: 调班单：考勤档案ATT-P002的组织不是所填组织ORG1。\n"
                + "  Sheet1 rows 7-7: 人员编号P009未匹配到有效的考勤档案。\n"));
        // Bill 3 passed every check, so its row has no entry in the log.
        assertFalse(out.contains("rows 3-3"));
    }

    @Test
    public void superUserKeepsTheLookupFilters() throws IOException {
        JSONObject input = input("swshift-import.json");
        input.getJSONObject("store").getJSONArray("bos_user").getJSONObject(0).put("issuperuser", true);
        assertTrue(WtsExample.run("swshift-import", input).contains("lookup filters after: [iscurrentversion = true]\n"));
    }

    @Test
    public void importWithoutCallingViewStillChecksFilesAndSkipsBillsOfOtherEntities() throws IOException {
        JSONObject input = input("swshift-import.json");
        input.remove("view");
        // $excelIndex sets the row number used in the log, and $entity names a bill type that the
        // job skips.
        input.getJSONArray("bills").add(JSON.parseObject("{\"$excelIndex\": 9, \"$entity\": \"wts_otherbill\", "
                + "\"personnumber\": \"P003\", \"entryentity\": [{\"swdate\": \"2026-12-10\"}]}"));
        String out = WtsExample.run("swshift-import", input);
        assertTrue(out.contains("ext params: null\n"));
        assertTrue(out.contains("lookup filters after: [iscurrentversion = true]\n"));
        assertTrue(out.contains("  Sheet1 rows 4-4: 人员编号P003未匹配到有效的考勤档案。\n"));
        assertFalse(out.contains("rows 9-9"));
    }
}
