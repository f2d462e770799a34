/*
 * Builds a picker on the layout dialog_choice. The title and list views are looked up once in the
 * constructor, and the two buttons report to the listener held by the base dialog. Items come from
 * a plain string array shown in the platform's single-choice row layout, and the answer is the
 * checked row's position.
 */
package app.common.base.widget.choice;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

import app.ui.widget.ActionDialog;

/**
 * 单选弹窗: a title, a single-choice list and cancel/confirm buttons. Confirm only tells the
 * listener, which reads getSelectedIndex and dismisses; cancel tells the listener and closes.
 */
public class ChoiceDialog extends ActionDialog {
    public TextView titleView;
    public ListView listView;

    public ChoiceDialog(@NonNull Context context) {
        super(context);
        this.titleView = findViewById(R.id.title);
        this.listView = findViewById(R.id.listview);
        findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Dismisses even with no listener, so cancel always closes the dialog.
                dismiss();
            }
        });
        findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here dismisses; without a listener the confirm button does nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setTitleResId(int title) {
        titleView.setText(title);
    }

    public void setItems(String[] items) {
        // Each call builds a new adapter from the array, replacing the previous items.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
    }

    public void setSelectedIndex(int index) {
        // Call this after setItems, because setting an adapter clears the list's checked rows.
        listView.setItemChecked(index, true);
    }

    /**
     * -1 when nothing is checked.
     */
    public int getSelectedIndex() {
        return listView.getCheckedItemPosition();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choice;
    }
}
