package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.transsion.dorrezo.R;

/**
 * A message dialog. With a pending action it offers a retry button that runs the action once.
 */
public class DialogHelper {

    public interface RetryAction {
        void onRetry();
    }

    public final Context context;
    public String message;
    public RetryAction pendingAction;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Keeps the action and shows the dialog offering to retry it. */
    public void setPendingAction(RetryAction action) {
        this.pendingAction = action;
        show();
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message != null ? message : context.getString(R.string.request_failed_retry));
        if (pendingAction != null) {
            final RetryAction action = pendingAction;
            pendingAction = null;
            builder.setPositiveButton(R.string.retry, (dialog, which) -> action.onRetry());
            builder.setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
    }
}
