// Stand-in for the host platform's IFormView: an open page and what it is asked to show or run.
package kd.bos.form;

import kd.bos.entity.operate.result.OperationResult;

public interface IFormView {
    IPageCache getPageCache();

    FormShowParameter getFormShowParameter();

    void showSuccessNotification(String message);

    void showTipNotification(String message);

    void showOperationResult(OperationResult result, String operateName);

    void showConfirm(String message, String callBackId);

    void invokeOperation(String operateKey);
}
