/*
 * Runs the roster-task and roster-terminate jobs of WtsExample on JSON fixtures and checks the
 * printed shards, slimmed parameter, sub task states and log rows. In a normal run, files are
 * sharded in id order and each sub task ends FINISHED at progress 100, logging status 1 per file.
 * A shard that throws ends in ERROR with every file failed and logged with status -1. A sub task
 * terminated before it ran logs each of its details with the terminated message.
 */
package kd.wtc.wts.example;

import static kd.wtc.wts.example.RosterImportJobsTest.input;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.Test;

public class RosterTaskJobsTest {

    @Test
    public void shardsSortedFilesAndRunsEachShardToTheEnd() throws IOException {
        String out = WtsExample.run("roster-task", input("roster-task.json"));
        // The first shard holds files 1 and 2 in id order. File 2 prints attFileId 0, the default
        // of the primitive field.
        assertTrue(out.contains(": [{\"attFileBoId\":1900000000000000001,\"attFileId\":1900000000000000011,\"employeeId\":1800000000000000001},"
                + "{\"attFileBoId\":1900000000000000002,\"attFileId\":0,\"employeeId\":1800000000000000002}]"));
        assertTrue(out.contains(": [{\"attFileBoId\":1900000000000000003,\"attFileId\":1900000000000000013,"));
        assertTrue(out.contains("slimmed parameter: {\"endDate\":\"2026-12-31\",\"operateInfo\":{\"attFileBoIdMap\":{}},"));
        assertTrue(out.contains("sub task 2: state=FINISHED, progress=100, result success [1900000000000000003], failed {}\n"
                + "  log attfilebase=1900000000000000003, attfilebasef7=1900000000000000013, startdate=2026-12-01, enddate=2026-12-31, "
                + "logbillid=1700000000000000001, status=1, failresult=null"));
    }

    @Test
    public void longSpanKeepsTheMinimumPageSize() throws IOException {
        JSONObject input = input("roster-task.json");
        // Moving the start to 2026-01-01 widens the span to about a year. The job still makes
        // exactly three sub tasks, so the page size does not shrink below its minimum.
        input.getJSONObject("rosterLogParam").put("startDate", "2026-01-01");
        String out = WtsExample.run("roster-task", input);
        assertTrue(out.contains("sub task 3 id"));
        assertFalse(out.contains("sub task 4 id"));
    }

    @Test
    public void shardThatThrowsEndsInErrorWithEveryFileFailed() throws IOException {
        String out = WtsExample.run("roster-task", input("roster-task-fail.json"));
        // Every file of the failed shard maps to an empty reason, and none appears among the
        // successes.
        assertTrue(out.contains("sub task 1: state=ERROR, progress=100, result success [], failed {1900000000000000001=, 1900000000000000002=}"));
        assertTrue(out.contains("attfilebase=1900000000000000002, attfilebasef7=null, startdate=2026-12-01, enddate=2026-12-31, "
                + "logbillid=1700000000000000002, status=-1, failresult="));
        assertFalse(out.contains("FINISHED"));
    }

    @Test
    public void subTaskTerminatedBeforeItRanLogsEachOfItsDetails() throws IOException {
        String out = WtsExample.run("roster-terminate", input("roster-terminate.json"));
        assertTrue(out.contains("sub task: state=TERMINATED\n"));
        assertTrue(out.contains("log attfilebase=1900000000000000002, attfilebasef7=1900000000000000012, startdate=2026-12-01, "
                + "enddate=2026-12-31, logbillid=1700000000000000003, status=-1, failresult=任务已终止。"));
        // Only the terminated sub task's details are logged, so file 3 gets no log row.
        assertFalse(out.contains("attfilebase=1900000000000000003"));
    }
}
