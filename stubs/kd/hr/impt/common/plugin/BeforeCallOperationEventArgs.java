// Stand-in for the host platform's BeforeCallOperationEventArgs.
package kd.hr.impt.common.plugin;

public class BeforeCallOperationEventArgs {
}
