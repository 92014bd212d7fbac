package kd.wtc.wts.business.web.swshift;

import java.time.LocalTime;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 换班单服务：换班单的班次展示。
 */
public class SwShiftBillService {

    private static final SwShiftBillService INSTANCE = new SwShiftBillService();

    private static final int SECONDS_OF_DAY = 24 * 60 * 60;

    public static SwShiftBillService getInstance() {
        return INSTANCE;
    }

    /**
     * The shift's working time, start to end, from its times in seconds of the day.
     */
    public String getShiftTime(DynamicObject shift) {
        return LocalTime.ofSecondOfDay(shift.getLong("starttime") % SECONDS_OF_DAY) + "-"
                + LocalTime.ofSecondOfDay(shift.getLong("endtime") % SECONDS_OF_DAY);
    }
}
