// Stand-in for the host platform's AbsWTCTaskShardingService: the base of a service that splits a task into sub tasks.
package kd.wtc.wtbs.business.task.sharding;

import java.util.List;

public abstract class AbsWTCTaskShardingService {
    protected abstract WTCTaskShardingConfig getCalTaskSharingConfig();

    public abstract List<WTCShardingTask> shard();

    public abstract boolean isShardingNecessary();
}
