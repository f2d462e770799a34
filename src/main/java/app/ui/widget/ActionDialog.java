/*
 * Base for dialogs with a confirm/cancel pair: subclasses call the stored ActionListener from
 * their buttons, and callers register it with setActionListener before the user taps.
 */
package app.ui.widget;

import android.content.Context;

public abstract class ActionDialog extends BaseDialog {

    public ActionListener listener;

    public interface ActionListener {
        void onConfirm();
        void onCancel();
    }

    public ActionDialog(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }
}
