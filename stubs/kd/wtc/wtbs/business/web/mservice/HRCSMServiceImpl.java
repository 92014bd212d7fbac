// Stand-in for the host platform's HRCSMServiceImpl: a user's stored data rule (wtbs_datarule) as a filter.
package kd.wtc.wtbs.business.web.mservice;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HRCSMServiceImpl implements IHRCSMService {
    private static final HRCSMServiceImpl INSTANCE = new HRCSMServiceImpl();

    public static HRCSMServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public QFilter getDataRuleForBdProp(long userId, String appId, String formId, String propKey, String permItemId, Map<String, Object> params) {
        DynamicObject[] rules = new HRBaseServiceHelper("wtbs_datarule").loadDynamicObjectArray(new QFilter[]{
                new QFilter("user", "=", userId), new QFilter("appid", "=", appId),
                new QFilter("formid", "=", formId), new QFilter("prop", "=", propKey)});
        return rules.length == 0 ? null : new QFilter(rules[0].getString("field"), rules[0].getString("cp"), rules[0].get("value"));
    }
}
