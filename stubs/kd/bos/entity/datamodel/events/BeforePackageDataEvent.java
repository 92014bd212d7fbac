// Stand-in for the host platform's BeforePackageDataEvent: the rows of the list page about to be shown.
package kd.bos.entity.datamodel.events;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BeforePackageDataEvent {
    private final List<DynamicObject> pageData;

    public BeforePackageDataEvent(List<DynamicObject> pageData) {
        this.pageData = pageData;
    }

    public List<DynamicObject> getPageData() {
        return pageData;
    }
}
