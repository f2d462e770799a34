/*
 * Base dialog that inflates the layout a subclass names, hides the window background and blocks
 * outside-touch dismissal. It can anchor the window to the bottom edge. The constructor sets the
 * content view, so subclass constructors can find their views right after super returns.
 * Subclasses that want bottom placement set mIsShowBottom before the first show, because onCreate
 * reads it then. show and dismiss go through ActivityUtils and catch exceptions, so calls against
 * an unusable context are skipped instead of crashing.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.ActivityUtils;

import com.transsion.dorrezo.R;

/**
 * 弹窗基类
 */
public abstract class BaseDialog extends Dialog {
    public Context mContext;
    /**
     * Read once in onCreate; setting it after the first show has no effect unless setIsShowBottom
     * is used.
     */
    public boolean mIsShowBottom;

    public OnDialogClickListener mOnDialogClickListener;

    public interface OnDialogClickListener {
        /**
         * 点击监听
         */
        void onClick(View view);
    }

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mIsShowBottom = false;
        // getLayoutId runs here, before subclass fields are initialised, so overrides must return
        // a constant.
        setContentView(getLayoutId());
    }

    /**
     * 设置基础弹窗出现在窗口的底部
     */
    private void setDialogBottomLocation() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp.y with BOTTOM gravity lifts the window this many pixels above the screen bottom.
        lp.y = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin_bottom);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing only a showing dialog with a usable context avoids window errors when the
            // host is already gone.
            if (isShowing() && ActivityUtils.isContextValid(mContext)) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses set the flag in their constructors, which finish before onCreate runs on the
        // first show.
        if(mIsShowBottom) {
            setDialogBottomLocation();
        }

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
    }

    public void setIsShowBottom(boolean bottom) {
        // Records the flag and applies bottom placement at once, so this also works after the
        // dialog has been created.
        this.mIsShowBottom = bottom;
        setDialogBottomLocation();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public void show() {
        try {
            if(ActivityUtils.isContextValid(mContext)) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
