/*
 * Runs the swap-shift list job on example/swshift-list.json and checks its printed operations,
 * filters and shift time columns. Operations go through a bill service: errors are shown as an
 * operation result, and warnings become confirmations that, once accepted, invoke the operation
 * again. Searches move the date filter onto entryentity.swdate, and ranges outside the bill system
 * parameter's window are refused with a tip. The before and after shift time columns show the
 * loaded shifts' times.
 */
package kd.wtc.wts.example;

import static kd.wtc.wts.example.RosterImportJobsTest.input;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.Test;

public class SwShiftListJobTest {

    @Test
    public void operationsGoThroughTheBillServiceAndConfirmWarnings() throws IOException {
        String out = WtsExample.run("swshift-list", input("swshift-list.json"));
        assertTrue(out.contains("discard: 废弃选中的2条记录后将无法恢复，是否继续？ op_afterconfirm=true\n"
                + "submit: cancelled=true [success: 提交成功。, invoke: refresh]\n"
                + "audit: cancelled=true [operation result of 审核: [单据SW-002的状态不允许此操作。]]\n"
                + "submit: cancelled=true [confirm submit: 单据SW-003换班前后的班次相同。]\n"
                + "new: cancelled=false []\n"
                + "confirmed submit: [invoke: submit]\n"));
    }

    @Test
    public void filtersMoveToTheSwapDateAndRangesOutsideTheParameterAreRefused() throws IOException {
        JSONObject input = input("swshift-list.json");
        // The empty search added here checks that a search without dates yields no filter and a
        // null value.
        input.getJSONArray("searches").add(new JSONObject());
        String out = WtsExample.run("swshift-list", input);
        assertTrue(out.contains("filter: [entryentity.swdate >= "));
        assertTrue(out.contains(" and entryentity.swdate <= "));
        assertTrue(out.contains("order by createtime desc,modifytime desc,id,entryentity.seq\n"));
        assertTrue(out.contains("\"end\":\"2026-12-31\"}: [] Value [2026-12-01, 2026-12-31]\n"));
        assertTrue(out.contains("[tip: 查询日期须在2026-06-01至2027-05-31之间。] Value [63]\n"));
        assertTrue(out.contains("search {}: [] Value null\n"));

        // Without the bill system parameter, the same search reports a range that starts at
        // 2026-01-01 instead of the searched 2026-12-01.
        input.getJSONObject("store").remove("wtbs_billsysparam");
        assertTrue(WtsExample.run("swshift-list", input).contains("\"end\":\"2026-12-31\"}: [] Value [2026-01-01, 2026-12-31]\n"));
    }

    @Test
    public void shiftTimeColumnsShowTheLoadedShifts() throws IOException {
        JSONObject input = input("swshift-list.json");
        String out = WtsExample.run("swshift-list", input);
        assertTrue(out.contains("row 1600000000000000001 beforeshifttime=09:00-18:00 aftershifttime=22:00-07:00\n"
                + "row 1600000000000000003 beforeshifttime=09:00-18:00 aftershifttime=\n"));

        // Removing only the first row's after shift blanks both of its time columns, not just the
        // after one.
        input.getJSONArray("page").getJSONObject(1).remove("aftershift_id");
        out = WtsExample.run("swshift-list", input);
        assertTrue(out.contains("row 1600000000000000001 beforeshifttime= aftershifttime=\n"));
    }
}
