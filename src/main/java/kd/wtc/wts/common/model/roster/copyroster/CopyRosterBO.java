/*
 * Serializable parameter of a copy-roster operation: the target file business ids and the file
 * business id to file id map. The roster task job picks it as operateInfo when the type is
 * CopyRosterBO, and it then travels Java-serialized. The target ids can only be set.
 */
package kd.wtc.wts.common.model.roster.copyroster;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 复制排班参数：目标考勤档案及其BoId与档案ID的映射。
 */
public class CopyRosterBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> targetAttFileBaseBoIds;

    private Map<Long, Long> attFileBoIdMap;

    public void setTargetAttFileBaseBoIds(List<Long> targetAttFileBaseBoIds) {
        this.targetAttFileBaseBoIds = targetAttFileBaseBoIds;
    }

    public Map<Long, Long> getAttFileBoIdMap() {
        return attFileBoIdMap;
    }

    public void setAttFileBoIdMap(Map<Long, Long> attFileBoIdMap) {
        this.attFileBoIdMap = attFileBoIdMap;
    }
}
