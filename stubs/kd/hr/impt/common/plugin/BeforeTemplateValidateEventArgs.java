// Stand-in for the host platform's BeforeTemplateValidateEventArgs: the template check and the columns it skips.
package kd.hr.impt.common.plugin;

import java.util.List;
import java.util.Map;

public class BeforeTemplateValidateEventArgs {
    private final String extParams;
    private Map<String, List<String>> ignoreValidateMap;

    public BeforeTemplateValidateEventArgs(String extParams) {
        this.extParams = extParams;
    }

    public String getExtParams() {
        return extParams;
    }

    public Map<String, List<String>> getIgnoreValidateMap() {
        return ignoreValidateMap;
    }

    public void setIgnoreValidateMap(Map<String, List<String>> ignoreValidateMap) {
        this.ignoreValidateMap = ignoreValidateMap;
    }
}
