/*
 * Holds the attendance file ids whose rosters are to be synced. The list is stored as given.
 */
package kd.wtc.wts.common.model.roster.syncroster;

import java.io.Serializable;
import java.util.List;

/**
 * 同步排班参数：要同步的考勤档案。
 */
public class SyncRosterParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> attFileBoIds;

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }
}
