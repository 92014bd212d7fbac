// Stand-in for the host platform's InitOperateOptionEventArgs: an operation being set up.
package kd.bos.form.events;

import kd.bos.form.operate.FormOperate;

public class InitOperateOptionEventArgs {
    private final FormOperate source;

    public InitOperateOptionEventArgs(FormOperate source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
