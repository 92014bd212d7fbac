// Stand-in for the host platform's WTCTaskServiceHelper: reads the stored task details (wtbs_taskdetail).
package kd.wtc.wtbs.business.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;

public class WTCTaskServiceHelper {
    public static List<WTCCalTaskDetailEntity> batchLoadTaskDetailByTaskIdAndSubTaskId(String taskCategory, Long taskId, Long subTaskId, Set<String> statuses) {
        List<QFilter> filters = new ArrayList<>(Arrays.asList(new QFilter("category", "=", taskCategory),
                new QFilter("taskid", "=", taskId), new QFilter("subtaskid", "=", subTaskId)));
        if (statuses != null) {
            filters.add(new QFilter("status", "in", statuses));
        }
        return Arrays.stream(new HRBaseServiceHelper("wtbs_taskdetail").loadDynamicObjectArray(filters.toArray(new QFilter[0])))
                .map(detail -> new WTCCalTaskDetailEntity(detail.getLong("attfilebo"), detail.getLong("attfile")))
                .collect(Collectors.toList());
    }
}
