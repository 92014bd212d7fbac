/*
 * A serializable record of one attendance file inside a roster sub task's shard. It holds the
 * file's business id, its version id, the employee and a Base64 string of an encoded object.
 */
package kd.wtc.wts.formplugin.web.roster.task;

import java.io.Serializable;

/**
 * 排班任务分片明细：一个考勤档案在子任务中的数据。
 */
public class RosterShardingDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long attFileBoId;

    /**
     * This is a primitive long, so a detail whose version id was never set reads as 0, not null,
     * as the second file in the sharding test prints.
     */
    private long attFileId;

    private Long employeeId;

    private String objEncodeBase64;

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public long getAttFileId() {
        return attFileId;
    }

    public void setAttFileId(long attFileId) {
        this.attFileId = attFileId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getObjEncodeBase64() {
        return objEncodeBase64;
    }

    public void setObjEncodeBase64(String objEncodeBase64) {
        this.objEncodeBase64 = objEncodeBase64;
    }
}
