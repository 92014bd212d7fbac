// Stand-in for the host platform's WTCTaskShardingConfig: the sharding settings of a task type.
package kd.wtc.wtbs.business.task.sharding;

public class WTCTaskShardingConfig {
    private final String taskType;

    public WTCTaskShardingConfig(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }
}
