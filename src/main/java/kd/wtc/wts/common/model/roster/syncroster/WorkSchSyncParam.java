/*
 * Holds the attendance file ids whose work schedules are to be synced. The list is stored as
 * given.
 */
package kd.wtc.wts.common.model.roster.syncroster;

import java.io.Serializable;
import java.util.List;

/**
 * 工作日程同步参数：要同步的考勤档案。
 */
public class WorkSchSyncParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> attFileBoIds;

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }
}
