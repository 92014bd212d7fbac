/*
 * Public-field parameter of one roster operation, carried Base64-serialized inside task params, so
 * every object it holds, operateInfo included, must itself be Serializable.
 */
package kd.wtc.wts.common.model.roster.log;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;

/**
 * 排班日志参数：一次排班操作的档案、日期范围与操作信息。
 */
public class RosterAddLogParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Long> attFileBaseIds;

    public Date startDate;

    public Date endDate;

    public RosterOpTypeEnum operateType;

    public Object operateInfo;

    /**
     * 考勤档案BoId，档案ID的映射
     */
    public Map<Long, Long> attFileBoIdMap;
}
