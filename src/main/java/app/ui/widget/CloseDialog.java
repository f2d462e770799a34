/*
 * Tip dialog whose close icon dismisses it; it reports no result to the caller.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

/**
 * 关闭提示弹窗
 */
public class CloseDialog extends BaseDialog {
    public CloseDialog(@NonNull Context context) {
        super(context);
        // Safe in the constructor because the base constructor has already inflated
        // dialog_close_tips.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_close_tips;
    }
}
