// Stand-in for the host platform's BillSystemParamRange: the dates a bill query may span.
package kd.wtc.wtbs.common.model.bill;

import java.util.Date;

public class BillSystemParamRange {
    private final Date startDate;
    private final Date endDate;

    public BillSystemParamRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
