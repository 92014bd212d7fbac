// Stand-in for the host platform's WTCTaskParam: one sub task's ids, params and sharding details.
package kd.wtc.wtbs.business.task.executor;

import java.util.List;
import java.util.Map;

public class WTCTaskParam {
    private final Long taskId;
    private final Long mainTaskId;
    private final String taskCategory;
    private final Map<String, Object> params;
    private final List<Object> taskShardingDetails;
    private final int numOfSharding;
    private final int shardingIndex;

    public WTCTaskParam(Long taskId, Long mainTaskId, String taskCategory, Map<String, Object> params,
                        List<Object> taskShardingDetails, int numOfSharding, int shardingIndex) {
        this.taskId = taskId;
        this.mainTaskId = mainTaskId;
        this.taskCategory = taskCategory;
        this.params = params;
        this.taskShardingDetails = taskShardingDetails;
        this.numOfSharding = numOfSharding;
        this.shardingIndex = shardingIndex;
    }

    public Long getTaskId() {
        return taskId;
    }

    public Long getMainTaskId() {
        return mainTaskId;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        return (T) params.get(key);
    }

    public List<Object> getTaskShardingDetails() {
        return taskShardingDetails;
    }

    public int getNumOfSharding() {
        return numOfSharding;
    }

    public int getShardingIndex() {
        return shardingIndex;
    }
}
