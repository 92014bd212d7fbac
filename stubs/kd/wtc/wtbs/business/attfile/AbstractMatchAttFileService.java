// Stand-in for the host platform's AbstractMatchAttFileService: readies parsed bills for matching to attendance files.
package kd.wtc.wtbs.business.attfile;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.plugin.AfterParseBillDataEventArgs;

public abstract class AbstractMatchAttFileService {
    /** Gives a bill without a person number the first one its entries hold, so that its file can be matched. */
    public static void buildBillData(AfterParseBillDataEventArgs args, String entryKey, String personNumKey, String attFileKey) {
        for (ImportBillData billData : args.getBillDatas()) {
            JSONObject bill = billData.getData().getJSONObject(billData.getMainEntityId());
            JSONArray entries = bill.getJSONArray(entryKey);
            if (bill.get(personNumKey) != null || bill.get(attFileKey) != null || entries == null) {
                continue;
            }
            entries.stream().map(entry -> ((JSONObject) entry).get(personNumKey)).filter(number -> number != null)
                    .findFirst().ifPresent(number -> bill.put(personNumKey, number));
        }
    }
}
