// Stand-in for the host platform's WTCTaskRequest: a task to run and its params.
package kd.wtc.wtbs.business.task.common;

import java.util.Map;

public class WTCTaskRequest {
    private final Long taskId;
    private final Map<String, Object> params;

    public WTCTaskRequest(Long taskId, Map<String, Object> params) {
        this.taskId = taskId;
        this.params = params;
    }

    public Long getTaskId() {
        return taskId;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
