/*
 * Bottom-anchored confirmation dialog with a title, a message and two buttons. The texts and
 * button colours are set from resource IDs and colour ints. Button handlers are attached in
 * onCreate, so they are in place from the first show. Cancel notifies the listener and closes the
 * dialog; confirm only notifies it.
 */
package app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

/**
 * 确认弹窗
 */
public class ConfirmDialog extends ActionDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    public ConfirmDialog(@NonNull Context context) {
        super(context);

        this.titleView = findViewById(R.id.title);
        this.contentView = findViewById(R.id.content);
        this.leftButton = findViewById(R.id.left_button);
        this.rightButton = findViewById(R.id.right_button);

        // Set after super so the base onCreate anchors this dialog to the bottom on its first
        // show.
        mIsShowBottom = true;
    }

    public void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonText(int text) {
        rightButton.setText(text);
    }

    public void setRightButtonColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setTitleText(int text) {
        // Shows the title, which may have been hidden with setTitleVisible(false).
        setTitleVisible(true);
        titleView.setText(text);
    }

    public void setTitleVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentText(int text) {
        contentView.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                // Dismisses even with no listener, so cancel always closes the dialog.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the listener must call dismiss if the dialog should
                // close.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
