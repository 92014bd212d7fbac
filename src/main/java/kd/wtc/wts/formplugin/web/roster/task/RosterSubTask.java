/*
 * Runs one shard of a roster job. call walks the shard's file ids in list order and sorts each
 * into the successes or the failures of a fresh result. It then passes the full id list and that
 * result to RosterTaskService.saveLogInfo, and returns the result. Only automatic sync from
 * attendance files can fail a file here, when the sync parameter holds no file model for it.
 */
package kd.wtc.wts.formplugin.web.roster.task;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.task.executor.WTCShardingAbleTask;
import kd.wtc.wts.business.web.roster.task.RosterTaskService;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.model.roster.log.RosterTaskResult;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;

/**
 * 排班子任务：执行一个分片内每个考勤档案的排班，并记录排班日志。
 */
public class RosterSubTask {

    private static final Log LOG = LogFactory.getLog(RosterSubTask.class);

    private final String jobKey;

    private final Long subTaskId;

    private final Long jobId;

    private final List<Long> attFileBoIds;

    private final RosterAddLogParam rosterLogParam;

    private final int numOfSharding;

    private final int shardingIndex;

    public RosterSubTask(String jobKey, Long subTaskId, Long jobId, List<Long> attFileBoIds, RosterAddLogParam rosterLogParam,
                         int numOfSharding, int shardingIndex, WTCShardingAbleTask task) {
        this.jobKey = jobKey;
        this.subTaskId = subTaskId;
        this.jobId = jobId;
        this.attFileBoIds = attFileBoIds;
        this.rosterLogParam = rosterLogParam;
        this.numOfSharding = numOfSharding;
        this.shardingIndex = shardingIndex;
    }

    public RosterTaskResult call() {
        LOG.info("RosterSubTask.call.start.job:{},shard:{}/{},files:{}", jobKey, shardingIndex, numOfSharding, attFileBoIds.size());
        RosterTaskResult result = new RosterTaskResult();
        // For automatic sync, operateInfo must be a SyncRosterFileParam with a non-null map,
        // because it is cast and read once per file. Every other operation type marks every file a
        // success.
        for (Long attFileBoId : attFileBoIds) {
            // 档案自动同步排班：没有档案模型的档案无排班可同步
            if (rosterLogParam.operateType == RosterOpTypeEnum.SYNC_ROSTER_FROM_ATTFILE_AUTO
                    && ((SyncRosterFileParam) rosterLogParam.operateInfo).getRosterFileModelMap().get(attFileBoId) == null) {
                // The localized message becomes the file's failure reason. A duplicate id in the
                // list overwrites its earlier failure but would be added twice to the successes.
                result.getFailResults().put(attFileBoId, ResManager.loadKDString("考勤档案没有可同步的排班。", "RosterSubTask_0",
                        "wtc-wts-formplugin"));
            } else {
                result.getSuccessIds().add(attFileBoId);
            }
        }
        // This runs once per shard, after every file has been sorted, so saveLogInfo sees the
        // complete result together with all the shard's ids.
        RosterTaskService.getInstance().saveLogInfo(jobId, subTaskId, attFileBoIds, rosterLogParam, result);
        return result;
    }
}
