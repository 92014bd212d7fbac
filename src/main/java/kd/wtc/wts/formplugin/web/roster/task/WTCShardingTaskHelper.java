/*
 * Writes a sub task's progress and payload onto its wtbs_subtask row, then saves the row.
 */
package kd.wtc.wts.formplugin.web.roster.task;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 分片任务辅助类：上报子任务进度。
 */
public class WTCShardingTaskHelper {

    /**
     * Records the progress and its payload on the sub task.
     */
    public static void reportProgress(Long subTaskId, int progress, String payload) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbs_subtask");
        DynamicObject subTask = helper.loadSingle(subTaskId);
        // When no row loads, an empty object is given the sub task's id, so the progress is still
        // recorded under that id.
        if (subTask == null) {
            subTask = helper.generateEmptyDynamicObject();
            subTask.set("id", subTaskId);
        }
        subTask.set("progress", progress);
        subTask.set("payload", payload);
        helper.save(subTask);
    }
}
