// Stand-in for the host platform's IHRCSMService: users' data rules.
package kd.wtc.wtbs.business.web.mservice;

import java.util.Map;

import kd.bos.orm.query.QFilter;

public interface IHRCSMService {
    QFilter getDataRuleForBdProp(long userId, String appId, String formId, String propKey, String permItemId, Map<String, Object> params);
}
