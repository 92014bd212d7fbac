/*
 * Customizes the shift-swap bill list in four ways. List operations go through a shared bill
 * service, which may open a target form, show a tip or warning, and cancel the default operation.
 * Filters on the query-date field are moved onto the entry swap date. Two shift-time columns are
 * filled per cell. beforePackageData loads the shift records for every row's before and after
 * shift ids into shiftDyMap once per page, and packageData then reads that map cell by cell, so it
 * relies on the earlier call for the same page. A date range chosen in the filter panel is checked
 * against a system parameter range before the search runs.
 */
package kd.wtc.wts.formplugin.web.swshift;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.InitOperateOptionEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.concurrent.NullableConcurrentHashMap;
import kd.hr.hbp.formplugin.web.HRCoreBaseBillList;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyService;
import kd.wtc.wtbs.common.enums.BillSystemParamConfigEnum;
import kd.wtc.wtbs.common.model.bill.BillSystemParamRange;
import kd.wtc.wtbs.common.util.SystemParamQueryUtil;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtbs.formplugin.util.WTCBillViewUtils;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;
import kd.wtc.wts.business.web.swshift.SwShiftBillService;

/**
 * <p>
 * 换班申请单动态表单列表插件。
 */
public final class SwShiftBillList extends HRCoreBaseBillList {
    private static final Log LOG = LogFactory.getLog(SwShiftBillList.class);
    private static final String QUERY_DATE_FIELD = "swshiftquerydate";
    /**
     * Shift records keyed by shift id. beforePackageData replaces the map and packageData reads
     * it, so it is shared state between the two callbacks of one list view.
     */
    private Map<Long, DynamicObject> shiftDyMap = new NullableConcurrentHashMap<>();

    @Override
    public void initOperateOption(InitOperateOptionEventArgs args) {
        super.initOperateOption(args);
        // Runs after the parent setup, so the discard confirmation set in handleOpInit is added on
        // top of what the parent configured.
        handleOpInit(args);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        ListShowParameter listShowParameter = (ListShowParameter) getView().getFormShowParameter();

        FormOperate formOperate = (FormOperate) args.getSource();
        // 统一处理弹出页面校验是否继续，打开目标页面操作
        Tuple<Boolean, OperationResult> booleanOperationResultTuple = BillUnifyService.opTargetBillForm(args,
                (ListView) getView(), null);
        // A true key means the shared service handled the operation itself. The value is its
        // result; a null result skips every notice but still cancels.
        if (booleanOperationResultTuple.getKey()) {
            OperationResult operationResult = booleanOperationResultTuple.getValue();
            if (null != operationResult) {
                if (operationResult.isSuccess()) {
                    String opSuccessTip = BillUnifyService.getOpSuccessTip(listShowParameter.getBillFormId(),
                            formOperate.getOperateKey());
                    // 操作成功后，给出提示
                    if (HRStringUtils.isNotEmpty(opSuccessTip)) {
                        getView().showSuccessNotification(opSuccessTip);
                        // The list is refreshed only when a success tip is configured for this
                        // bill form and operation key. With no tip, nothing is shown and nothing
                        // is refreshed.
                        getView().invokeOperation("refresh");
                    }
                } else {
                    // 提交审核提示内容
                    boolean isWarn = BillCommonService.getInstance().showWarningConfirm(operationResult, args, this);
                    // 终止操作后，给出警告提示
                    if (!isWarn) {
                        getView().showOperationResult(operationResult, formOperate.getOperateName().getLocaleValue());
                    }
                }
            }
            // Cancel in every handled case, success or failure, so the default operation does not
            // also run after the shared service has dealt with it.
            args.setCancel(true);
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        // Resumes an operation the user confirmed in the warning dialog raised by
        // showWarningConfirm in beforeDoOperation.
        BillCommonService.getInstance().confirmWarningCallBackAndDoOp(messageBoxClosedEvent, getView());
    }

    @Override
    public void setFilter(SetFilterEvent evt) {
        super.setFilter(evt);
        // setQueryDate changes the filters already collected in the event, so it must follow
        // super.setFilter.
        setQueryDate(evt);
        // Newest created first, then newest modified. id and the entry seq break ties, so the
        // entry rows of one bill stay together and in order.
        evt.setOrderBy("createtime desc,modifytime desc,id,entryentity.seq");
    }

    private void setQueryDate(SetFilterEvent evt) {
        for (QFilter qFilter : evt.getQFilters()) {
            // 列表打开界面过滤
            if (QUERY_DATE_FIELD.equals(qFilter.getProperty())) {
                qFilter.__setProperty("entryentity.swdate");
            }
            // 过滤面板查询
            List<QFilter.QFilterNest> nests = qFilter.getNests(true);
            for (QFilter.QFilterNest nest : nests) {
                // A nested filter is renamed only when its value is a Date, such as a bound of a
                // date range from the filter panel. Nests on the same property with non-date
                // values keep the old name.
                if (QUERY_DATE_FIELD.equals(nest.getFilter().getProperty())
                        && (nest.getFilter().getValue() instanceof Date)) {
                    nest.getFilter().__setProperty("entryentity.swdate");
                }
            }
        }
    }

    @Override
    public void beforePackageData(BeforePackageDataEvent evt) {
        super.beforePackageData(evt);
        // Two ids per row: a page of 20 rows gives a capacity of 40. Duplicate ids are added as
        // they come.
        List<Long> shiftIds = Lists.newArrayListWithCapacity(evt.getPageData().size() * 2);
        for (DynamicObject pageDatum : evt.getPageData()) {
            // If the row type lacks either shift id property, the method returns before any query
            // and shiftDyMap is left as it was.
            if (!pageDatum.getDynamicObjectType().getProperties().containsKey("beforeshift_id")
                    || !pageDatum.getDynamicObjectType().getProperties().containsKey("aftershift_id")) {
                return;
            }
            long beforeShiftId = pageDatum.getLong("beforeshift_id");
            long afterShiftId = pageDatum.getLong("aftershift_id");
            shiftIds.add(beforeShiftId);
            shiftIds.add(afterShiftId);
        }
        // One batched query per page instead of one per cell.
        shiftDyMap = SwShiftBillDataService.getInstance().queryShiftDyMap(shiftIds);
    }

    @Override
    public void packageData(PackageDataEvent evt) {
        super.packageData(evt);
        // Only list column cells are handled; other sources keep the parent's formatting.
        if (evt.getSource() instanceof AbstractColumnDesc) {
            AbstractColumnDesc columnDesc = (AbstractColumnDesc) evt.getSource();
            if ("beforeshifttime".equals(columnDesc.getFieldKey())) {
                // A row type without the id property gets an empty cell.
                if (!evt.getRowData().getDynamicObjectType().getProperties().containsKey("beforeshift_id")) {
                    evt.setFormatValue("");
                    return;
                }
                long beforeShiftId = evt.getRowData().getLong("beforeshift_id");
                DynamicObject shiftDy = shiftDyMap.get(beforeShiftId);
                // No record was loaded for this id, so the cell is left blank.
                if (shiftDy == null) {
                    evt.setFormatValue("");
                } else {
                    evt.setFormatValue(SwShiftBillService.getInstance().getShiftTime(shiftDy));
                }
            } else if ("aftershifttime".equals(columnDesc.getFieldKey())) {
                // Same steps as the beforeshifttime branch, keyed by aftershift_id.
                if (!evt.getRowData().getDynamicObjectType().getProperties().containsKey("aftershift_id")) {
                    evt.setFormatValue("");
                    return;
                }
                long afterShiftId = evt.getRowData().getLong("aftershift_id");
                DynamicObject shiftDy = shiftDyMap.get(afterShiftId);
                if (shiftDy == null) {
                    evt.setFormatValue("");
                } else {
                    evt.setFormatValue(SwShiftBillService.getInstance().getShiftTime(shiftDy));
                }
            }
        }
    }

    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        super.filterContainerSearchClick(args);
        Map<String, List<Object>> currentCommonFilter = args.getCurrentCommonFilter();

        // An empty common filter means the advanced tab was used, so the date range check is
        // skipped.
        if (WTCCollections.isEmpty(currentCommonFilter)) {
            // 高级页签
            LOG.info("filterContainerAfterSearchClick.no.commonFilter");
            return;
        }
        // FieldName and Value are lists of the common filter. handleBTDateFilter runs once for
        // each occurrence of swshiftquerydate in FieldName.
        List<Object> fieldNameList = currentCommonFilter.get("FieldName");
        if (fieldNameList != null) {
            for (Object fieldName : fieldNameList) {
                if (QUERY_DATE_FIELD.equals(fieldName)) {
                    handleBTDateFilter(args, currentCommonFilter);
                }
            }
        }
    }

    private void handleOpInit(InitOperateOptionEventArgs args) {
        // Only the discard operation gets a confirmation. The count covers distinct Long primary
        // keys, so several selected rows of one bill count once: three rows from two bills give 2.
        // With no selection the count is 0.
        if (args.getSource() instanceof FormOperate) {
            FormOperate formOperate = (FormOperate) args.getSource();
            if ("discard".equals(formOperate.getOperateKey())) {
                ListSelectedRowCollection selectedRows = getSelectedRows();
                long billCount = selectedRows == null ? 0 : selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).filter(pkId -> pkId instanceof Long).distinct().count();
                formOperate.setConfirmMessage(String.format(ResManager.loadKDString("废弃选中的%s条记录后将无法恢复，是否继续？", "SwShiftBillList_0", "wtc-wts-formplugin"), billCount));
                // Sets op_afterconfirm on the operation option together with the confirm message.
                formOperate.getOption().setVariableValue("op_afterconfirm", "true");
            }
        }
    }

    private void handleBTDateFilter(FilterContainerSearchClickArgs args, Map<String, List<Object>> currentCommonFilter) {
        // Both dates start null. If no filter on swshiftquerydate exists, they reach
        // dateCheckSuccess still null.
        Date startDate = null;
        Date endDate = null;
        List<QFilter> qFilters = args.getFilterModel().getFilterObject().getFilterResult().getQFilters();
        for (QFilter qFilter : qFilters) {
            if (!StringUtils.equals(QUERY_DATE_FIELD, qFilter.getProperty())) {
                continue;
            }
            // The filter's own value is the start date and its nests hold the end date; with
            // several nests, the last one wins.
            startDate = (Date) qFilter.getValue();
            for (QFilter.QFilterNest nest : qFilter.getNests(true)) {
                endDate = (Date) nest.getFilter().getValue();
            }
            // Only the first matching filter is read.
            break;
        }
        List<Object> values = currentCommonFilter.get("Value");
        // Fewer than two values means no range was chosen, so no check is made.
        if (values == null || values.size() <= 1) {
            return;
        }

        BillSystemParamRange range = SystemParamQueryUtil.getBillSystemParamRange(BillSystemParamConfigEnum.SHIFT);
        // With no range configured for shift bills, any date span passes.
        if (Objects.nonNull(range)) {
            Tuple<Boolean, String> result = WTCBillViewUtils.dateCheckSuccess(range, startDate, endDate);
            if (!result.getKey()) {
                getView().showTipNotification(result.getValue());
                // On failure the tip is shown, and the Value list is cleared in place and set to
                // the single value "63", so the search does not run with the rejected range.
                values.clear();
                values.add("63");
            }
        }
    }
}
