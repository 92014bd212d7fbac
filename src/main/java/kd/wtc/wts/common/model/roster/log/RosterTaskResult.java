/*
 * Holds one roster run's outcome: a list of file ids that succeeded and a map from each failed id
 * to its reason. Callers fill both in place through the getters. The LinkedHashMap keeps failures
 * in the order they were added, so toString prints them that way.
 */
package kd.wtc.wts.common.model.roster.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 排班任务结果：成功的档案与失败的档案及原因。
 */
public class RosterTaskResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Long> successIds = new ArrayList<>();

    private final Map<Long, String> failResults = new LinkedHashMap<>();

    public List<Long> getSuccessIds() {
        return successIds;
    }

    public Map<Long, String> getFailResults() {
        return failResults;
    }

    @Override
    public String toString() {
        return "success " + successIds + ", failed " + failResults;
    }
}
