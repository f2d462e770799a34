/*
 * Base for bottom-anchored dialogs with a title, a text field and two buttons. Subclasses supply a
 * layout with these view IDs and may restrict input through getInputView. Cancel notifies the
 * listener and closes the dialog. Confirm only notifies it, and the listener reads getInputText
 * and decides whether to dismiss.
 */
package app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

/**
 * 输入弹窗
 */
public abstract class InputDialog extends ActionDialog {
    public TextView titleView;
    public EditText inputView;
    public TextView leftButton;
    public TextView rightButton;

    public InputDialog(@NonNull Context context) {
        super(context);

        this.titleView = findViewById(R.id.title);
        this.inputView = findViewById(R.id.input);
        this.leftButton = findViewById(R.id.left_button);
        this.rightButton = findViewById(R.id.right_button);

        // Set after super so the base onCreate places this dialog at the bottom on its first show.
        mIsShowBottom = true;
    }

    public String getInputText() {
        // Returns an empty string rather than null when the field has no editable text.
        return this.inputView.getText()==null ? "" : this.inputView.getText().toString();
    }

    public EditText getInputView() {
        return this.inputView;
    }

    public void setInputHint(int inputHint) {
        this.inputView.setHint(inputHint);
    }

    public void setTitleText(int title) {
        this.titleView.setText(title);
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

                // Runs even with no listener, so cancel always closes the dialog.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm leaves the dialog open, so the listener can validate the input
                    // before dismissing.
                    listener.onConfirm();
                }
            }
        });
    }
}
