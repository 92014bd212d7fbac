/*
 * Drives the roster-table import plug-in through two host flows and prints what each hook left on
 * its event arguments. template registers the calling page and runs afterLoadStartPage first,
 * because the header hook and the template-check hook both take that start page's ext params.
 * importRows runs the context and entity-load hooks, builds the sheet's bills, and shows them to
 * the plug-in before validation. It then runs the plug-in's registered validators into one
 * ImportLog. Finally it hands the same bills back as temp-store rows and as converted
 * DynamicObjects that carry the bills' pk ids.
 */
package kd.wtc.wts.example;

import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hies.business.export.ExportHeaderWriterFormat;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.plugin.AfterConvertDynamicObjectsEventArgs;
import kd.hr.impt.common.plugin.AfterDataTempStoreArgs;
import kd.hr.impt.common.plugin.AfterInitContextArgs;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.BeforeCreateHeaderColumnEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.hr.impt.common.plugin.BeforeLoadEntityEventArgs;
import kd.hr.impt.common.plugin.BeforeTemplateValidateEventArgs;
import kd.hr.impt.common.plugin.BeforeValidateEventArgs;
import kd.wtc.wts.formplugin.web.roster.impt.RosterManageImportPlugin;

/**
 * The import framework's part for the roster table import: the template and the import of a sheet.
 */
class RosterImportJobs {

    /**
     * Entity key for each bill's data, for the temp-store dataset and for the converted objects;
     * the row lookup in importRows reads each bill under this key, so input rows are expected to
     * carry no $entity of their own.
     */
    private static final String ENTITY = "wts_rostertableimpt";

    static void template(JSONObject input, PrintWriter out) {
        RosterManageImportPlugin plugin = new RosterManageImportPlugin();
        AfterLoadStartPageEventArgs startPage = new AfterLoadStartPageEventArgs(WtsExample.callingView(input));
        plugin.afterLoadStartPage(startPage);
        out.println("serial mode: " + startPage.isSerialModel() + ", form id: " + startPage.getFormId());

        ExportHeaderWriterFormat header = new ExportHeaderWriterFormat();
        // The header starts with the input's fixed columns only; any field or property the hook
        // adds shows up in the loop below.
        header.getFields().addAll(input.getJSONArray("fixedColumns").toJavaList(String.class));
        plugin.beforeCreateHeaderColumn(new BeforeCreateHeaderColumnEventArgs(Collections.singletonList(header), startPage.getExtParams()));
        out.println("header:");
        for (String field : header.getFields()) {
            // A field with no property entry prints as its bare name; one with an entry also
            // prints its DisplayName and InputDesc.
            Map<?, ?> property = (Map<?, ?>) header.getProperties().get(field);
            out.println("  " + field + (property == null ? "" : " " + property.get("DisplayName") + " " + property.get("InputDesc")));
        }

        // The template check gets the same ext params the start page produced, so it sees whatever
        // afterLoadStartPage put there.
        BeforeTemplateValidateEventArgs templateCheck = new BeforeTemplateValidateEventArgs(startPage.getExtParams());
        plugin.beforeTemplateValidate(templateCheck);
        out.println("ignore map: " + templateCheck.getIgnoreValidateMap());
    }

    static void importRows(JSONObject input, PrintWriter out) {
        RosterManageImportPlugin plugin = new RosterManageImportPlugin();
        AfterInitContextArgs context = new AfterInitContextArgs();
        plugin.afterInitContext(context);
        out.println("submit operation: " + context.getSubmitOP());
        BeforeLoadEntityEventArgs load = new BeforeLoadEntityEventArgs();
        plugin.beforeLoadEntity(load);
        out.println("load filter: " + load.getCommonFilters());

        // Each input row becomes one bill; with no $excelIndex the first row sits on sheet row 2,
        // the second on row 3, and so on.
        List<ImportBillData> billDatas = WtsExample.billDatas(input.getJSONArray("rows"), ENTITY);
        plugin.beforeValidate(new BeforeValidateEventArgs(billDatas));
        for (ImportBillData billData : billDatas) {
            JSONObject row = billData.getData().getJSONObject(ENTITY);
            out.println("row " + billData.getStartIndex() + " " + row.get("exportfield2") + " -> file " + row.get("attfilebase"));
        }
        ImportLog importLog = new ImportLog();
        // Null ext params are passed here, unlike the swap-shift import, which passes the start
        // page's.
        BeforeInitValidatorEventArgs validators = new BeforeInitValidatorEventArgs(null);
        plugin.beforeInitValidator(validators);
        // The validators run after beforeValidate, so they see any change that hook made to the
        // bills.
        WtsExample.validate(validators, billDatas, importLog);

        List<Row> rows = new ArrayList<>();
        // Each bill is serialized to JSON under the column "data", one Row per bill, in the shape
        // of a temp-store dataset.
        billDatas.forEach(billData -> rows.add(new Row(Collections.singletonMap("data", SerializationUtils.toJsonString(billData)))));
        // The same importLog the validators wrote into is passed on, so printLog shows validator
        // and temp-store entries together.
        plugin.afterDataTempStore(new AfterDataTempStoreArgs(Collections.singletonMap(ENTITY, new DataSet(rows)), importLog));
        WtsExample.printLog(importLog, out);

        // One fresh row per bill with only the bill's generated pk id set, so any other value
        // printed below, such as content, comes from the conversion hook.
        DynamicObject[] tempRows = billDatas.stream().map(billData -> {
            DynamicObject tempRow = new DynamicObject(ENTITY);
            tempRow.set("id", billData.getPkId());
            return tempRow;
        }).toArray(DynamicObject[]::new);
        // The temp rows go under the key default, passed alongside the bills whose pk ids they
        // carry.
        plugin.afterConvertDynamicObjects(new AfterConvertDynamicObjectsEventArgs(Collections.singletonMap("default", tempRows), billDatas));
        out.println("temp rows:");
        for (DynamicObject tempRow : tempRows) {
            out.println("  " + tempRow.get("content"));
        }
    }
}
