/*
 * Shared base for the app's screens. It colors or clears the status bar, wires a title bar found
 * in the subclass layout, and shows a waiting dialog that it creates on first use. It hides the
 * soft keyboard when a touch lands outside a focused text field, pins font scale to 1 and
 * orientation to portrait, and applies the saved locale on creation. The title and background
 * helpers look up fixed view ids, so a subclass must call them after setContentView with a layout
 * that holds those ids. The waiting dialog field is shared state: show creates it once, dismiss
 * drops it, and onDestroy dismisses it.
 */
package com.transsion.dorrezo.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.CommonWaitingDialog;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;

import app.util.LocaleUtils;
import app.util.LogUtils;

public class BaseActivity extends AppCompatActivity {
    public CommonWaitingDialog waitingDialog;

    public void showTitleResId(int title) {
        // The system only paints a color set by setStatusBarColor when this flag is on and the
        // translucent-status flag is off, so both flags are set first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置状态栏的颜色
        getWindow().setStatusBarColor(getColor(R.color.trans_main_color));
        showTitleBar(getString(title));
    }

    public void showTitleBar(String title) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置状态栏的颜色
        getWindow().setStatusBarColor(getColor(R.color.trans_main_color));
        initTitleBar(title);
    }

    public void showTransparentTitleRes(int title) {
        this.setStatusBarTransparent();
        this.initTitleBar(getString(title));
        // 0x0 is a color with zero alpha, so the content frame becomes see-through and whatever
        // lies beneath the transparent status bar shows.
        this.setContentBackgroundColor(0x0);
    }

    /**
     * Returns true only when v is an EditText and the event point is not strictly inside its
     * window rectangle, so edges count as outside. Example: a field at (100,200) sized 300x50
     * keeps touches with 100<x<400 and 200<y<250, while x=400 is outside. A null view or one that
     * is not an EditText gives false.
     */
    public final boolean isTouchOutside(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public void handleBackNavigation() {
        finish();
    }

    public void clearVersionUpdateInfo() {
        // Drops the shared update info, so later readers of the instance get null.
        VersionUpdateInfoBean.setInstance(null);
    }

    public void setContentBackgroundColor(int color) {
        findViewById(R.id.frame_content).setBackgroundColor(color);
    }

    public void setStatusBarColor(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(color);
    }

    public void setStatusBarTransparent() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // steady as the system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void showWaitingDialog() {
        // The dialog is reused until dismissWaitingDialog discards it, and the isShowing check
        // stops a second show call on a visible dialog.
        if (waitingDialog == null) {
            waitingDialog = new CommonWaitingDialog(this);
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and every event still goes to super so views
        // receive the touch. isTouchOutside returns true only for a non-null view, so v is
        // non-null when its window token is read.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            DisplayMetrics dd = res.getDisplayMetrics();
            // Font scale is forced to 1 so text sizes ignore the system font-size setting.
            // scaledDensity is reset to density so sp values render like dp. Example: with
            // fontScale 1.3 and density 2.0, scaledDensity becomes 2.0 instead of 2.6.
            if (config.fontScale != 1) {
                config.fontScale = 1;
                res = createConfigurationContext(config).getResources();
                dd.scaledDensity = dd.density * config.fontScale;
            }
        }
        return res;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("BaseActivity", "Activity onCreate");
        // Applies the stored locale each time a screen is created.
        LocaleUtils.applySavedLocale(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("BaseActivity", "Activity onDestroy");
        // A dialog still attached when its activity is destroyed leaks its window, so it is
        // dismissed here.
        dismissWaitingDialog();
    }

    @Override
    public void onResume() {
        // Requested before super.onResume so every screen runs in portrait. The check skips the
        // call when the screen is already portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        LogUtils.log("BaseActivity", "Activity onResume");
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            // Nulling the field makes the next showWaitingDialog build a fresh dialog.
            waitingDialog = null;
        }
    }

    public final void initTitleBar(String titleName) {
        // Both ids must exist in the current layout, otherwise findViewById returns null and this
        // throws. The back icon closes the screen.
        ImageView backIcon = findViewById(R.id.tv_titlebar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_titlebar_title);
        title.setText(titleName);
    }
}
