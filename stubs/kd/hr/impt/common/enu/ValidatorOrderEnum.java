// Stand-in for the host platform's ValidatorOrderEnum: when a validator runs, or that it does not.
package kd.hr.impt.common.enu;

public enum ValidatorOrderEnum {
    AFTER, IGNORE
}
