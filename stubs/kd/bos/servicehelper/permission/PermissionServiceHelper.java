// Stand-in for the host platform's PermissionServiceHelper: whether a stored user (bos_user) is a super user.
package kd.bos.servicehelper.permission;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PermissionServiceHelper {
    public static boolean isSuperUser(long userId) {
        DynamicObject user = new HRBaseServiceHelper("bos_user").loadSingle(userId);
        return user != null && Boolean.TRUE.equals(user.get("issuperuser"));
    }
}
