// Stand-in for the host platform's BeforeCreateHeaderColumnEventArgs: the template header about to be written.
package kd.hr.impt.common.plugin;

import java.util.List;

import kd.hr.hies.business.export.ExportHeaderWriterFormat;

public class BeforeCreateHeaderColumnEventArgs {
    private final List<ExportHeaderWriterFormat> headerWriterFormats;
    private final String extParams;

    public BeforeCreateHeaderColumnEventArgs(List<ExportHeaderWriterFormat> headerWriterFormats, String extParams) {
        this.headerWriterFormats = headerWriterFormats;
        this.extParams = extParams;
    }

    public List<ExportHeaderWriterFormat> getHeaderWriterFormats() {
        return headerWriterFormats;
    }

    public String getExtParams() {
        return extParams;
    }
}
