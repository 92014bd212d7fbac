/*
 * Entry point for running one named job against a JSON input and returning the printed text. run
 * empties the helper stores and the session, saves the input's store rows, then dispatches to the
 * job class, which calls the plug-in hooks and prints into one shared writer. The static helpers
 * are what the job classes share: registering a calling page, turning sheet rows into
 * ImportBillData, running registered validators, and printing logs and fields.
 */
package kd.wtc.wts.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorOrderEnum;
import kd.hr.impt.common.plugin.BeforeInitValidatorEventArgs;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Does the host's part for one job: stores the input's data, calls the plug-in's hooks in the host's order and prints what came back.
 */
public class WtsExample {

    public static void main(String[] args) throws IOException {
        // args[0] is the job name and args[1] the input file path; the file is read as UTF-8.
        String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        System.out.print(run(args[0], JSON.parseObject(json)));
    }

    public static String run(String job, JSONObject input) {
        // Stores and session are cleared first, so each run sees only the rows and views this
        // input supplies.
        HRBaseServiceHelper.clearAll();
        SessionManager.getCurrent().clear();
        JSONObject store = input.getJSONObject("store");
        if (store != null) {
            // Each key of store is an entity name mapped to an array of rows, and every row is
            // saved separately.
            store.forEach((entity, rows) -> ((JSONArray) rows).forEach(row -> save(entity, (JSONObject) row)));
        }
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        // An unknown job throws only after the store rows were already saved.
        switch (job) {
            case "roster-template":
                RosterImportJobs.template(input, out);
                break;
            case "roster-import":
                RosterImportJobs.importRows(input, out);
                break;
            case "roster-task":
                RosterTaskJobs.run(input, out);
                break;
            case "roster-terminate":
                RosterTaskJobs.terminate(input, out);
                break;
            case "swshift-list":
                SwShiftListJob.run(input, out);
                break;
            case "swshift-import":
                SwShiftImportJob.run(input, out);
                break;
            default:
                throw new IllegalArgumentException("unknown job: " + job);
        }
        // The writer is flushed before its text is read, or buffered output could be missing.
        out.flush();
        return text.toString();
    }

    /** Saves one row in the store; yyyy-MM-dd texts become dates. */
    static void save(String entity, JSONObject row) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject data = helper.generateEmptyDynamicObject();
        // Only strings of the form dddd-dd-dd become dates; other strings and non-strings are
        // stored as given.
        row.forEach((key, value) -> data.set(key, value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}")
                ? WTCDateUtils.str2Date((String) value, "yyyy-MM-dd") : value));
        helper.save(data);
    }

    /** Registers the calling page of the input, if it names one, and gives its page id. */
    static String callingView(JSONObject input) {
        JSONObject view = input.getJSONObject("view");
        // With no view in the input nothing is registered and the fixed page id no-view is
        // returned.
        if (view == null) {
            return "no-view";
        }
        ListShowParameter parameter = new ListShowParameter();
        parameter.setCheckRightAppId(view.getString("appId"));
        parameter.setBillFormId(view.getString("billFormId"));
        ListView listView = new ListView(parameter);
        JSONObject cache = view.getJSONObject("pageCache");
        if (cache != null) {
            // Page cache values are cast to String, so each must be a JSON string.
            cache.forEach((key, value) -> listView.getPageCache().put(key, (String) value));
        }
        // The view is registered in the session under its pageId, which is the id returned to the
        // caller for the start-page event.
        SessionManager.getCurrent().addView(view.getString("pageId"), listView);
        return view.getString("pageId");
    }

    /** The sheet's bills as the import framework hands them on, each on its own sheet row, of the entity its $entity names or else of entityId. */
    static List<ImportBillData> billDatas(JSONArray bills, String entityId) {
        List<ImportBillData> billDatas = new ArrayList<>();
        for (int i = 0; i < bills.size(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            ImportBillData billData = new ImportBillData();
            String mainEntityId = bill.containsKey("$entity") ? bill.getString("$entity") : entityId;
            JSONObject data = new JSONObject();
            data.put(mainEntityId, bill);
            billData.setData(data);
            billData.setSheetName("Sheet1");
            // Without $excelIndex a bill's row is its position plus 2, so the first bill (i = 0)
            // sits on row 2 and the third (i = 2) on row 4; start and end are the same row.
            int row = bill.containsKey("$excelIndex") ? bill.getIntValue("$excelIndex") : i + 2;
            billData.setStartIndex(row);
            billData.setEndIndex(row);
            // Every bill gets a fresh generated pk id; the roster import later copies it onto its
            // converted temp rows.
            billData.setPkId(IDService.get().genLongId());
            billData.setMainEntityId(mainEntityId);
            billDatas.add(billData);
        }
        return billDatas;
    }

    /** Runs the validators a plug-in registered, in their order, leaving out the ignored ones. */
    static void validate(BeforeInitValidatorEventArgs args, List<ImportBillData> billDatas, ImportLog importLog) {
        // Handlers run in the map's iteration order; any whose role is IGNORE is skipped, and each
        // other one validates the whole list into the same log.
        args.getValidators().values().stream().filter(handler -> handler.setValidatorRole() != ValidatorOrderEnum.IGNORE)
                .forEach(handler -> handler.validate(billDatas, importLog));
    }

    static void printLog(ImportLog importLog, PrintWriter out) {
        out.println("import log:");
        // Each row log is printed through its own string form, one per line.
        importLog.getRowLogs().forEach(row -> out.println("  " + row));
    }

    /** The row's values under the keys, dates as yyyy-MM-dd. */
    static String fields(DynamicObject row, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            Object value = row.get(key);
            // Dates print as yyyy-MM-dd; any other value, null included, prints through string
            // concatenation.
            values.add(key + "=" + (value instanceof Date ? WTCDateUtils.date2Str((Date) value, "yyyy-MM-dd") : value));
        }
        return String.join(", ", values);
    }
}
