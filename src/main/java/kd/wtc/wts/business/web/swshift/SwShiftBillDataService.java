/*
 * Singleton that loads the wtbd_shift rows for a list of shift ids in one query and keys them by
 * id.
 */
package kd.wtc.wts.business.web.swshift;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 换班单数据服务：查询换班单用到的班次。
 */
public class SwShiftBillDataService {

    private static final SwShiftBillDataService INSTANCE = new SwShiftBillDataService();

    public static SwShiftBillDataService getInstance() {
        return INSTANCE;
    }

    /**
     * Shift id to shift row, in one query.
     */
    public Map<Long, DynamicObject> queryShiftDyMap(List<Long> shiftIds) {
        DynamicObject[] shifts = new HRBaseServiceHelper("wtbd_shift").loadDynamicObjectArray(new QFilter[]{
                new QFilter("id", "in", shiftIds)});
        // Ids with no row are absent from the map; if two rows share an id, the first loaded is
        // kept.
        return Arrays.stream(shifts).collect(Collectors.toMap(shift -> shift.getLong("id"), shift -> shift, (o1, o2) -> o1));
    }
}
