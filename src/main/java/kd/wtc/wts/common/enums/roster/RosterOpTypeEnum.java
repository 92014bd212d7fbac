/*
 * Kinds of roster operation, each holding a multi-language name built from default Chinese text, a
 * resource key and the wtc-wts-common resource project; getOperateName hands that bridge out.
 */
package kd.wtc.wts.common.enums.roster;

import kd.bos.dataentity.resource.MultiLangEnumBridge;

/**
 * 排班操作类型。
 */
public enum RosterOpTypeEnum {

    TABLE_IMPORT_PERSON(new MultiLangEnumBridge("表格导入排班", "RosterOpTypeEnum_0", "wtc-wts-common")),

    SYNC_ROSTER_FROM_ATTFILE_AUTO(new MultiLangEnumBridge("考勤档案自动同步排班", "RosterOpTypeEnum_1", "wtc-wts-common"));

    private final MultiLangEnumBridge operateName;

    RosterOpTypeEnum(MultiLangEnumBridge operateName) {
        this.operateName = operateName;
    }

    public MultiLangEnumBridge getOperateName() {
        return operateName;
    }
}
