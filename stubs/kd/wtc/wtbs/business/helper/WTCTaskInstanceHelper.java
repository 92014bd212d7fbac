// Stand-in for the host platform's WTCTaskInstanceHelper: the object factory of a task request.
package kd.wtc.wtbs.business.helper;

import kd.wtc.wtbs.business.task.common.WTCTaskRequest;
import kd.wtc.wtbs.business.task.sharding.WTCTaskShardingConfig;

public class WTCTaskInstanceHelper {
    public static ObjectFactory getObjectFactory(WTCTaskRequest request) {
        return new ObjectFactory(String.valueOf(request.getParams().get("taskType")));
    }

    /** Builds the parts of one task type. */
    public static class ObjectFactory {
        private final String taskType;

        ObjectFactory(String taskType) {
            this.taskType = taskType;
        }

        public WTCTaskShardingConfig getShardingConfig() {
            return new WTCTaskShardingConfig(taskType);
        }
    }
}
