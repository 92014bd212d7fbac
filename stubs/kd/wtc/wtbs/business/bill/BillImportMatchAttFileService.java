// Stand-in for the host platform's BillImportMatchAttFileService: matches imported rows to the stored attendance files (wtp_attfilebase).
package kd.wtc.wtbs.business.bill;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.wtc.wtbs.common.util.Tuple;

public class BillImportMatchAttFileService {
    private static final String ENTRY_PREFIX = "entryentity.";
    private final String personNumKey;
    private final String dateKey;
    private final String attFileKey;

    public BillImportMatchAttFileService(String personNumKey, String dateKey, String attFileKey, String billName) {
        this.personNumKey = personNumKey;
        this.dateKey = dateKey;
        this.attFileKey = attFileKey;
    }

    /** Matches each bill by its person number to the file valid on the bill's date, or on every date of its entries. */
    public void setSourceDataAttFileNum(List<ImportBillData> billDatas, Object context) {
        for (ImportBillData billData : billDatas) {
            JSONObject bill = billData.getData().getJSONObject(billData.getMainEntityId());
            List<Date> dates = dateKey.startsWith(ENTRY_PREFIX) ? getEntryDate(billData)
                    : Collections.singletonList(bill.getDate(dateKey));
            match(bill, file -> !dates.isEmpty() && dates.stream().allMatch(date -> validOn(file, date, date)));
        }
    }

    /** Matches each row by its person number to the file valid on the row's date. */
    public void setSourceDataAttFileNum(JSONArray rows, ImportLog importLog) {
        for (Object row : rows) {
            Date date = ((JSONObject) row).getDate(dateKey);
            match((JSONObject) row, file -> validOn(file, date, date));
        }
    }

    /** Matches each bill by its person number to a file valid at some point of the range. */
    public void setSourceDataAttFileNumWithoutDateField(List<ImportBillData> billDatas, ImportLog importLog, Tuple<Date, Date> range) {
        for (ImportBillData billData : billDatas) {
            match(billData.getData().getJSONObject(billData.getMainEntityId()), file -> validOn(file, range.getKey(), range.getValue()));
        }
    }

    public List<Date> getEntryDate(ImportBillData billData) {
        JSONArray entries = billData.getData().getJSONObject(billData.getMainEntityId()).getJSONArray("entryentity");
        String field = dateKey.substring(ENTRY_PREFIX.length());
        return entries == null ? Collections.emptyList() : entries.stream()
                .map(entry -> ((JSONObject) entry).getDate(field)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static boolean validOn(DynamicObject file, Date from, Date to) {
        return from != null && to != null && !file.getDate("startdate").after(to) && !file.getDate("enddate").before(from);
    }

    private void match(JSONObject row, Predicate<DynamicObject> valid) {
        String personNumber = row.getString(personNumKey);
        if (personNumber == null) {
            return;
        }
        DynamicObject[] files = new HRBaseServiceHelper("wtp_attfilebase").loadDynamicObjectArray(new QFilter[]{
                new QFilter("personnumber", "=", personNumber), new QFilter("iscurrentversion", "=", Boolean.TRUE)});
        Arrays.stream(files).filter(valid).findFirst().ifPresent(file -> {
            JSONObject attFile = new JSONObject();
            attFile.put("id", file.getLong("boid"));
            attFile.put("number", file.getString("number"));
            row.put(attFileKey, attFile);
        });
    }
}
