// Stand-in for the host platform's AfterInitContextArgs: the import context and its submit operation.
package kd.hr.impt.common.plugin;

public class AfterInitContextArgs {
    private String submitOP;

    public String getSubmitOP() {
        return submitOP;
    }

    public void setSubmitOP(String submitOP) {
        this.submitOP = submitOP;
    }
}
