/*
 * Hooks the HR import flow for shift-swap bills. afterLoadStartPage stores the start page's app id
 * and list form id as JSON extension params. beforeQueryRefBd reads them back to limit
 * attendance-file lookups by the user's data rules, and the custom validator reads them to fill
 * bill data. Before validation, each bill's person number and swap date are matched to an
 * attendance file, and each entry's to-person is matched by topersonnumber and todate. Validation
 * then replaces the platform's data-rule check with a no-op and adds a check that logs missing or
 * mismatched attendance files, using the three number-keyed caches filled by
 * initBillImportDataByHRImp.
 */
package kd.wtc.wts.formplugin.web.swshift.impt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.concurrent.NullableConcurrentHashMap;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorEnum;
import kd.hr.impt.common.enu.ValidatorOrderEnum;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.AfterParseBillDataEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs;
import kd.hr.impt.common.plugin.BeforeValidateEventArgs;
import kd.hr.impt.common.plugin.HRImportPlugin;
import kd.hr.impt.core.validate.AbstractValidateHandler;
import kd.wtc.wtbs.business.attfile.AbstractMatchAttFileService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillImportExportService;
import kd.wtc.wtbs.business.bill.BillImportMatchAttFileService;
import kd.wtc.wtbs.business.bill.BillUnifyKDStringHelper;
import kd.wtc.wtbs.business.web.mservice.HRCSMServiceImpl;
import kd.wtc.wtbs.business.web.mservice.IHRCSMService;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 换班导入插件
 */
public class SwShiftHRImportPlugin implements HRImportPlugin {

    /**
     * 按编号缓存的关联数据
     */
    private Map<String, DynamicObject> numberAndTop1 = new NullableConcurrentHashMap<>(16);

    /**
     * 按编号缓存的员工数据
     */
    private Map<String, DynamicObject> numberAndEmployeeDy = new NullableConcurrentHashMap<>(16);

    /**
     * 按编号缓存的考勤档案BO数据
     */
    private Map<String, DynamicObject> numberAndAttFileBoDy = new NullableConcurrentHashMap<>(16);

    @Override
    public void afterLoadStartPage(AfterLoadStartPageEventArgs args) {
        HRImportPlugin.super.afterLoadStartPage(args);
        // If the view is no longer in the session, no extension params are set and
        // beforeQueryRefBd adds no permission filter.
        IFormView view = SessionManager.getCurrent().getView(args.getPageId());
        if (view != null) {
            Map<String, String> map = new HashMap<>(16);
            map.put("checkRightAppId", view.getFormShowParameter().getCheckRightAppId());
            // formId is stored only when the import starts from a list; otherwise beforeQueryRefBd
            // falls back to wts_swshiftbill.
            if (view.getFormShowParameter() instanceof ListShowParameter) {
                map.put("formId", ((ListShowParameter) view.getFormShowParameter()).getBillFormId());
            }
            // Stored as a JSON string, which later callbacks parse back into a map.
            args.setExtParams(SerializationUtils.toJsonString(map));
        }
    }

    @Override
    public void beforeQueryRefBd(BeforeQueryRefBdEventArgs args) {
        HRImportPlugin.super.beforeQueryRefBd(args);
        // Applies only to lookups made outside the import run itself, only for the attfile and
        // toattfilebo fields, and only when start-page params exist.
        if (!args.isImportInvoke() && StringUtils.equalsAny(args.getFieldId(),
                "attfile","toattfilebo") && HRStringUtils.isNotEmpty(args.getExtParams())) {
            Map<String, String> map = SerializationUtils.fromJsonString(args.getExtParams(), Map.class);
            String checkRightAppId = map.get("checkRightAppId");
            String formId = map.get("formId");
            if (formId == null) {
                formId = "wts_swshiftbill";
            }
            // 不是超级管理员，则走规则过滤 关联人员档案
            if (HRStringUtils.isNotEmpty(checkRightAppId) && !PermissionServiceHelper.isSuperUser(RequestContext.get().getCurrUserId())) {
                // The existing filters are copied into a mutable list so the permission filter can
                // be appended. Super users, and imports with an empty app id, keep the original
                // filters.
                List<QFilter> qFilters = Arrays.stream(args.getFilters())
                        .collect(Collectors.toList());
                IHRCSMService iHRCSMService = HRCSMServiceImpl.getInstance();
                // Builds the current user's data rule for the attfilebasef7 property of this form
                // within the stored app.
                QFilter permQFilter = iHRCSMService.getDataRuleForBdProp(RequestContext.get().getCurrUserId(), checkRightAppId, formId,
                        "attfilebasef7", "47150e89000000ac", new HashMap<>());
                // When no rule is returned, the filters stay as they were.
                if (permQFilter != null) {
                    qFilters.add(permQFilter);
                    args.setFilters(qFilters.toArray(new QFilter[]{}));
                }
            }
        }
    }

    /**
     * 按明细的人员编号组装考勤档案数据。
     *
     * @param args 解析单据数据之后的事件参数
     */
    @Override
    public void afterParseBillData(AfterParseBillDataEventArgs args) {
        HRImportPlugin.super.afterParseBillData(args);
        AbstractMatchAttFileService.buildBillData(args, "entryentity", "personnumber", "attfile");
    }


    /**
     * 校验前按人员编号和日期匹配考勤档案编号，对调明细按对方人员编号匹配。
     *
     * @param args 导入校验之前的事件参数
     */
    @Override
    public void beforeValidate(BeforeValidateEventArgs args) {
        HRImportPlugin.super.beforeValidate(args);

        // The swap date sits on the entry, so the date key carries the entry prefix.
        String dateKey = "entryentity.swdate";
        // First pass: each bill's main person number and swap date select the attendance file
        // stored in attfile.
        new BillImportMatchAttFileService("personnumber", dateKey, "attfile", BillTypeEnum.ADJUSTMENTBILL.getBillName())
                .setSourceDataAttFileNum(args.getBillDatas(), args);

        for (ImportBillData importBillData : args.getBillDatas()) {
            // Second pass works on each bill's raw entry array, found under the wts_swshiftbill
            // key. Bills of other entities and bills without entries are skipped, and null is
            // passed where the first pass passes args.
            JSONObject billData = importBillData.getData().getJSONObject("wts_swshiftbill");
            JSONArray entryentity = billData == null ? null : billData.getJSONArray("entryentity");
            if (entryentity == null) {
                continue;
            }
            // Each entry's topersonnumber and todate select the to-person's attendance file, which
            // is stored in toattfilebo.
            new BillImportMatchAttFileService("topersonnumber", "todate", "toattfilebo", BillTypeEnum.ADJUSTMENTBILL.getBillName())
                    .setSourceDataAttFileNum(entryentity, null);
        }
    }

    /**
     * 注册导入校验：忽略数据权限校验，追加考勤档案校验。
     *
     * @param args 初始化校验器之前的事件参数
     */
    @Override
    public void beforeInitValidator(BeforeInitValidatorEventArgs args) {
        // 忽略数据权限校验
        args.setValidator(ValidatorEnum.DATA_RULE_PERM_VALIDATOR, new AbstractValidateHandler() {
            @Override
            public ValidatorOrderEnum setValidatorRole() {
                // IGNORE turns off the platform's data-rule permission validator for this import,
                // so its validate body is empty.
                return ValidatorOrderEnum.IGNORE;
            }

            @Override
            public void validate(List<ImportBillData> list, ImportLog importLog) {
            }
        });
        // 考勤档案校验
        args.setValidator(ValidatorEnum.CUSTOM_VALIDATOR, new AbstractValidateHandler() {
            @Override
            public ValidatorOrderEnum setValidatorRole() {
                // AFTER orders this check after the built-in validators, so their row errors are
                // already in importLog when errorRowNumber is read below.
                return ValidatorOrderEnum.AFTER;
            }

            @Override
            public void validate(List<ImportBillData> billDatas, ImportLog importLog) {
                // Reads the app id stored by afterLoadStartPage; without stored params it is null.
                Map<String, String> map = SerializationUtils.fromJsonString(args.getExtParams(), Map.class);
                String checkRightAppId = map == null ? null : map.get("checkRightAppId");

                String dateKey = "entryentity.swdate";
                BillImportMatchAttFileService billImportMatchAttFileService = new BillImportMatchAttFileService("personnumber", dateKey, "attfile", BillTypeEnum.ADJUSTMENTBILL.getBillName());
                // The main-person matching runs again, this time with importLog as the target, and
                // the same service instance is then used for getEntryDate.
                billImportMatchAttFileService.setSourceDataAttFileNum(billDatas, importLog);

                // 填充关联档案
                new BillCommonService().initBillImportDataByHRImp(checkRightAppId, "wts_swshiftbill", billDatas, numberAndTop1, numberAndEmployeeDy,
                        numberAndAttFileBoDy);
                // 考勤档案校验(不校验导入失败的单据)
                Set<Integer> errorRowNumber = BillImportExportService.getImportErrorRowNumber(importLog);
                // Each bill is checked once. Bills of other entities, bills without entry dates
                // and bills already logged as failed are skipped before any further error is
                // written.
                for (ImportBillData importBillData : billDatas) {
                    // 非换班单的数据不做处理
                    if (!"wts_swshiftbill".equals(importBillData.getMainEntityId())) {
                        continue;
                    }
                    // 明细中没有日期的不做处理
                    if (WTCCollections.isEmpty(billImportMatchAttFileService.getEntryDate(importBillData))) {
                        continue;
                    }
                    JSONObject billData = importBillData.getData().getJSONObject("wts_swshiftbill");
                    // The $excelIndex of the bill's header row is compared with the row numbers
                    // that already failed.
                    Integer rowNumber = billData.getInteger("$excelIndex");
                    // 导入失败的单据不校验
                    if (errorRowNumber.contains(rowNumber)) continue;

                    // 考勤档案
                    JSONObject attFileF7 = billData.getJSONObject("attfile");
                    // With no attendance file, the error names the person number if one was given,
                    // or else says the file is required. Either way the bill goes no further.
                    if (attFileF7 == null) {
                        if (null != billData.get("personnumber")) {
                            importLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(), BillUnifyKDStringHelper.attErrorByPersonNum(billData.getString("personnumber")));
                        } else {
                            importLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(), BillUnifyKDStringHelper.attFileNotEmpty(BillTypeEnum.ADJUSTMENTBILL.getBillName()));
                        }
                        continue;
                    }
                    String number = attFileF7.getString("number");
                    // Taken from the cache filled by initBillImportDataByHRImp; a number that was
                    // not loaded gives null, which is passed to checkAttFileByOrg as is.
                    DynamicObject curAttFileDy = numberAndAttFileBoDy.get(number);
                    // 校验员工组织是否和所填组织一致（单条校验）
                    String attFileByOrgErr = BillCommonService.getInstance().checkAttFileByOrg(curAttFileDy, billData.getJSONObject("org"), BillTypeEnum.ADJUSTMENTBILL);
                    // An org mismatch is logged but does not stop the swap-with-others check
                    // below.
                    if (HRStringUtils.isNotEmpty(attFileByOrgErr)) {
                        importLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(), attFileByOrgErr);
                    }
                    // 与他人对调单类型
                    if (ResManager.loadKDString("与他人对调", "SwShiftHRImportPlugin_0", "wtc-wts-formplugin").equals(billData.getString("swshifttype"))) {
                        // 与他人对调明细
                        JSONArray entryentity = billData.getJSONArray("entryentity");
                        // The bill type is matched by its localized label as read from the sheet.
                        // Bills of that type without entries are skipped.
                        if (entryentity == null) {
                            continue;
                        }
                        // To-person files are matched again with importLog. Each entry that names
                        // a to-person but still has no toattfilebo is then logged; entries without
                        // topersonnumber pass.
                        new BillImportMatchAttFileService("topersonnumber", "todate", "toattfilebo", BillTypeEnum.ADJUSTMENTBILL.getBillName())
                                .setSourceDataAttFileNum(entryentity, importLog);
                        for (Object entryRow : entryentity) {
                            JSONObject entryRowJson = (JSONObject) entryRow;
                            JSONObject toattfilebo = entryRowJson.getJSONObject("toattfilebo");
                            if (toattfilebo == null && null != entryRowJson.get("topersonnumber")) {
                                importLog.writeRowLog(importBillData.getSheetName(), importBillData.getStartIndex(), importBillData.getEndIndex(), BillUnifyKDStringHelper.attErrorByPersonNum(entryRowJson.getString("topersonnumber")));
                            }
                        }
                    }
                }
            }
        });
    }
}
