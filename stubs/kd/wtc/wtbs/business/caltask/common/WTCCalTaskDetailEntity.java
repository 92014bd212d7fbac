// Stand-in for the host platform's WTCCalTaskDetailEntity: one attendance file of a task.
package kd.wtc.wtbs.business.caltask.common;

public class WTCCalTaskDetailEntity {
    private final Long attFileBoId;
    private final Long attFileId;

    public WTCCalTaskDetailEntity(Long attFileBoId, Long attFileId) {
        this.attFileBoId = attFileBoId;
        this.attFileId = attFileId;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public Long getAttFileId() {
        return attFileId;
    }
}
