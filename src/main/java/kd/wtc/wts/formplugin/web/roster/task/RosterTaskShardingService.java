/*
 * Splits a roster job into sub tasks over its attendance file ids. shard decodes the roster log
 * parameter, sorts the ids, looks up employee ids, and sizes pages in inverse proportion to the
 * date span. It then creates one WTCShardingTask per page whose RosterShardingDetail entries carry
 * per-file data taken from the operate info. Finally it strips the bulky lists and writes the
 * slimmed parameter back into the request params, which RosterTask later decodes. setTaskRequest
 * must be called before shard or getCalTaskSharingConfig, since both read taskRequest.
 */
package kd.wtc.wts.formplugin.web.roster.task;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.id.IDService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.helper.WTCTaskInstanceHelper;
import kd.wtc.wtbs.business.task.common.WTCTaskRequest;
import kd.wtc.wtbs.business.task.sharding.AbsWTCTaskShardingService;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.WTCTaskShardingConfig;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wts.business.web.roster.RosterDataService;
import kd.wtc.wts.common.model.roster.copyroster.CopyRosterBO;
import kd.wtc.wts.common.model.roster.cycleroster.CycleRosterBO;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterParam;
import kd.wtc.wts.common.model.roster.syncroster.WorkSchSyncParam;

/**
 * 排班任务分片服务
 *
 */
public class RosterTaskShardingService extends AbsWTCTaskShardingService {

    private static final Log LOG = LogFactory.getLog(RosterTaskShardingService.class);
    /**
     * 保存排班数据时迭代批量大小
     */
    private static final int PAGE_FACTOR = WTCAppContextHelper.getProjectParams().getInteger("kd.wtc.wts.roster.taskBatchSize", 10000);
    /**
     * 最小迭代批量大小
     */
    private static final int MIN_PAGE_SIZE = WTCAppContextHelper.getProjectParams().getInteger("kd.wtc.wts.roster.taskMinPageSize", 10);
    /**
     * 任务业务执行请求
     */
    private WTCTaskRequest taskRequest;

    /**
     * 通过定义任务分片定义信息，创建任务分片定义配置
     */
    @Override
    protected WTCTaskShardingConfig getCalTaskSharingConfig() {
        // The config comes from the object factory resolved for the current request, so
        // taskRequest must already be set.
        return WTCTaskInstanceHelper.getObjectFactory(taskRequest).getShardingConfig();
    }

    /**
     * 将一个任务拆分成若干个子任务
     *
     * @return 子任务列表
     */
    @Override
    public List<WTCShardingTask> shard() {
        // 反序列化得到任务参数
        Map<String, Object> paramMap = taskRequest.getParams();
        RosterAddLogParam rosterLogParam = (RosterAddLogParam) SerializationUtils
                .deSerializeFromBase64(paramMap.get("rosterLogParam").toString());
        String taskType = paramMap.get("taskType").toString();

        // 获取作业实例id
        Long jobId = Long.parseLong(paramMap.get("jobId").toString());
        LOG.info("RosterTaskShardingService.shard.start.currTimeMills:{},jobId:{},taskType:{}", System.currentTimeMillis(), jobId, taskType);
        // Sorting in place fixes the order, so each shard holds a contiguous run of ascending ids
        // and repeated runs split the same way.
        rosterLogParam.attFileBaseIds.sort(Long::compareTo);
        // 档案列表
        List<Long> allRosterFileBoIds = rosterLogParam.attFileBaseIds;
        // 根据档案id查询人员id
        Map<Long, Long> personIdMap = RosterDataService.getInstance().queryEmployeeIds(allRosterFileBoIds);

        // Kept at the minimum when either date is missing.
        int pageSize = MIN_PAGE_SIZE;
        LocalDate startLocalDate = WTCDateUtils.toLocalDate(rosterLogParam.startDate);
        LocalDate endLocalDate = WTCDateUtils.toLocalDate(rosterLogParam.endDate);
        // Example: 1 to 31 January gives until = 30, plus 1 = 31 days, and 10000 / 31 = 322 files
        // per shard; a span of 1096 days gives 9, which is raised to the floor of 10.
        if (startLocalDate != null && endLocalDate != null) {
            // 动态计算分页
            pageSize = Math.max(MIN_PAGE_SIZE, (int) (PAGE_FACTOR / (startLocalDate.until(endLocalDate, ChronoUnit.DAYS) + 1)));
        }
        int totalSize = allRosterFileBoIds.size();
        // Ceiling division: 1000 files at 322 per page give 3 full pages plus 1, so 4 sub tasks;
        // an empty id list gives 0 sub tasks.
        int subTaskNum = totalSize % pageSize == 0 ? totalSize / pageSize : (totalSize / pageSize + 1);
        List<WTCShardingTask> shardResult = Lists.newArrayListWithExpectedSize(subTaskNum);
        // One id is generated per sub task in a single call, indexed by page.
        long[] ids = IDService.get().genLongIds(subTaskNum);
        for (int currentPage = 0; currentPage < subTaskNum; currentPage++) {
            WTCShardingTask task = new WTCShardingTask();
            task.setTaskId(this.taskRequest.getTaskId());
            task.setSubTaskId(ids[currentPage]);
            // The index is 1-based while currentPage starts at 0.
            task.setIndex(currentPage + 1);

            // skip and limit cut out one page; the last page may be shorter, so with 1000 files
            // the fourth page holds 34.
            List<Object> shardDetails = allRosterFileBoIds.stream()
                    .skip((long) currentPage * pageSize)
                    .limit(pageSize)
                    .map(attFileBoId -> this.getRosterShardingDetail(rosterLogParam, personIdMap, attFileBoId))
                    .collect(Collectors.toList());
            task.setTaskShardingDetails(shardDetails);
            shardResult.add(task);
        }
        // Must come after the loop, because getRosterShardingDetail reads the file model map and
        // attFileBoIdMap that slimming clears.
        slimLogParam(rosterLogParam);
        // Overwrites the stored parameter, so every sub task decodes the smaller copy and
        // RosterTask rebuilds its ids from the sharding details.
        paramMap.put("rosterLogParam", SerializationUtils.serializeToBase64(rosterLogParam));
        return shardResult;
    }

    /**
     * 构建子任务任务详情对象
     *
     * @param rosterLogParam 排班日志参数
     * @param personIdMap    档案与人员映射
     * @param attFileBoId    档案id
     * @return 任务详情
     */
    private RosterShardingDetail getRosterShardingDetail(RosterAddLogParam rosterLogParam, Map<Long, Long> personIdMap, Long attFileBoId) {
        // Builds the detail for one file: employeeId is set only when the lookup found one, and
        // per-file data is copied from whichever operate info type is present.
        RosterShardingDetail rosterShardingDetail = new RosterShardingDetail();
        rosterShardingDetail.setAttFileBoId(attFileBoId);
        Long personId = personIdMap.get(attFileBoId);
        if (personId != null) {
            rosterShardingDetail.setEmployeeId(personIdMap.get(attFileBoId));
        }
        if (rosterLogParam.operateInfo instanceof SyncRosterFileParam) {
            SyncRosterFileParam syncRosterFileParam = (SyncRosterFileParam) rosterLogParam.operateInfo;
            // RosterTask.beforeDoTask decodes this payload back into the file model map for the
            // automatic sync operation.
            rosterShardingDetail.setObjEncodeBase64(SerializationUtils.serializeToBase64(syncRosterFileParam.getRosterFileModelMap().get(attFileBoId)));
        } else if (rosterLogParam.operateInfo instanceof CycleRosterBO) {
            CycleRosterBO cycleRosterBO = (CycleRosterBO) rosterLogParam.operateInfo;
            // For cycle and copy roster, attFileId is set only when the operation's map exists and
            // holds this file; otherwise it is left unset.
            if (cycleRosterBO.getAttFileBoIdMap() != null) {
                Long attFileId = cycleRosterBO.getAttFileBoIdMap().get(attFileBoId);
                if (attFileId != null) {
                    rosterShardingDetail.setAttFileId(attFileId);
                }
            }
        } else if (rosterLogParam.operateInfo instanceof CopyRosterBO) {
            CopyRosterBO copyRosterBO = (CopyRosterBO) rosterLogParam.operateInfo;
            if (copyRosterBO.getAttFileBoIdMap() != null) {
                Long attFileId = copyRosterBO.getAttFileBoIdMap().get(attFileBoId);
                if (attFileId != null) {
                    rosterShardingDetail.setAttFileId(attFileId);
                }
            }
        }
        return rosterShardingDetail;
    }

    /**
     * 为了减小参数体积，去除参数中无用属性的值
     *
     * @param rosterLogParam
     */
    private void slimLogParam(RosterAddLogParam rosterLogParam) {
        // Cycle and copy roster maps are replaced with empty maps rather than null, while the
        // other id lists and the file model map become null.
        rosterLogParam.attFileBaseIds = null;
        if (rosterLogParam.operateInfo instanceof SyncRosterParam) {
            ((SyncRosterParam) rosterLogParam.operateInfo).setAttFileBoIds(null);
        } else if (rosterLogParam.operateInfo instanceof CycleRosterBO) {
            ((CycleRosterBO) rosterLogParam.operateInfo).setAttFileBoIds(null);
            ((CycleRosterBO) rosterLogParam.operateInfo).setAttFileBoIdMap(new LinkedHashMap<Long, Long>());
        } else if (rosterLogParam.operateInfo instanceof CopyRosterBO) {
            ((CopyRosterBO) rosterLogParam.operateInfo).setTargetAttFileBaseBoIds(null);
            ((CopyRosterBO) rosterLogParam.operateInfo).setAttFileBoIdMap(new LinkedHashMap<Long, Long>());
        } else if (rosterLogParam.operateInfo instanceof WorkSchSyncParam) {
            ((WorkSchSyncParam) rosterLogParam.operateInfo).setAttFileBoIds(null);
        } else if (rosterLogParam.operateInfo instanceof SyncRosterFileParam) {
            ((SyncRosterFileParam) rosterLogParam.operateInfo).setRosterFileModelMap(null);
        }
    }

    /**
     * 声明任务是否确实需要分片
     *
     * @return 固定返回true
     */
    @Override
    public boolean isShardingNecessary() {
        // Always shards, so even a small file list goes through the sub task path.
        return true;
    }

    public void setTaskRequest(WTCTaskRequest taskRequest) {
        this.taskRequest = taskRequest;
    }
}
