/*
 * Drives the swap-shift bill list plug-in on a list view of wts_swshiftbill. It covers discard
 * option set-up, a batch of operations each with its own selection, a confirm callback, the list
 * filter, filter-panel searches and the formatting of shift-time cells for one page. After each
 * step the view's queued actions are printed and then cleared, so the next print shows only what
 * that step added. One view and one plug-in serve all steps, so a selection set on the view stays
 * until a later step replaces it.
 */
package kd.wtc.wts.example;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.BeforePackageDataEvent;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.InitOperateOptionEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wts.formplugin.web.swshift.SwShiftBillList;

/**
 * The list form's part for the swap-shift bill list: operations, filtering and the shift-time columns.
 */
class SwShiftListJob {

    /**
     * Field that both the list filter and the filter-panel searches build their date range on.
     */
    private static final String QUERY_DATE_FIELD = "swshiftquerydate";

    static void run(JSONObject input, PrintWriter out) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("wts_swshiftbill");
        ListView view = new ListView(parameter);
        SwShiftBillList plugin = new SwShiftBillList();
        // The view is attached before any hook runs, since the hooks below act on it.
        plugin.setView(view);

        // The initial selection from selected is in place before the discard option is
        // initialised.
        view.setSelectedRows(selectedRows(input.getJSONArray("selected")));
        FormOperate discard = new FormOperate("discard", "废弃");
        plugin.initOperateOption(new InitOperateOptionEventArgs(discard));
        // Prints the confirm text and the op_afterconfirm variable as the hook left them on the
        // discard operation.
        out.println("discard: " + discard.getConfirmMessage() + " op_afterconfirm=" + discard.getOption().getVariableValue("op_afterconfirm"));

        for (Object item : input.getJSONArray("operations")) {
            JSONObject operation = (JSONObject) item;
            // Each operation replaces the selection with its own rows before its hook runs.
            view.setSelectedRows(selectedRows(operation.getJSONArray("rows")));
            BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate(operation.getString("key"), operation.getString("name")));
            plugin.beforeDoOperation(args);
            // cancelled shows whether beforeDoOperation cancelled this operation; the actions list
            // shows anything it queued on the view.
            out.println(operation.getString("key") + ": cancelled=" + args.isCancel() + " " + view.getActions());
            view.getActions().clear();
        }
        // The callback id is taken from the input's confirm text.
        plugin.confirmCallBack(new MessageBoxClosedEvent(input.getString("confirm"), true));
        out.println("confirmed " + input.getString("confirm") + ": " + view.getActions());
        view.getActions().clear();

        JSONObject listFilter = input.getJSONObject("listFilter");
        // The list filter arrives as one date-range QFilter, the same shape dateRange builds for
        // searches.
        SetFilterEvent filterEvent = new SetFilterEvent(Lists.newArrayList(dateRange(listFilter)));
        plugin.setFilter(filterEvent);
        out.println("filter: " + filterEvent.getQFilters() + " order by " + filterEvent.getOrderBy());

        for (Object item : input.getJSONArray("searches")) {
            JSONObject search = (JSONObject) item;
            Map<String, List<Object>> commonFilter = new HashMap<>();
            List<QFilter> qFilters = new ArrayList<>();
            // A search without start sends an empty common filter and no QFilters, which stands
            // for a cleared filter panel.
            if (search.containsKey("start")) {
                commonFilter.put("FieldName", Lists.newArrayList(QUERY_DATE_FIELD));
                // Value holds the start and end text; it is printed after the hook, so any change
                // the hook makes to it shows.
                commonFilter.put("Value", Lists.newArrayList(search.getString("start"), search.getString("end")));
                qFilters.add(dateRange(search));
            }
            plugin.filterContainerSearchClick(new FilterContainerSearchClickArgs(commonFilter, qFilters));
            out.println("search " + search + ": " + view.getActions() + " Value " + commonFilter.get("Value"));
            view.getActions().clear();
        }

        List<DynamicObject> page = new ArrayList<>();
        for (Object item : input.getJSONArray("page")) {
            DynamicObject row = new DynamicObject("wts_swshiftbill");
            ((JSONObject) item).forEach(row::set);
            page.add(row);
        }
        // The whole page is handed over once, before any single cell is packaged.
        plugin.beforePackageData(new BeforePackageDataEvent(page));
        for (DynamicObject row : page) {
            StringBuilder cells = new StringBuilder("row " + row.getPkValue());
            for (String fieldKey : new String[]{"beforeshifttime", "aftershifttime"}) {
                // An empty anonymous subclass supplies a column descriptor carrying just the field
                // key.
                PackageDataEvent cell = new PackageDataEvent(new AbstractColumnDesc(fieldKey) { }, row);
                plugin.packageData(cell);
                cells.append(" ").append(fieldKey).append("=").append(cell.getFormatValue());
            }
            out.println(cells);
        }
    }

    /**
     * One selected row per id, in input order.
     */
    private static ListSelectedRowCollection selectedRows(JSONArray ids) {
        ListSelectedRowCollection rows = new ListSelectedRowCollection();
        ids.forEach(id -> rows.add(new ListSelectedRow(id)));
        return rows;
    }

    /** The query date from start, with the end as a nested filter, as the list and the filter panel give it. */
    private static QFilter dateRange(JSONObject range) {
        // Both bounds are inclusive, so a search whose start and end are the same day matches that
        // day.
        return new QFilter(QUERY_DATE_FIELD, ">=", range.getDate("start")).and(new QFilter(QUERY_DATE_FIELD, "<=", range.getDate("end")));
    }
}
