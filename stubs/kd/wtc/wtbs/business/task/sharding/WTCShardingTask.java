// Stand-in for the host platform's WTCShardingTask: one sub task and its details.
package kd.wtc.wtbs.business.task.sharding;

import java.util.List;

public class WTCShardingTask {
    private Long taskId;
    private long subTaskId;
    private int index;
    private List<Object> taskShardingDetails;

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Object> getTaskShardingDetails() {
        return taskShardingDetails;
    }

    public void setTaskShardingDetails(List<Object> taskShardingDetails) {
        this.taskShardingDetails = taskShardingDetails;
    }
}
