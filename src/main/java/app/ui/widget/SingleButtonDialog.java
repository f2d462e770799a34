/*
 * Bottom-anchored dialog with a title and one button that closes it and then runs the caller's
 * OnConfirmListener. Title text can be set from a string or a resource ID.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

/**
 * 单按钮弹窗
 *
 */
public class SingleButtonDialog extends BaseDialog {
    public TextView titleView;
    public TextView confirmButton;
    public OnConfirmListener callback;

    public SingleButtonDialog(@NonNull Context context) {
        super(context);

        this.titleView = findViewById(R.id.title);
        // Looks up the button by a numeric view ID rather than an R reference.
        this.confirmButton = findViewById(2131296384);

        // Set after super so the base onCreate anchors the dialog at the bottom.
        mIsShowBottom = true;
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    @Override
    public int getLayoutId() {
        return 2131492935;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the callback runs with the dialog already
                // closed.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        this.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
    }

    /**
     * Overrides Dialog.setTitle so the ID's text goes into the layout's title view instead of the
     * window title bar.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


}
