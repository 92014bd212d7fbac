// Stand-in for the host platform's WTCShardingAbleTask: the base of a task that runs one shard.
package kd.wtc.wtbs.business.task.executor;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.task.common.WTCSubTaskStatus;
import kd.wtc.wtbs.business.task.common.WTCTaskStateTransfer;

public abstract class WTCShardingAbleTask {
    public abstract void execute(RequestContext requestContext, WTCTaskParam taskParams);

    public abstract List<Object> convert2ShardingDetailList(String taskShardingDetailListJsonStr);

    protected boolean onSubTaskTerminatedBeforeExecute(WTCTaskParam taskParam) {
        return true;
    }

    /** Called by the framework for a sub task stopped before it started. */
    public boolean terminateBeforeExecute(WTCTaskParam taskParam) {
        return onSubTaskTerminatedBeforeExecute(taskParam);
    }

    protected void subTaskTerminated(WTCTaskParam taskParam, WTCSubTaskStatus status) {
        WTCTaskStateTransfer.transferToSpecialStateSub(taskParam.getTaskId(), taskParam.getMainTaskId(), status, taskParam.getTaskCategory());
    }

    protected String getTerminatedStr() {
        return ResManager.loadKDString("任务已终止。", "WTCShardingAbleTask_0", "wtc-wtbs-business");
    }
}
