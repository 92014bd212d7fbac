// Stand-in for the host platform's WeekLoopDayEnum: the days of the week, Monday 1 to Sunday 7.
package kd.wtc.wtbs.business.cirenum;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;

public enum WeekLoopDayEnum {
    MONDAY(1, "星期一"), TUESDAY(2, "星期二"), WEDNESDAY(3, "星期三"), THURSDAY(4, "星期四"),
    FRIDAY(5, "星期五"), SATURDAY(6, "星期六"), SUNDAY(7, "星期日");

    private final int key;
    private final String name;

    WeekLoopDayEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public static WeekLoopDayEnum getByKey(int key) {
        return Arrays.stream(values()).filter(day -> day.key == key).findFirst().orElse(null);
    }

    public String getName() {
        return ResManager.loadKDString(name, "WeekLoopDayEnum_" + key, "wtc-wtbs-business");
    }
}
