// Stand-in for the host platform's MessageBoxClosedEvent: the user's answer to a confirmation.
package kd.bos.form.events;

public class MessageBoxClosedEvent {
    private final String callBackId;
    private final boolean yes;

    public MessageBoxClosedEvent(String callBackId, boolean yes) {
        this.callBackId = callBackId;
        this.yes = yes;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public boolean isYes() {
        return yes;
    }
}
