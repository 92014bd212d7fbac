/*
 * Drives the swap-shift bill import plug-in for one user: start page, the attendance-file lookup
 * filter, bill parsing, pre-validation and validators. It then prints each bill's files and the
 * import log. The current user is set before any hook runs. Errors given as earlier in the input
 * are written into the log before the validators run, so the printed log holds both.
 */
package kd.wtc.wts.example;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.AfterParseBillDataEventArgs;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs;
import kd.hr.impt.common.plugin.BeforeValidateEventArgs;
import kd.wtc.wts.formplugin.web.swshift.impt.SwShiftHRImportPlugin;

/**
 * The import framework's part for the swap-shift bill import.
 */
class SwShiftImportJob {

    private static final String ENTITY = "wts_swshiftbill";

    static void run(JSONObject input, PrintWriter out) {
        // Set before the plug-in is built so every hook sees this user; getLongValue gives 0 when
        // user is missing.
        RequestContext.get().setCurrUserId(input.getLongValue("user"));
        SwShiftHRImportPlugin plugin = new SwShiftHRImportPlugin();
        AfterLoadStartPageEventArgs startPage = new AfterLoadStartPageEventArgs(WtsExample.callingView(input));
        plugin.afterLoadStartPage(startPage);
        out.println("ext params: " + startPage.getExtParams());

        // The lookup starts with only the current-version filter; printing before and after the
        // hook shows what it added or replaced.
        BeforeQueryRefBdEventArgs lookup = new BeforeQueryRefBdEventArgs(false, "attfile", startPage.getExtParams(),
                new QFilter[]{new QFilter("iscurrentversion", "=", Boolean.TRUE)});
        out.println("lookup filters before: " + Arrays.toString(lookup.getFilters()));
        plugin.beforeQueryRefBd(lookup);
        out.println("lookup filters after: " + Arrays.toString(lookup.getFilters()));

        List<ImportBillData> billDatas = WtsExample.billDatas(input.getJSONArray("bills"), ENTITY);
        // afterParseBillData runs before beforeValidate, matching the order parse then validate.
        plugin.afterParseBillData(new AfterParseBillDataEventArgs(billDatas));
        plugin.beforeValidate(new BeforeValidateEventArgs(billDatas));
        // Unlike the roster import, the validator hook here gets the start page's ext params.
        BeforeInitValidatorEventArgs validators = new BeforeInitValidatorEventArgs(startPage.getExtParams());
        plugin.beforeInitValidator(validators);
        ImportLog importLog = new ImportLog();
        JSONArray earlierErrors = input.getJSONArray("earlierErrors");
        // Each earlier error is logged on Sheet1, the sheet name billDatas gives every bill, with
        // the same row as start and end.
        earlierErrors.forEach(error -> importLog.writeRowLog("Sheet1", ((JSONObject) error).getIntValue("row"),
                ((JSONObject) error).getIntValue("row"), ((JSONObject) error).getString("message")));
        WtsExample.validate(validators, billDatas, importLog);

        for (ImportBillData billData : billDatas) {
            // The bill is read under its mainEntityId, so a row given its own $entity is still
            // found.
            JSONObject bill = billData.getData().getJSONObject(billData.getMainEntityId());
            out.print("bill " + billData.getStartIndex() + " attfile " + bill.get("attfile"));
            JSONArray entries = bill.getJSONArray("entryentity");
            // Prints toattfilebo for every entry of the bill; each bill is expected to have an
            // entryentity array.
            entries.forEach(entry -> out.print(" toattfilebo " + ((JSONObject) entry).get("toattfilebo")));
            out.println();
        }
        WtsExample.printLog(importLog, out);
    }
}
