package kd.wtc.wts.formplugin.web.roster.impt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import kd.bos.list.ListShowParameter;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.hr.hies.business.export.ExportHeaderWriterFormat;
import kd.hr.impt.common.plugin.AfterLoadStartPageEventArgs;
import kd.hr.impt.common.plugin.BeforeCreateHeaderColumnEventArgs;
import kd.hr.impt.common.plugin.BeforeTemplateValidateEventArgs;

public class RosterManageImportPluginTest {

    @Test
    public void templateGetsOneColumnADayAndExemptsThem() {
        ListView rosterView = new ListView(new ListShowParameter());
        rosterView.getPageCache().put("datepickerstart", "2026-12-06");
        rosterView.getPageCache().put("datepickerend", "2026-12-07");
        SessionManager.getCurrent().addView("roster", rosterView);
        RosterManageImportPlugin plugin = new RosterManageImportPlugin();

        AfterLoadStartPageEventArgs start = new AfterLoadStartPageEventArgs("roster");
        plugin.afterLoadStartPage(start);
        ExportHeaderWriterFormat header = new ExportHeaderWriterFormat();
        header.getFields().add("exportfield2");
        plugin.beforeCreateHeaderColumn(new BeforeCreateHeaderColumnEventArgs(Collections.singletonList(header), start.getExtParams()));
        BeforeTemplateValidateEventArgs check = new BeforeTemplateValidateEventArgs(start.getExtParams());
        plugin.beforeTemplateValidate(check);

        assertEquals(Arrays.asList("exportfield2", "rosterdate20261206", "rosterdate20261207"), header.getFields());
        assertEquals("2026-12-06(星期日)", ((Map<?, ?>) header.getProperties().get("rosterdate20261206")).get("DisplayName"));
        assertEquals("2026-12-07(星期一)", ((Map<?, ?>) header.getProperties().get("rosterdate20261207")).get("DisplayName"));
        assertEquals(Arrays.asList("rosterdate20261206", "rosterdate20261207"), check.getIgnoreValidateMap().get("wts_rostertableimpt"));
    }
}
