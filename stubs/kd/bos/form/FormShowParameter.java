// Stand-in for the host platform's FormShowParameter: how a page was opened.
package kd.bos.form;

public class FormShowParameter {
    private String checkRightAppId;

    public String getCheckRightAppId() {
        return checkRightAppId;
    }

    public void setCheckRightAppId(String checkRightAppId) {
        this.checkRightAppId = checkRightAppId;
    }
}
