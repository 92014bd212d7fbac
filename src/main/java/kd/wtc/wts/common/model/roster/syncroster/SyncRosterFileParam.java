/*
 * Carries, for an automatic sync from attendance files, a map from each file id to its file model.
 * A missing or null entry marks a file with nothing to sync.
 */
package kd.wtc.wts.common.model.roster.syncroster;

import java.io.Serializable;
import java.util.Map;

/**
 * 考勤档案同步排班参数：每个档案的档案模型。
 */
public class SyncRosterFileParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Long, Object> rosterFileModelMap;

    public Map<Long, Object> getRosterFileModelMap() {
        return rosterFileModelMap;
    }

    public void setRosterFileModelMap(Map<Long, Object> rosterFileModelMap) {
        this.rosterFileModelMap = rosterFileModelMap;
    }
}
