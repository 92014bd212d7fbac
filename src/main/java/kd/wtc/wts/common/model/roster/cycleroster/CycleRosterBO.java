/*
 * Serializable parameter of a cycle-roster operation: the file business ids and the file business
 * id to file id map. The roster task job picks it as operateInfo when the type is CycleRosterBO.
 * The ids can only be set.
 */
package kd.wtc.wts.common.model.roster.cycleroster;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 周期排班参数：排班的考勤档案及其BoId与档案ID的映射。
 */
public class CycleRosterBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> attFileBoIds;

    private Map<Long, Long> attFileBoIdMap;

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    public Map<Long, Long> getAttFileBoIdMap() {
        return attFileBoIdMap;
    }

    public void setAttFileBoIdMap(Map<Long, Long> attFileBoIdMap) {
        this.attFileBoIdMap = attFileBoIdMap;
    }
}
