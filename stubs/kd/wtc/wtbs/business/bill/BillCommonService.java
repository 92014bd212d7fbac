// Stand-in for the host platform's BillCommonService: bill import data from the store, org checks and warning confirmations.
package kd.wtc.wtbs.business.bill;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillList;
import kd.hr.impt.common.dto.ImportBillData;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;

public class BillCommonService {
    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /** Fills, for the bills' person numbers, the first current file by person, the employees by number and the files by file number. */
    public void initBillImportDataByHRImp(String appId, String entityId, List<ImportBillData> billDatas, Map<String, DynamicObject> numberAndTop1,
                                          Map<String, DynamicObject> numberAndEmployeeDy, Map<String, DynamicObject> numberAndAttFileBoDy) {
        Set<String> personNumbers = billDatas.stream().map(billData -> billData.getData().getJSONObject(entityId))
                .filter(Objects::nonNull).map(bill -> bill.getString("personnumber")).filter(Objects::nonNull).collect(Collectors.toSet());
        for (DynamicObject file : new HRBaseServiceHelper("wtp_attfilebase").loadDynamicObjectArray(new QFilter[]{
                new QFilter("personnumber", "in", personNumbers), new QFilter("iscurrentversion", "=", Boolean.TRUE)})) {
            numberAndTop1.putIfAbsent(file.getString("personnumber"), file);
            numberAndAttFileBoDy.put(file.getString("number"), file);
        }
        for (DynamicObject employee : new HRBaseServiceHelper("hrpi_employee").loadDynamicObjectArray(new QFilter[]{
                new QFilter("number", "in", personNumbers)})) {
            numberAndEmployeeDy.put(employee.getString("number"), employee);
        }
    }

    /** The error text when the file's org (bos_org) is not the bill's org, else empty. */
    public String checkAttFileByOrg(DynamicObject attFile, JSONObject org, BillTypeEnum billType) {
        if (attFile == null || org == null) {
            return "";
        }
        DynamicObject fileOrg = new HRBaseServiceHelper("bos_org").loadSingle(attFile.getLong("org"));
        String fileOrgNumber = fileOrg == null ? null : fileOrg.getString("number");
        if (Objects.equals(fileOrgNumber, org.getString("number"))) {
            return "";
        }
        return ResManager.loadKDString("%1$s：考勤档案%2$s的组织不是所填组织%3$s。", "BillCommonService_0", "wtc-wtbs-business",
                billType.getBillName(), attFile.getString("number"), org.getString("number"));
    }

    /** Asks the user to confirm a result that holds only warnings; answers whether it asked. */
    public boolean showWarningConfirm(OperationResult result, BeforeDoOperationEventArgs args, HRCoreBaseBillList plugin) {
        if (!result.getErrors().isEmpty() || result.getWarnings().isEmpty()) {
            return false;
        }
        plugin.getView().showConfirm(String.join(" ", result.getWarnings()), ((FormOperate) args.getSource()).getOperateKey());
        return true;
    }

    /** Runs the confirmed operation again when the user answered yes. */
    public void confirmWarningCallBackAndDoOp(MessageBoxClosedEvent evt, IFormView view) {
        if (evt.isYes()) {
            view.invokeOperation(evt.getCallBackId());
        }
    }
}
