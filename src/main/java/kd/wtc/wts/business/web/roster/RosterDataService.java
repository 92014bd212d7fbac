/*
 * Singleton that finds the employee behind each attendance-file business id, reading only
 * current-version rows of wtp_attfilebase.
 */
package kd.wtc.wts.business.web.roster;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 排班数据服务：查询排班相关的考勤档案数据。
 */
public class RosterDataService {

    private static final RosterDataService INSTANCE = new RosterDataService();

    public static RosterDataService getInstance() {
        return INSTANCE;
    }

    /**
     * File BO id to employee id, from the current attendance files.
     */
    public Map<Long, Long> queryEmployeeIds(List<Long> attFileBoIds) {
        DynamicObject[] files = new HRBaseServiceHelper("wtp_attfilebase").loadDynamicObjectArray(new QFilter[]{
                new QFilter("boid", "in", attFileBoIds), new QFilter("iscurrentversion", "=", Boolean.TRUE)});
        // When two current rows share a boid the first loaded wins; ids with no current row are
        // simply absent from the map.
        return Arrays.stream(files).collect(Collectors.toMap(file -> file.getLong("boid"), file -> file.getLong("employee"), (o1, o2) -> o1));
    }
}
