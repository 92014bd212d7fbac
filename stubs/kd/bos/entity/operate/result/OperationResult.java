// Stand-in for the host platform's OperationResult: an operation's errors and the warnings a user may confirm.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
    private final List<String> errors = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    public boolean isSuccess() {
        return errors.isEmpty() && warnings.isEmpty();
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public List<String> getMessages() {
        List<String> messages = new ArrayList<>(errors);
        messages.addAll(warnings);
        return messages;
    }
}
