// Stand-in for the host platform's ListView: a list page that records what it is asked to show or run.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

public class ListView implements IFormView {
    private final IPageCache pageCache = new IPageCache();
    private final FormShowParameter formShowParameter;
    private final List<String> actions = new ArrayList<>();
    private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

    public ListView(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    /**
     * The stub only appends each notification, dialog or operation request to the actions list as
     * text, whereas the platform's list view sends these to the client for the user to see or run;
     * a confirmation here never gets an answer, so its callback must be driven by hand.
     */
    @Override
    public void showSuccessNotification(String message) {
        actions.add("success: " + message);
    }

    @Override
    public void showTipNotification(String message) {
        actions.add("tip: " + message);
    }

    @Override
    public void showOperationResult(OperationResult result, String operateName) {
        actions.add("operation result of " + operateName + ": " + result.getMessages());
    }

    @Override
    public void showConfirm(String message, String callBackId) {
        actions.add("confirm " + callBackId + ": " + message);
    }

    @Override
    public void invokeOperation(String operateKey) {
        actions.add("invoke: " + operateKey);
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(ListSelectedRowCollection selectedRows) {
        this.selectedRows = selectedRows;
    }

    /** What the page was asked to show or run, in order. */
    public List<String> getActions() {
        return actions;
    }
}
