// Stand-in for the host platform's BillUnifyService: runs the bill status operations on the selected bills in the store.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;

public class BillUnifyService {
    /** The handled operations: the bill status each needs and the status it leaves. */
    private static final Map<String, String[]> STATUS_MOVES = new HashMap<>();

    static {
        STATUS_MOVES.put("submit", new String[]{"A", "B"});
        STATUS_MOVES.put("unsubmit", new String[]{"B", "A"});
        STATUS_MOVES.put("audit", new String[]{"B", "C"});
    }

    public static Tuple<Boolean, OperationResult> opTargetBillForm(BeforeDoOperationEventArgs args, ListView view, Object option) {
        String operateKey = ((FormOperate) args.getSource()).getOperateKey();
        String[] move = STATUS_MOVES.get(operateKey);
        if (move == null) {
            return new Tuple<>(false, null);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper(((ListShowParameter) view.getFormShowParameter()).getBillFormId());
        OperationResult result = new OperationResult();
        List<DynamicObject> bills = new ArrayList<>();
        view.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).distinct().forEach(pk -> {
            DynamicObject bill = helper.loadSingle(pk);
            if (bill == null || !move[0].equals(bill.getString("billstatus"))) {
                result.getErrors().add(ResManager.loadKDString("单据%s的状态不允许此操作。", "BillUnifyService_0", "wtc-wtbs-business",
                        bill == null ? pk : bill.getString("billno")));
                return;
            }
            if ("submit".equals(operateKey) && bill.getLong("beforeshift") == bill.getLong("aftershift")) {
                result.getWarnings().add(ResManager.loadKDString("单据%s换班前后的班次相同。", "BillUnifyService_1", "wtc-wtbs-business",
                        bill.getString("billno")));
            }
            bills.add(bill);
        });
        if (result.isSuccess()) {
            bills.forEach(bill -> {
                bill.set("billstatus", move[1]);
                helper.save(bill);
            });
        }
        return new Tuple<>(true, result);
    }

    /** The success tip set for the form's operation (wtbs_optip), empty where none is set. */
    public static String getOpSuccessTip(String formId, String operateKey) {
        DynamicObject[] tips = new HRBaseServiceHelper("wtbs_optip").loadDynamicObjectArray(new QFilter[]{
                new QFilter("formid", "=", formId), new QFilter("opkey", "=", operateKey)});
        return tips.length == 0 ? "" : tips[0].getString("tip");
    }
}
