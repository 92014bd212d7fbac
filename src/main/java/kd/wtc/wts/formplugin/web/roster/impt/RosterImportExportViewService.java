/*
 * A shared singleton reads back the date range that the import start page wrote into
 * Base64-encoded ext params, turning its yyyy-MM-dd strings into dates.
 */
package kd.wtc.wts.formplugin.web.roster.impt;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * 排班表格导入导出参数服务：读回导入启动页写入的日期范围。
 */
public class RosterImportExportViewService {

    private static final RosterImportExportViewService INSTANCE = new RosterImportExportViewService();

    public static RosterImportExportViewService getInstance() {
        return INSTANCE;
    }

    /**
     * The dates stored in the Base64 ext params under dateRange, start then end; empty without ext params.
     */
    @SuppressWarnings("unchecked")
    public List<Date> getDates(String extParams) {
        if (HRStringUtils.isEmpty(extParams)) {
            return Collections.emptyList();
        }
        // The decoded map must hold a dateRange list, since it is streamed below without a null
        // check.
        Map<String, Object> map = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(extParams);
        List<String> dateRange = (List<String>) map.get("dateRange");
        // Null entries, and strings that str2Date turns into null, are dropped while order is
        // kept. For example, ["2026-12-01", null, "2026-12-31"] gives two dates, start then end.
        return dateRange.stream().filter(Objects::nonNull).map(date -> WTCDateUtils.str2Date(date, "yyyy-MM-dd"))
                .filter(Objects::nonNull).collect(Collectors.toList());
    }
}
