// Stand-in for the host platform's MultiLangEnumBridge: the localized name of an enum constant.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.LocaleString;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String project;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
        this.key = key;
        this.project = project;
    }

    public LocaleString getLocaleString() {
        return new LocaleString(ResManager.loadKDString(text, key, project));
    }
}
