/*
 * Dialog whose title text is painted with a vertical gradient shader; its confirm and cancel
 * buttons both close it. The clicked view is passed to the shared OnDialogClickListener, so the
 * caller tells the two apart by view ID.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

public class GradientTitleDialog extends BaseDialog {

   public GradientTitleDialog(@NonNull Context context) {
        this(context, 0);
    }

    public GradientTitleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupViews();
    }

    /**
     * final because the constructor calls it; an override would run before the subclass was fully
     * constructed.
     */
    public final void setupViews() {
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener sees a closed dialog and may open
                // another.
                dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClick(v);
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClick(v);
                }
            }
        });

        TextView title = findViewById(R.id.title);
        // Posted so it runs after layout, when getMeasuredHeight is no longer zero.
        title.post(new Runnable() {
            @Override
            public void run() {
                // The gradient spans the top half of the title, and MIRROR reflects it below.
                // Example: a 60 px tall title shades 0–30 px and then mirrors it over 30–60 px.
                LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, title.getMeasuredHeight() / 2, Color.parseColor("#f8b745"), Color.parseColor("#fdf0ba"), Shader.TileMode.MIRROR);
                title.getPaint().setShader(mLinearGradient);
                // Setting the text after the shader makes the title draw with the gradient.
                title.setText(R.string.tx_random_1);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gradient_title;
    }

}
