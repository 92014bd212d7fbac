// Stand-in for the host platform's WTCBillViewUtils: checks chosen dates against a bill date-range parameter.
package kd.wtc.wtbs.formplugin.util;

import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class WTCBillViewUtils {
    public static Tuple<Boolean, String> dateCheckSuccess(BillSystemParamRange range, Date startDate, Date endDate) {
        boolean early = startDate != null && startDate.before(range.getStartDate());
        boolean late = endDate != null && endDate.after(range.getEndDate());
        if (early || late) {
            return new Tuple<>(false, ResManager.loadKDString("查询日期须在%1$s至%2$s之间。", "WTCBillViewUtils_0", "wtc-wtbs-formplugin",
                    WTCDateUtils.date2Str(range.getStartDate(), "yyyy-MM-dd"), WTCDateUtils.date2Str(range.getEndDate(), "yyyy-MM-dd")));
        }
        return new Tuple<>(true, "");
    }
}
