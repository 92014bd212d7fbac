/*
 * Handles the roster table import in the HR import framework, turning a sheet with one column per
 * day into temp records with each row's day cells stored as JSON. The start page reads the
 * selected date range from the calling view and passes it on as Base64 ext params. The header and
 * template-check hooks read that range back through RosterImportExportViewService.getDates to
 * build and exempt the per-day columns. Before validation, each row is matched to an attendance
 * file over the date range of the sheet's own day columns. Later hooks flag unmatched, duplicate
 * and discarded files, then copy each row's day cells into the content field.
 */
package kd.wtc.wts.formplugin.web.roster.impt;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hies.business.export.ExportHeaderWriterFormat;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorEnum;
import kd.hr.impt.common.enu.ValidatorOrderEnum;
import kd.hr.impt.common.plugin.AfterConvertDynamicObjectsEventArgs;
import kd.hr.impt.common.plugin.AfterDataTempStoreArgs;
import kd.hr.impt.common.plugin.AfterInitContextArgs;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.BeforeCallOperationEventArgs;
import kd.hr.impt.common.plugin.BeforeCreateHeaderColumnEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.hr.impt.common.plugin.BeforeLoadEntityEventArgs;
import kd.hr.impt.common.plugin.BeforeTemplateValidateEventArgs;
import kd.hr.impt.common.plugin.BeforeValidateEventArgs;
import kd.hr.impt.common.plugin.HRImportPlugin;
import kd.hr.impt.core.validate.AbstractValidateHandler;
import kd.wtc.wtbs.business.bill.BillImportMatchAttFileService;
import kd.wtc.wtbs.business.bill.BillUnifyKDStringHelper;
import kd.wtc.wtbs.business.cirenum.WeekLoopDayEnum;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;

/**
 * 排班管理表格导入插件
 */
public class RosterManageImportPlugin implements HRImportPlugin {

    private static final Log LOG = LogFactory.getLog(RosterManageImportPlugin.class);

    private static final String ROSTER_TABLE_IMPT_ENTITY = "wts_rostertableimpt";

    @Override
    public void afterLoadStartPage(AfterLoadStartPageEventArgs args) {
        HRImportPlugin.super.afterLoadStartPage(args);
        // Serial mode and the form id are set before the view lookup, so they apply even when the
        // early return below skips the ext params.
        args.setSerialModel(true);
        args.setFormId(ROSTER_TABLE_IMPT_ENTITY);

        IFormView rosterManageView = SessionManager.getCurrent().getView(args.getPageId());
        // With no calling view, no ext params are set, so the later hooks get no date range from
        // this plugin.
        if(rosterManageView == null) return;

        Map<String, Object> map = Maps.newHashMap();
        // 保存当前选择的日期范围
        ArrayList<String> dateRange = Lists.newArrayList(
                rosterManageView.getPageCache().get("datepickerstart"),
                rosterManageView.getPageCache().get("datepickerend"));
        map.put("dateRange", dateRange);
        // Later hooks read these params back through getDates, so the map key and list order must
        // stay in step with that method.
        args.setExtParams(SerializationUtils.serializeToBase64(map));
    }

    @Override
    public void beforeCreateHeaderColumn(BeforeCreateHeaderColumnEventArgs args) {
        HRImportPlugin.super.beforeCreateHeaderColumn(args);
        List<ExportHeaderWriterFormat> headerWriterFormats = args.getHeaderWriterFormats();

        // 获取入参
        List<Date> dateRanges = RosterImportExportViewService.getInstance().getDates(args.getExtParams());
        // Needs exactly a start and an end date; otherwise the template keeps only its fixed
        // columns. Only the first header format gets the day columns.
        if(dateRanges.size() != 2 || WTCCollections.isEmpty(headerWriterFormats)) return ;

        // 按日期生成动态列
        ExportHeaderWriterFormat headerWriterFormat = headerWriterFormats.get(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateRanges.get(0));
        // 当前日期字段
        while (!calendar.getTime().after(dateRanges.get(1))) {
            Date date = calendar.getTime();
            String fieldKey = String.format("rosterdate%s", WTCDateUtils.date2Str(date, "yyyyMMdd"));
            headerWriterFormat.getFields().add(fieldKey);

            Map<String,Object> property = new HashMap<>(10);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
            // gives Monday 1 through Saturday 6 and Sunday 0; Sunday is then moved to 7. Example:
            // Wednesday is 4, giving key 3; Sunday is 1, giving 0 and then 7.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // 周日-0 改为 周日-7
            dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
            // The column title is the date followed by the weekday name in brackets.
            property.put("DisplayName", String.format("%s(%s)", WTCDateUtils.date2Str(date, "yyyy-MM-dd"),
                    WeekLoopDayEnum.getByKey(dayOfWeek).getName()));
            property.put("InputType", "varchar");
            property.put("PropType", null);
            property.put("InputDesc", ResManager.loadKDString("对应日期的班次编码或日期类型编码或班次编码及日期类型编码。导入默认常白班+工作日带薪，单元格示例如下：1010_S,1010_S。",
                    "RosterManageImportPlugin_0", "wtc-wts-formplugin"));

            // The property is stored under the same key that was added to the field list, which
            // pairs the header cell with its settings.
            headerWriterFormat.getProperties().put(fieldKey, property);

            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    @Override
    public void beforeTemplateValidate(BeforeTemplateValidateEventArgs args) {
        HRImportPlugin.super.beforeTemplateValidate(args);
        // 获取入参
        List<Date> dateRanges = RosterImportExportViewService.getInstance().getDates(args.getExtParams());
        Map<String, List<String>> ignoreValidateMap = Maps.newHashMapWithExpectedSize(1);
        // Without a two-date range, no ignore map is set, so template validation runs over every
        // column.
        if(dateRanges.size() != 2) return ;

        /*
         * 根据开始-截止日期逐天获取对应的字段标识，跳过模板校验。
         */
        List<String> ignoreFieldList = new ArrayList<>(100);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateRanges.get(0));
        // 当前日期字段
        while (!calendar.getTime().after(dateRanges.get(1))) {
            Date date = calendar.getTime();
            // The key format must match beforeCreateHeaderColumn exactly; a column whose key is
            // missing from this list is not skipped by template validation.
            String fieldKey = String.format("rosterdate%s", WTCDateUtils.date2Str(date, "yyyyMMdd"));
            ignoreFieldList.add(fieldKey);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        ignoreValidateMap.put(ROSTER_TABLE_IMPT_ENTITY, ignoreFieldList);
        args.setIgnoreValidateMap(ignoreValidateMap);

    }

    @Override
    public void afterInitContext(AfterInitContextArgs args) {
        HRImportPlugin.super.afterInitContext(args);
        // Names the operation that is run when the imported data is submitted.
        args.setSubmitOP("rostertableimport");
    }

    @Override
    public void beforeLoadEntity(BeforeLoadEntityEventArgs args) {
        HRImportPlugin.super.beforeLoadEntity(args);

        // Narrows entity loading to records whose id is 0.
        args.getCommonFilters().add(new QFilter("id", "=", 0L));
    }

    public void beforeCallOperation(BeforeCallOperationEventArgs args) {
    }

    @Override
    public void beforeValidate(BeforeValidateEventArgs args) {
        HRImportPlugin.super.beforeValidate(args);

        List<ImportBillData> importBillDatas = args.getBillDatas();
        if (CollectionUtils.isEmpty(importBillDatas)) {
            return;
        }

        // Only the first row is read to find the day columns, since every row of the sheet shares
        // the same header.
        JSONObject data = importBillDatas.get(0).getData();
        if (null == data || data.isEmpty()) {
            return;
        }
        // Sorting works because the yyyyMMdd digits sort in calendar order. After the prefix is
        // removed, the first item is the earliest day and the last item is the latest.
        List<String> rosterdates = data.getJSONObject(ROSTER_TABLE_IMPT_ENTITY).keySet().stream()
                .filter(key -> key.startsWith("rosterdate"))
                .sorted().map(str -> str.replace("rosterdate", ""))
                .collect(Collectors.toList());
        if(CollectionUtils.isEmpty(rosterdates)) return ;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Tuple<Date, Date> dateRangeTuple;
        try {
            Date startDate = dateFormat.parse(rosterdates.get(0));
            Date endDate = dateFormat.parse(rosterdates.get(rosterdates.size() - 1));
            dateRangeTuple = new Tuple<>(startDate, endDate);
        } catch (ParseException e) {
            // Stops the whole import, because without a valid range no row can be matched.
            throw new KDBizException("Date format error: " + e.getMessage());
        }

        // The matching service is given the field keys exportfield2 and attfilebase plus the date
        // range. The validator below and afterDataTempStore both treat attfilebase.id as the match
        // result.
        new BillImportMatchAttFileService("exportfield2", null,
                "attfilebase",
                RosterOpTypeEnum.TABLE_IMPORT_PERSON.getOperateName().getLocaleString().getLocaleValue())
                .setSourceDataAttFileNumWithoutDateField(importBillDatas, null, dateRangeTuple);
    }

    @Override
    public void beforeInitValidator(BeforeInitValidatorEventArgs args) {
        HRImportPlugin.super.beforeInitValidator(args);
        args.setValidator(ValidatorEnum.CUSTOM_VALIDATOR, new AbstractValidateHandler() {

            @Override
            public ValidatorOrderEnum setValidatorRole() {
                // Runs after the framework's own validators.
                return ValidatorOrderEnum.AFTER;
            }

            @Override
            public void validate(List<ImportBillData> sourceDataList, ImportLog importLog) {
                for (ImportBillData rowData : sourceDataList) {
                    // Skips rows with no data, and skips all rows when no log is given, since
                    // there is nowhere to write errors.
                    if (rowData.getData() == null || importLog == null) continue;

                    Map<String, Object> dataJson = rowData.getData().getObject(ROSTER_TABLE_IMPT_ENTITY, Map.class);
                    if(dataJson == null) continue;

                    Map<String, Object> attFileData = (Map<String, Object>) dataJson.get("attfilebase");
                    Long fileId = attFileData != null ? (Long) attFileData.get("id") : null;
                    Object exportfield2 = dataJson.get("exportfield2");

                    // A row is reported only when no file id (null or 0) was matched and
                    // exportfield2 holds a string. The message is built from that string, and rows
                    // where exportfield2 is not a string pass with no message.
                    if((fileId == null || fileId == 0) && exportfield2 instanceof String){
                        importLog.writeRowLog(rowData.getSheetName(), rowData.getStartIndex(), rowData.getEndIndex(),
                        BillUnifyKDStringHelper.attErrorByPersonNum(exportfield2.toString()));
                    }
                }
            }
        });
    }

    @Override
    public void afterDataTempStore(AfterDataTempStoreArgs args) {
        HRImportPlugin.super.afterDataTempStore(args);
        if (args.getDatas() == null || args.getDatas().isEmpty()) return;
        // Only the first stored DataSet is read; the try block closes it even when a check throws.
        try (DataSet rows = (DataSet) args.getDatas().values().stream().findFirst().orElse(null)) {
            if(rows == null) return ;

            // 获取导入数据值行号
            Map<Long, List<Integer>> idIndexMap = Maps.newHashMap();
            String sheetName = null;
            for (Row row : rows) {
                ImportBillData billData = SerializationUtils.fromJsonString(row.getString("data"),
                        ImportBillData.class);
                // The first row's sheet name is used for every log entry written by both checks.
                if(sheetName == null) sheetName = billData.getSheetName();
                Map<String, Object> dataJson = billData.getData().getObject(ROSTER_TABLE_IMPT_ENTITY, Map.class);
                // 考勤档案匹配失败的行跳过
                Map<String, Object> attFileData = (Map<String, Object>) dataJson.get("attfilebase");
                // Rows whose file match failed were already reported by the custom validator, so
                // they are left out of both checks.
                if(attFileData == null) continue;

                Long fileId = (Long)attFileData.get("id");
                if(fileId == null || fileId == 0) continue;

                // Groups the sheet's start row numbers by file id; the linked list keeps them in
                // reading order.
                List<Integer> indexes = idIndexMap.computeIfAbsent(fileId, key -> new LinkedList<>());
                indexes.add(billData.getStartIndex());
            }

            // 校验重复
            validateRepeat(args, idIndexMap, sheetName);
            // 校验废弃
            validateDiscard(args, idIndexMap, sheetName);
        }
    }

    /**
     * 校验重复
     */
    private void validateRepeat(AfterDataTempStoreArgs args, Map<Long, List<Integer>> idIndexMap, String sheetName) {
        for (Map.Entry<Long, List<Integer>> entry : idIndexMap.entrySet()) {
            // A file id seen on only one row is not a duplicate.
            if (entry.getValue().size() <= 1) continue;

            // Every row of a repeated file gets its own message listing the other rows. Example:
            // rows 3, 5 and 8 share a file, so row 3 lists 5,8, row 5 lists 3,8 and row 8 lists
            // 3,5.
            for (Integer index : entry.getValue()) {
                String repeatTip = String.format(
                        ResManager.loadKDString("与第%1$s行重复，不可一次性重复导入同一个考勤档案的排班。",
                                "RosterManageImportPlugin_1", "wtc-wts-formplugin"),
                        entry.getValue().stream().filter(num -> !index.equals(num)).map(String::valueOf).collect(Collectors.joining(",")));
                args.getImportLog().writeRowLog(sheetName, index, index, repeatTip);
            }
        }
    }

    /**
     * 校验废弃
     */
    private void validateDiscard(AfterDataTempStoreArgs args, Map<Long, List<Integer>> idIndexMap, String sheetName) {
        // Asks for only the matched files that are current and have usable status "-1". Each file
        // returned marks all its rows as discarded.
        AttFileQueryParam queryParam = new AttFileQueryParam();
        queryParam.setSetBoIds(idIndexMap.keySet());
        queryParam.setBeCurrent(Boolean.TRUE);
        queryParam.setUsableStatus(Sets.newHashSet("-1"));
        List<DynamicObject> fileDys = AttFileQueryServiceImpl.getInstance().queryAttFiles(queryParam);
        if (fileDys.isEmpty()) return;

        for (DynamicObject fileDy : fileDys) {
            long fileId = fileDy.getLong("id");
            // The long id is boxed to Long here, so it matches the Long keys built in
            // afterDataTempStore.
            List<Integer> indexes = idIndexMap.get(fileId);
            if (indexes == null) continue;

            for (Integer index : indexes) {
                String errorTip = ResManager.loadKDString("考勤档案已废弃，无法操作。", "RosterManageImportPlugin_2",
                        "wtc-wts-formplugin");
                args.getImportLog().writeRowLog(sheetName, index, index, errorTip);
            }
        }
    }


    @Override
    public void afterConvertDynamicObjects(AfterConvertDynamicObjectsEventArgs args) {
        HRImportPlugin.super.afterConvertDynamicObjects(args);
        // Only the temp records under the "default" key are filled; if there are none, nothing is
        // changed.
        DynamicObject[] tempDys = (DynamicObject[]) args.getDynamicObjects().get("default");
        if(tempDys == null) return;

        // Links each temp record to its source row by primary key. If two rows share a key, the
        // later row wins.
        Map<Object, ImportBillData> billDataMap = args.getImportBillDatas().stream().collect(
                Collectors.toMap(ImportBillData::getPkId, Function.identity(), (o1, o2) -> o2));

        // The row data is logged only for one-row imports, which keeps large imports out of the
        // log.
        if(LOG.isInfoEnabled() && args.getImportBillDatas().size() == 1){
            LOG.info("RosterManageImportPlugin.afterConvertDynamicObjects.attfileid:{}", args.getImportBillDatas());
        }

        for (DynamicObject tempDy : tempDys) {
            ImportBillData importBillData = billDataMap.get(tempDy.getPkValue());
            if(importBillData == null) continue;

            Map<String, Object> jsonObjMap = (Map<String, Object>)importBillData.getData().get(ROSTER_TABLE_IMPT_ENTITY);
            if(jsonObjMap == null) continue;

            // Only the rosterdate columns with string cell values are kept; fixed columns and
            // non-string values are dropped.
            Map<String, String> dataMap = Maps.newHashMapWithExpectedSize(jsonObjMap.size());
            for (Map.Entry<String, Object> entry : jsonObjMap.entrySet()) {
                if(entry.getKey().startsWith("rosterdate") && entry.getValue() instanceof String){
                    dataMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            // Stores the day cells as JSON in content, keyed by the same rosterdate field keys
            // used in the template header.
            tempDy.set("content", SerializationUtils.toJsonString(dataMap));
        }
    }
}
