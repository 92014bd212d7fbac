// Stand-in for the host platform's SystemParamQueryUtil: the stored bill date-range parameter (wtbs_billsysparam).
package kd.wtc.wtbs.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.BillSystemParamConfigEnum;
import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;

public class SystemParamQueryUtil {
    public static BillSystemParamRange getBillSystemParamRange(BillSystemParamConfigEnum billType) {
        DynamicObject[] rows = new HRBaseServiceHelper("wtbs_billsysparam")
                .loadDynamicObjectArray(new QFilter[]{new QFilter("billtype", "=", billType.name())});
        return rows.length == 0 ? null : new BillSystemParamRange(rows[0].getDate("startdate"), rows[0].getDate("enddate"));
    }
}
