/*
 * Drives the roster template and roster import jobs of WtsExample with example/roster-import.json
 * and checks their printed text. A calling view's date range yields one rosterdate column per day,
 * and each of these columns is listed in the ignore map. Without a view, only the fixed export
 * fields remain and the ignore map is null. On import, rows are matched to attendance files, and
 * unmatched, repeated and discarded files are logged against their Excel rows. When every
 * rosterdate key is removed, no row matches a file.
 */
package kd.wtc.wts.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class RosterImportJobsTest {

    /**
     * Reads a UTF-8 JSON fixture from the example folder, relative to the working directory. The
     * other job tests reuse it through a static import.
     */
    static JSONObject input(String file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("example", file)), StandardCharsets.UTF_8));
    }

    @Test
    public void templateGetsADayColumnPerDayOfTheCallingViewsRange() throws IOException {
        String out = WtsExample.run("roster-template", input("roster-import.json"));
        assertTrue(out.contains("serial mode: true, form id: wts_rostertableimpt"));
        // The column key is rosterdate followed by the date as yyyyMMdd. 2026-12-02 falls on a
        // Wednesday, hence 星期三.
        assertTrue(out.contains("  rosterdate20261202 2026-12-02(星期三) 对应日期"));
        assertTrue(out.contains("ignore map: {wts_rostertableimpt=[rosterdate20261201, rosterdate20261202, rosterdate20261203]}"));
    }

    @Test
    public void templateWithoutCallingViewKeepsFixedColumnsAndChecksAll() throws IOException {
        JSONObject input = input("roster-import.json");
        input.remove("view");
        String out = WtsExample.run("roster-template", input);
        assertTrue(out.contains("header:\n  exportfield1\n  exportfield2\nignore map: null"));
    }

    @Test
    public void importMatchesRowsAndLogsUnmatchedRepeatedAndDiscardedFiles() throws IOException {
        String out = WtsExample.run("roster-import", input("roster-import.json"));
        assertTrue(out.contains("submit operation: rostertableimport\nload filter: [id = 0]"));
        assertTrue(out.contains("row 3 P002 -> file {\"number\":\"ATT-P002\",\"id\":1900000000000000002}"));
        // Rows 2 and 5 name the same file, so each is logged pointing at the other. The unmatched
        // row 4 is logged ahead of both.
        assertTrue(out.contains("import log:\n"
                + "  Sheet1 rows 4-4: 人员编号P003未匹配到有效的考勤档案。\n"
                + "  Sheet1 rows 2-2: 与第5行重复，不可一次性重复导入同一个考勤档案的排班。\n"
                + "  Sheet1 rows 5-5: 与第2行重复，不可一次性重复导入同一个考勤档案的排班。\n"
                + "  Sheet1 rows 6-6: 考勤档案已废弃，无法操作。\n"));
        assertTrue(out.contains("temp rows:\n  {\"rosterdate20261201\":\"1010_S\",\"rosterdate20261203\":\"1010_S\"}\n"
                + "  {\"rosterdate20261201\":\"1020_S\",\"rosterdate20261203\":\"1010_S,R01\"}"));
    }

    @Test
    public void sheetWithoutDayColumnsMatchesNoFile() throws IOException {
        JSONObject input = input("roster-import.json");
        input.getJSONArray("rows").forEach(row -> ((JSONObject) row).keySet().removeIf(key -> key.startsWith("rosterdate")));
        String out = WtsExample.run("roster-import", input);
        assertFalse(out.contains("-> file {"));
        // Splitting on the message gives one part more than there are matches, so subtracting one
        // counts five unmatched rows. These are the data rows 2 to 6.
        assertEquals(5, out.split("未匹配到有效的考勤档案").length - 1);
        assertTrue(out.contains("temp rows:\n  {}\n"));
    }
}
