/*
 * An input dialog whose text field accepts only ASCII digits and letters, with an optional icon
 * whose click handler the caller supplies.
 */
package app.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

/**
 * 字母数字输入
 */
public class AlphanumericInputDialog extends InputDialog {
    public ImageView iconView;

    public AlphanumericInputDialog(@NonNull Context context) {
        super(context);
        // The base constructor has already set the content view from getLayoutId, so this lookup
        // finds the icon in dialog_alphanumeric_input.
        this.iconView = findViewById(R.id.icon);

        String str = "0123456789"+"abcdefghijklmnopqrstuvwxyz"+"ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The key listener drops any typed or pasted character outside this set.
        getInputView().setKeyListener(DigitsKeyListener.getInstance(str));
        // Set after the key listener so the keyboard shown is a text one rather than the numeric
        // type DigitsKeyListener implies.
        getInputView().setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setIconClickListener(View.OnClickListener listener) {
        // The icon lookup can yield null, so the click handler is attached only when the view
        // exists.
        if (iconView != null) {
            iconView.setOnClickListener(listener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alphanumeric_input;
    }
}
