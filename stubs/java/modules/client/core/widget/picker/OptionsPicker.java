// Stand-in for the option picker library (one column of options in a dialog).
package modules.client.core.widget.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import modules.picker.view.listener.OptionsSelectListener;

import java.util.List;

/**
 * Shows the options as a single-choice list with the selected index checked (none when it is out
 * of range); tapping an option closes the dialog and passes its index to the listener. Closing
 * the dialog otherwise passes nothing. A null list shows an empty dialog.
 */
public class OptionsPicker<T> {

    private AlertDialog dialog;

    public void showPicker(Activity activity, final OptionsSelectListener listener, List<? extends T> options, int selected) {
        int count = options == null ? 0 : options.size();
        CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        int checked = selected >= 0 && selected < count ? selected : -1;
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    ListView list = dialog.getListView();
                    d.dismiss();
                    if (listener != null) {
                        listener.onOptionsSelect(which, 0, 0, list);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }
}
