/*
 * Runs one shard of a roster-saving job inside the task sharding framework. execute hands off to
 * executeMainTask, which decodes the Base64 roster log parameter and fills it from this shard's
 * RosterShardingDetail entries in beforeDoTask. It then runs a RosterSubTask on the current
 * thread, records the result with RosterTaskService and reports 100% progress. Any exception moves
 * the sub task to ERROR and writes a failure result covering every attendance file in the shard;
 * otherwise the finally block moves it to FINISHED. A sub task terminated before it starts instead
 * gets one terminated log row per task detail.
 */
package kd.wtc.wts.formplugin.web.roster.task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;
import kd.wtc.wtbs.business.helper.WTCTaskServiceHelper;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskStateTransfer;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCSerializationUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wts.business.web.roster.task.RosterTaskService;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.model.roster.log.RosterTaskResult;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;

/**
 * 分片保存排班数据任务
 */
public class RosterTask extends WTCShardingAbleTask {
    private static final Log LOG = LogFactory.getLog(RosterTask.class);

    @Override
    public void execute(RequestContext requestContext, WTCTaskParam taskParams) {
        // The flag lets the finally block move the sub task to FINISHED only when no exception was
        // caught, so a failed shard is never also reported as finished.
        boolean isEx = false;
        try {
            // 执行子任务逻辑
            this.executeMainTask(requestContext, taskParams);
        } catch (Exception ex) {
            LOG.warn("RosterTask.execute.error", ex);
            isEx = true;
            // The ERROR state is set before the failure result is written; if
            // handleSubTaskUnBizException itself throws, the exception leaves execute and the flag
            // keeps the finally block from marking the sub task FINISHED.
            WTCTaskStateTransfer.transferToSpecialStateSub(taskParams.getTaskId(), taskParams.getMainTaskId(), WTCSubTaskStatus.ERROR, taskParams.getTaskCategory());
            this.handleSubTaskUnBizException(taskParams, ex);
        } finally {
            if (!isEx) {
                WTCTaskStateTransfer.transferToSpecialStateSub(taskParams.getTaskId(), taskParams.getMainTaskId(), WTCSubTaskStatus.FINISHED, taskParams.getTaskCategory());
            }
        }
    }

    private void executeMainTask(RequestContext requestContext, WTCTaskParam taskParams) {
        // 反序列化得到任务参数
        Map<String, Object> paramMap = taskParams.getParams();

        // RosterTaskShardingService stored this parameter with its id lists cleared, so the
        // per-shard ids and maps are rebuilt below from the sharding details. A missing key fails
        // here and is handled by execute's catch.
        RosterAddLogParam rosterLogParam = (RosterAddLogParam) SerializationUtils.deSerializeFromBase64(paramMap.get("rosterLogParam").toString());
        Long jobId = Long.parseLong(paramMap.get("jobId").toString());
        LOG.info("RosterTask.execute.start.saveRosterData.currTimeMills:{},jobId:{}", System.currentTimeMillis(), taskParams.getTaskId());
        // Must run before RosterSubTask is built, because it fills the file model map and
        // attFileBoIdMap inside rosterLogParam, which is handed to the sub task.
        beforeDoTask(rosterLogParam, taskParams);
        // The ids follow shard order, which the sharding service sorted ascending before slicing.
        rosterLogParam.attFileBaseIds = taskParams.getTaskShardingDetails().stream().map(obj -> ((RosterShardingDetail) obj).getAttFileBoId()).collect(Collectors.toList());
        // The sub task receives a copy of the id list, so later changes to
        // rosterLogParam.attFileBaseIds do not alter the list it iterates.
        RosterSubTask rosterSubTask = new RosterSubTask(String.valueOf(jobId), taskParams.getTaskId(), jobId, new ArrayList<>(rosterLogParam.attFileBaseIds), rosterLogParam, taskParams.getNumOfSharding(), taskParams.getShardingIndex(), this);

        // Runs synchronously; any exception it throws reaches execute's catch before a result is
        // recorded.
        RosterTaskResult rosterTaskResult = rosterSubTask.call();
        // The result is recorded first and then reported as the 100% progress payload, which
        // mirrors the order used on the failure path.
        RosterTaskService.getInstance().finishedSubTask(taskParams.getTaskId(), rosterTaskResult);

        // 更新子任务进度
        WTCShardingTaskHelper.reportProgress(taskParams.getTaskId(), 100, SerializationUtils.serializeToBase64(rosterTaskResult));
        LOG.info("saveRosterData.end:{}", System.currentTimeMillis());
    }

    /**
     * Only the automatic sync-from-attendance-file operation gets its file model map rebuilt;
     * every operation type gets attFileBoIdMap. Details with an empty Base64 payload add no model
     * entry, and details whose attFileId is 0 add no id mapping, so for operations other than
     * cycle and copy roster the map is normally empty.
     */
    private void beforeDoTask(RosterAddLogParam rosterLogParam, WTCTaskParam taskParams) {
        // 从任务分片数据中，取出档案模型放入排班日志参数中
        if (rosterLogParam.operateType == RosterOpTypeEnum.SYNC_ROSTER_FROM_ATTFILE_AUTO) {
            SyncRosterFileParam syncRosterFileParam = (SyncRosterFileParam) rosterLogParam.operateInfo;
            // A new map sized to the shard replaces the field, which the sharding service set to
            // null before storing the parameter.
            syncRosterFileParam.setRosterFileModelMap(Maps.newHashMapWithExpectedSize(taskParams.getTaskShardingDetails().size()));
            for (Object taskShardingDetail : taskParams.getTaskShardingDetails()) {
                RosterShardingDetail shardingDetail = (RosterShardingDetail) taskShardingDetail;
                if (HRStringUtils.isNotEmpty(shardingDetail.getObjEncodeBase64())) {
                    syncRosterFileParam.getRosterFileModelMap().put(shardingDetail.getAttFileBoId(), SerializationUtils.deSerializeFromBase64(shardingDetail.getObjEncodeBase64()));
                }
            }
        }
        // 考勤档案BoId，档案ID的映射
        Map<Long, Long> attFileBoIdMap = Maps.newHashMapWithExpectedSize(taskParams.getTaskShardingDetails().size());
        // The sharding service sets attFileId only when the cycle or copy roster operation had a
        // mapping for that file.
        for (Object taskShardingDetail : taskParams.getTaskShardingDetails()) {
            RosterShardingDetail shardingDetail = (RosterShardingDetail) taskShardingDetail;
            if (shardingDetail.getAttFileId() != 0L) {
                attFileBoIdMap.put(shardingDetail.getAttFileBoId(), shardingDetail.getAttFileId());
            }
        }
        rosterLogParam.attFileBoIdMap = attFileBoIdMap;
    }

    /**
     * 将子任务参数Json字符串转换为子任务中ShardingDetail对象列表
     *
     * @param taskShardingDetailListJsonStr 要转换的子任务参数Json字符串
     * @return 子任务列表中ShardingDetail对象的列表
     */
    @Override
    public List<Object> convert2ShardingDetailList(String taskShardingDetailListJsonStr) {
        // Wrapping in a new ArrayList lets the typed detail list be returned as List<Object>.
        return new ArrayList<>(WTCSerializationUtils.fromJsonStringToList(taskShardingDetailListJsonStr, RosterShardingDetail.class));
    }

    /**
     * 处理子任务抛出的未知异常
     * @param throwable
     */
    private void handleSubTaskUnBizException(WTCTaskParam taskParam, Throwable throwable) {
        // The parameter is decoded again instead of reused, because the failure may have happened
        // before or while executeMainTask decoded it.
        RosterAddLogParam rosterLogParam = (RosterAddLogParam) SerializationUtils.deSerializeFromBase64(taskParam.getParams().get("rosterLogParam").toString());
        List<Long> attFileBoIds = taskParam.getTaskShardingDetails().stream().map(obj -> ((RosterShardingDetail) obj).getAttFileBoId()).collect(Collectors.toList());
        rosterLogParam.attFileBaseIds = attFileBoIds;
        // Only a KDBizException passes its message into the failure result; any other exception
        // records an empty string.
        RosterTaskResult failResult = RosterTaskService.getInstance().handleTaskException(taskParam.getMainTaskId(), taskParam.getTaskId(), attFileBoIds, rosterLogParam
                , (throwable instanceof KDBizException) ? throwable.getMessage() : "");
        RosterTaskService.getInstance().finishedSubTask(taskParam.getTaskId(), failResult);
        WTCShardingTaskHelper.reportProgress(taskParam.getTaskId(), 100, SerializationUtils.serializeToBase64(failResult));
    }

    /**
     * 子任务在执行前被终止时的处理
     *
     * @param taskParam 子任务参数
     */
    @Override
    protected boolean onSubTaskTerminatedBeforeExecute(WTCTaskParam taskParam) {
        // 将子任务标记为终止状态
        subTaskTerminated(taskParam, WTCSubTaskStatus.TERMINATED);
        // 为任务明细记录终止日志
        taskDetailExInfo(taskParam);
        return false;
    }

    /**
     * Loads the task details of this main task and sub task and builds one wts_rosterloginfo row
     * per detail with status "-1" and the terminated text, then saves them all in a single call.
     */
    private void taskDetailExInfo(WTCTaskParam taskParam) {
        List<WTCCalTaskDetailEntity> wtcCalTaskDetailEntities = WTCTaskServiceHelper.batchLoadTaskDetailByTaskIdAndSubTaskId(taskParam.getTaskCategory(),
                taskParam.getMainTaskId(), taskParam.getTaskId(), null);
        // The array is sized to the detail count and filled in order through num, so every slot is
        // set before save.
        DynamicObject[] result = new DynamicObject[wtcCalTaskDetailEntities.size()];

        HRBaseServiceHelper logInfoHelper = new HRBaseServiceHelper("wts_rosterloginfo");
        // Both dates must be in the "yyyy-MM-dd HH:mm:ss" format to be parsed.
        Date startDate = WTCDateUtils.str2Date(String.valueOf((Object) taskParam.getParam("startDate")), "yyyy-MM-dd HH:mm:ss");
        Date endDate = WTCDateUtils.str2Date(String.valueOf((Object) taskParam.getParam("endDate")), "yyyy-MM-dd HH:mm:ss");
        // One timestamp is shared by every row, so all rows of a termination carry the same create
        // time.
        Date date = new Date();
        int num = 0;
        for (WTCCalTaskDetailEntity detailVo : wtcCalTaskDetailEntities) {
            DynamicObject data = logInfoHelper.generateEmptyDynamicObject();
            data.set("startdate", startDate);
            data.set("enddate", endDate);
            data.set("attfilebase", detailVo.getAttFileBoId());
            data.set("attfilebasef7", detailVo.getAttFileId());
            data.set("logbillid", taskParam.getMainTaskId());
            data.set("creator", RequestContext.get().getCurrUserId());
            data.set("createtime", date);
            data.set("subtaskid", taskParam.getTaskId());
            data.set("status", "-1");
            data.set("failresult", getTerminatedStr());
            result[num] = data;
            num++;
        }

        logInfoHelper.save(result);
    }
}
