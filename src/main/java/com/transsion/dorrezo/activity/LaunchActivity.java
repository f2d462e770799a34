/*
 * Splash screen: at creation it may send a version action to the connected device, then after 2000
 * ms it either shows a full-screen privacy popup on first open or goes straight to HomeActivity.
 * The popup's agree, refuse, privacy-policy and terms views all route through onClick. Agree
 * stores is_first_open=false and goes home; refuse keeps it true and closes; the two links open
 * GdprActivity with a display type. onDestroy cancels the request, drops the delayed launch and
 * dismisses the popup.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.util.ActivityUtils;
import app.util.PrefsUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the popup is first shown; it is checked before every dismiss.
     */
    public PopupWindow privacyPopup;

    public Context context;
    public LocalConnectClient versionCheckRequest;

    public Handler handler;

    public final void showPrivacyPopup() {

        // Runs from the 2000 ms delayed callback, so it does nothing when ActivityUtils reports
        // the activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        setStatusBarColor(getColor(R.color.transparent));
        View view_popUpWindown = LayoutInflater.from(context).inflate(R.layout.popwindow_privacy_policy, null, false);
        privacyPopup = new PopupWindow(view_popUpWindown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent size over the decor view covers the screen. Outside touches do not dismiss
        // it, so the user answers through the popup's own views.
        privacyPopup.setFocusable(false);
        privacyPopup.setTouchable(true);
        privacyPopup.setOutsideTouchable(false);
        View rootView = getWindow().getDecorView();
        privacyPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        TextView agree = view_popUpWindown.findViewById(R.id.agree);
        TextView refuse = view_popUpWindown.findViewById(R.id.refuse);
        TextView privateLink = view_popUpWindown.findViewById(R.id.private_policy);
        TextView termsLink = view_popUpWindown.findViewById(R.id.terms);

        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        privateLink.setOnClickListener(this);
        termsLink.setOnClickListener(this);

    }

    public final void goHome(boolean isFirstShow) {
        // The isFinishing check stops a second HomeActivity launch once this screen is already
        // closing.
        if (!isFinishing()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
        }
        context = this;
        setContentView(R.layout.activity_launch);
        setStatusBarColor(getColor(R.color.view_top));
        // Defaults to true, so a fresh install sees the popup; only the agree button sets it
        // false.
        boolean isFirstOpen = PrefsUtils.getBoolean(this, "is_first_open", true);
        // Both callbacks are empty, so the outcome of the version action does not affect this
        // screen.
        versionCheckRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String result) {

            }

            @Override
            public void onRequestFail(Exception ex) {

            }
        });
        // The new-version check action runs only when the device reports support for it.
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_8_5, MbbDeviceInfo.FUN_ACTION)) {
            versionCheckRequest.doAction(VersionConstants.VERSION_1_8_5, null);
        }

        // Main-looper handler. isFirstOpen is captured when onCreate runs, so the delayed choice
        // uses the flag as stored at that moment.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstOpen) {

                    showPrivacyPopup();

                } else {
                    goHome(isFirstOpen);
                }
            }
        }, 2000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.private_policy:
            case R.id.terms:
                Intent intent = new Intent(this, GdprActivity.class);
                // Both links open the same screen and differ only in the "dispaly_type" extra:
                // "privite" for the policy and "user" for the terms.
                if (v.getId() == R.id.private_policy) {
                    intent.putExtra("dispaly_type", "privite");
                } else {
                    intent.putExtra("dispaly_type", "user");
                }
                startActivity(intent);
                break;
            case R.id.agree:
                if (privacyPopup != null && privacyPopup.isShowing()) {
                    privacyPopup.dismiss();
                }
                PrefsUtils.putBoolean(this, "is_first_open", false);
                goHome(true);
                break;
            case R.id.refuse:
                if (privacyPopup != null && privacyPopup.isShowing()) {
                    privacyPopup.dismiss();
                }
                // Refusing keeps is_first_open true, so the popup appears again on the next
                // launch.
                PrefsUtils.putBoolean(this, "is_first_open", true);
                finish();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        versionCheckRequest.cancel();
        // Removing the pending 2000 ms runnable stops it from showing the popup or opening home
        // after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (privacyPopup != null) {
            privacyPopup.dismiss();
        }
    }
}
