// Stand-in for the host platform's AfterParseBillDataEventArgs: the bills parsed from the sheet.
package kd.hr.impt.common.plugin;

import java.util.List;

import kd.hr.impt.common.dto.ImportBillData;

public class AfterParseBillDataEventArgs {
    private final List<ImportBillData> billDatas;

    public AfterParseBillDataEventArgs(List<ImportBillData> billDatas) {
        this.billDatas = billDatas;
    }

    public List<ImportBillData> getBillDatas() {
        return billDatas;
    }
}
