// Stand-in for the host platform's ValidatorEnum: the validators of an import.
package kd.hr.impt.common.enu;

public enum ValidatorEnum {
    DATA_RULE_PERM_VALIDATOR, CUSTOM_VALIDATOR
}
