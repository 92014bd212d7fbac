/*
 * Singleton that writes roster task outcomes: the result object onto the wtbs_subtask row and one
 * wts_rosterloginfo row per attendance file. handleTaskException builds an all-failed result and
 * goes through saveLogInfo, so a failed run is logged the same way as a finished one. The example
 * task jobs read these rows back by subtaskid.
 */
package kd.wtc.wts.business.web.roster.task;

import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.model.roster.log.RosterTaskResult;

/**
 * 排班任务服务：记录子任务结果与排班日志。
 */
public class RosterTaskService {

    private static final RosterTaskService INSTANCE = new RosterTaskService();

    public static RosterTaskService getInstance() {
        return INSTANCE;
    }

    /**
     * Records the result on the sub task.
     */
    public void finishedSubTask(Long subTaskId, RosterTaskResult result) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbs_subtask");
        DynamicObject subTask = helper.loadSingle(subTaskId);
        // With no stored sub task row, a new one is made with the given id so the result is still
        // saved.
        if (subTask == null) {
            subTask = helper.generateEmptyDynamicObject();
            subTask.set("id", subTaskId);
        }
        // Overwrites any result already on the row.
        subTask.set("result", result);
        helper.save(subTask);
    }

    /**
     * Fails every file of the sub task with the message, logs them, and returns that result.
     */
    public RosterTaskResult handleTaskException(Long mainTaskId, Long subTaskId, List<Long> attFileBoIds, RosterAddLogParam rosterLogParam,
                                                String message) {
        RosterTaskResult result = new RosterTaskResult();
        // Every file gets the same message; a file listed twice becomes one map entry.
        attFileBoIds.forEach(attFileBoId -> result.getFailResults().put(attFileBoId, message));
        // The main task id is passed as logBillId, so log rows of a failed sub task point at the
        // main task.
        saveLogInfo(mainTaskId, subTaskId, attFileBoIds, rosterLogParam, result);
        return result;
    }

    /**
     * Saves one wts_rosterloginfo row per file: status "1" where it succeeded, "-1" with why where it failed.
     */
    public void saveLogInfo(Long logBillId, Long subTaskId, List<Long> attFileBoIds, RosterAddLogParam rosterLogParam, RosterTaskResult result) {
        HRBaseServiceHelper logInfoHelper = new HRBaseServiceHelper("wts_rosterloginfo");
        // One timestamp is shared by all rows written in this call.
        Date date = new Date();
        DynamicObject[] rows = new DynamicObject[attFileBoIds.size()];
        for (int i = 0; i < rows.length; i++) {
            Long attFileBoId = attFileBoIds.get(i);
            DynamicObject data = logInfoHelper.generateEmptyDynamicObject();
            data.set("startdate", rosterLogParam.startDate);
            data.set("enddate", rosterLogParam.endDate);
            data.set("attfilebase", attFileBoId);
            // attfilebasef7 is null when the parameter has no map or no entry for this file.
            data.set("attfilebasef7", rosterLogParam.attFileBoIdMap == null ? null : rosterLogParam.attFileBoIdMap.get(attFileBoId));
            data.set("logbillid", logBillId);
            data.set("creator", RequestContext.get().getCurrUserId());
            data.set("createtime", date);
            data.set("subtaskid", subTaskId);
            // Status depends only on the file being a key of failResults; for files A and B with
            // failResults {B: msg}, A gets "1" and no reason, B gets "-1" and msg.
            boolean failed = result.getFailResults().containsKey(attFileBoId);
            data.set("status", failed ? "-1" : "1");
            data.set("failresult", failed ? result.getFailResults().get(attFileBoId) : null);
            rows[i] = data;
        }
        // All rows are saved in a single call.
        logInfoHelper.save(rows);
    }
}
