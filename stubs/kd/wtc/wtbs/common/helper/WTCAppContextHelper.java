// Stand-in for the host platform's WTCAppContextHelper: the project parameters of the running app.
package kd.wtc.wtbs.common.helper;

import java.util.HashMap;
import java.util.Map;

public class WTCAppContextHelper {
    private static final ProjectParams PROJECT_PARAMS = new ProjectParams();

    public static ProjectParams getProjectParams() {
        return PROJECT_PARAMS;
    }

    /** The project parameters, set by the host. */
    public static class ProjectParams {
        private final Map<String, Integer> values = new HashMap<>();

        public Integer getInteger(String key, Integer defaultValue) {
            return values.getOrDefault(key, defaultValue);
        }

        public void put(String key, Integer value) {
            values.put(key, value);
        }
    }
}
