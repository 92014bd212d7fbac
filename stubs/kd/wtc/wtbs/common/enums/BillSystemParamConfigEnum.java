// Stand-in for the host platform's BillSystemParamConfigEnum: the bill types with a date-range parameter.
package kd.wtc.wtbs.common.enums;

public enum BillSystemParamConfigEnum {
    SHIFT
}
