/*
 * Runs the roster save task the way the task framework would. It shards one main task, then
 * executes every shard in turn and prints each sub task's stored state, decoded payload and log
 * rows. The roster log parameter travels Base64-serialized inside one shared params map, so the
 * sharding service and each RosterTask read the same map. terminate runs the pre-execution
 * termination path for one sub task and prints its state and log rows. Both flows read their
 * results back from the wtbs_subtask and wts_rosterloginfo stores, which WtsExample.run empties
 * and refills before each job.
 */
package kd.wtc.wts.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.common.WTCTaskRequest;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wts.common.model.roster.copyroster.CopyRosterBO;
import kd.wtc.wts.common.model.roster.cycleroster.CycleRosterBO;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;
import kd.wtc.wts.formplugin.web.roster.task.RosterTask;
import kd.wtc.wts.formplugin.web.roster.task.RosterTaskShardingService;

/**
 * The task framework's part for the roster save task: sharding and running each shard, and a sub task terminated before it ran.
 */
class RosterTaskJobs {

    /**
     * Category passed on every WTCTaskParam built here, for both execution and termination.
     */
    private static final String CATEGORY = "wts_rostertask";

    /**
     * RosterAddLogParam.operateInfo is declared Object, so its concrete class is picked here from
     * the input's type text rather than left to generic conversion.
     */
    private static final Map<String, Class<?>> OPERATE_INFO_TYPES = new HashMap<>();

    static {
        OPERATE_INFO_TYPES.put("CycleRosterBO", CycleRosterBO.class);
        OPERATE_INFO_TYPES.put("CopyRosterBO", CopyRosterBO.class);
        OPERATE_INFO_TYPES.put("SyncRosterFileParam", SyncRosterFileParam.class);
    }

    static void run(JSONObject input, PrintWriter out) {
        JSONObject projectParams = input.getJSONObject("projectParams");
        if (projectParams != null) {
            // The values are copied into the shared app-context project params with an Integer
            // cast, so each value in the input must be a JSON integer or the cast throws.
            projectParams.forEach((key, value) -> WTCAppContextHelper.getProjectParams().put(key, (Integer) value));
        }
        JSONObject logParamJson = input.getJSONObject("rosterLogParam");
        JSONObject operateInfo = logParamJson.getJSONObject("operateInfo");
        RosterAddLogParam logParam = logParamJson.toJavaObject(RosterAddLogParam.class);
        // Replaces what generic conversion put in operateInfo with the typed object; for example,
        // type "CopyRosterBO" yields a CopyRosterBO.
        logParam.operateInfo = operateInfo.toJavaObject(OPERATE_INFO_TYPES.get(operateInfo.getString("type")));
        // The params are copied so that adding rosterLogParam leaves the input JSON untouched.
        Map<String, Object> params = new HashMap<>(input.getJSONObject("params"));
        // Java serialization to Base64 needs every object reachable from the parameter to be
        // Serializable, operateInfo included.
        params.put("rosterLogParam", SerializationUtils.serializeToBase64(logParam));
        Long taskId = input.getLong("taskId");

        RosterTaskShardingService shardingService = new RosterTaskShardingService();
        // The request has to be set before shard() is called, since it carries the task id and
        // params the sharding reads.
        shardingService.setTaskRequest(new WTCTaskRequest(taskId, params));
        List<WTCShardingTask> subTasks = shardingService.shard();
        for (WTCShardingTask subTask : subTasks) {
            out.println("sub task " + subTask.getIndex() + " id " + subTask.getSubTaskId() + ": "
                    + SerializationUtils.toJsonString(subTask.getTaskShardingDetails()));
        }
        // rosterLogParam is decoded again from params after shard(), so the print shows the value
        // as the sharding left it in the shared map.
        out.println("slimmed parameter: " + JSON.toJSONStringWithDateFormat(
                SerializationUtils.deSerializeFromBase64((String) params.get("rosterLogParam")), "yyyy-MM-dd"));

        for (WTCShardingTask subTask : subTasks) {
            RosterTask task = new RosterTask();
            // The shard's details go through JSON text and back, as they would when handed to a
            // task from outside.
            List<Object> details = task.convert2ShardingDetailList(SerializationUtils.toJsonString(subTask.getTaskShardingDetails()));
            // Each execution gets the shared params, the total shard count and this shard's index.
            task.execute(RequestContext.get(), new WTCTaskParam(subTask.getSubTaskId(), taskId, CATEGORY, params, details,
                    subTasks.size(), subTask.getIndex()));
            // The sub task row is read back after execute, so state, progress and payload show
            // what that execution stored.
            DynamicObject state = new HRBaseServiceHelper("wtbs_subtask").loadSingle(subTask.getSubTaskId());
            out.println("sub task " + subTask.getIndex() + ": " + WtsExample.fields(state, "state", "progress")
                    + ", result " + SerializationUtils.deSerializeFromBase64(state.getString("payload")));
            printLogRows(subTask.getSubTaskId(), out);
        }
    }

    static void terminate(JSONObject input, PrintWriter out) {
        JSONObject taskParam = input.getJSONObject("taskParam");
        // The sub task id comes from the key taskId and the main task id from mainTaskId.
        Long subTaskId = taskParam.getLong("taskId");
        // No details and a zero count and index are passed, since the sub task never ran.
        new RosterTask().terminateBeforeExecute(new WTCTaskParam(subTaskId, taskParam.getLong("mainTaskId"), CATEGORY,
                taskParam.getJSONObject("params"), null, 0, 0));
        out.println("sub task: " + WtsExample.fields(new HRBaseServiceHelper("wtbs_subtask").loadSingle(subTaskId), "state"));
        printLogRows(subTaskId, out);
    }

    private static void printLogRows(Long subTaskId, PrintWriter out) {
        // Only log rows whose subtaskid matches are printed, which is the id saveLogInfo writes on
        // each row.
        for (DynamicObject row : new HRBaseServiceHelper("wts_rosterloginfo").loadDynamicObjectArray(new QFilter[]{new QFilter("subtaskid", "=", subTaskId)})) {
            out.println("  log " + WtsExample.fields(row, "attfilebase", "attfilebasef7", "startdate", "enddate", "logbillid", "status", "failresult"));
        }
    }
}
