// Stand-in for the host platform's BillUnifyKDStringHelper: the texts of bill errors.
package kd.wtc.wtbs.business.bill;

import kd.bos.dataentity.resource.ResManager;

public class BillUnifyKDStringHelper {
    public static String attErrorByPersonNum(String personNumber) {
        return ResManager.loadKDString("人员编号%s未匹配到有效的考勤档案。", "BillUnifyKDStringHelper_0", "wtc-wtbs-business", personNumber);
    }

    public static String attFileNotEmpty(String billName) {
        return ResManager.loadKDString("%s的考勤档案不能为空。", "BillUnifyKDStringHelper_1", "wtc-wtbs-business", billName);
    }
}
