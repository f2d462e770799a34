/*
 * Shows short toasts with a custom inflated layout, placed at bottom centre and raised by a
 * dimension resource. A null context is ignored in both entry points.
 */
package app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.transsion.dorrezo.R;

public class ToastUtils {

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // Resolves the string resource, then uses the same path as plain messages.
            showToastMessage(context, context.getResources().getString(resId));
        }
    }

    public static void showToastMessage(Context context, String msg) {
        if (context != null) {
            // Inflated with no parent because the Toast holds the view itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.toast_message, null);
            TextView tvMessage = inflate.findViewById(R.id.tv_message);
            tvMessage.setText(msg);

            Toast toast = new Toast(context);
            int yOffset = context.getResources().getDimensionPixelSize(R.dimen.dimen_67);
            // The y offset lifts the toast above the bottom edge by the dimen_67 pixel size.
            toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, yOffset);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(inflate);
            toast.show();
        }
    }

}
