// Stand-in for the host platform's FormOperate: an operation of a form, its name, option and confirmation text.
package kd.bos.form.operate;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OperateOption;

public class FormOperate {
    private final String operateKey;
    private final LocaleString operateName;
    private final OperateOption option = new OperateOption();
    private String confirmMessage;

    public FormOperate(String operateKey, String operateName) {
        this.operateKey = operateKey;
        this.operateName = new LocaleString(operateName);
    }

    public String getOperateKey() {
        return operateKey;
    }

    public LocaleString getOperateName() {
        return operateName;
    }

    public OperateOption getOption() {
        return option;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }
}
