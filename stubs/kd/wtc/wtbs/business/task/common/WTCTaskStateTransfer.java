// Stand-in for the host platform's WTCTaskStateTransfer: records a sub task's state on its stored row (wtbs_subtask).
package kd.wtc.wtbs.business.task.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCTaskStateTransfer {
    public static void transferToSpecialStateSub(Long subTaskId, Long mainTaskId, WTCSubTaskStatus status, String taskCategory) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbs_subtask");
        DynamicObject subTask = helper.loadSingle(subTaskId);
        if (subTask == null) {
            subTask = helper.generateEmptyDynamicObject();
            subTask.set("id", subTaskId);
        }
        subTask.set("maintaskid", mainTaskId);
        subTask.set("category", taskCategory);
        subTask.set("state", status.name());
        helper.save(subTask);
    }
}
