/*
 * Connects a WlanDetailSettingsActivity to its inflated layout. The constructor looks up each
 * required view under source by resource id, casts it to the field's declared type and stores it
 * in the target. It also gives four of those views (done, more settings, time limit and data
 * limit) click listeners that all forward to the single target.onClick, which tells them apart by
 * view id. It must run after the layout has been set, because a required lookup throws when its id
 * is missing or its view has the wrong type.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.dorrezo.view.CommonSettingItemView;

public class WlanDetailSettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public WlanDetailSettingsActivity_ViewBinding(WlanDetailSettingsActivity target, View source) {
        // The description string is only used in the exception message when the id is absent or
        // the cast fails.
        target.mGuestWifiSwitch = Utils.findRequiredViewAsType(source, 2131296957, "field 'mGuestWifiSwitch'", CommonSettingItemView.class);
        target.mEtWifiName = Utils.findRequiredViewAsType(source, 2131296511, "field 'mEtWifiName'", TextView.class);
        target.mEtWifiPassword = Utils.findRequiredViewAsType(source, 2131296512, "field 'mEtWifiPassword'", TextView.class);
        target.mCbHideWifi = Utils.findRequiredViewAsType(source, 2131296404, "field 'mCbHideWifi'", CheckBox.class);
        // The lookup and the cast are split here because the raw View is still needed afterwards
        // to attach the click listener.
        View view = Utils.findRequiredView(source, 2131297188, "field 'mTvDone' and method 'onClick'");
        target.mTvDone = Utils.castView(view, 2131297188, "field 'mTvDone'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlDetailSettingContainer = Utils.findRequiredViewAsType(source, 2131296717, "field 'mLlDetailSettingContainer'", LinearLayout.class);
        target.mTvPasswordTip = Utils.findRequiredViewAsType(source, 2131297189, "field 'mTvPasswordTip'", TextView.class);
        target.mCbNoGuestPassword = Utils.findRequiredViewAsType(source, 2131296403, "field 'mCbNoGuestPassword'", CheckBox.class);
        // Same lookup, cast and listener pattern as the done button. The field name and the view
        // id are what the shared onClick distinguishes.
        View view2 = Utils.findRequiredView(source, 2131297187, "field 'mTvMoreSettings' and method 'onClick'");
        target.mTvMoreSettings = Utils.castView(view2, 2131297187, "field 'mTvMoreSettings'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Time limit and data limit are CommonSettingItemView rows that open their settings
        // through the same onClick.
        View view3 = Utils.findRequiredView(source, 2131296956, "field 'mTimeLimit' and method 'onClick'");
        target.mTimeLimit = Utils.castView(view3, 2131296956, "field 'mTimeLimit'", CommonSettingItemView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, 2131296955, "field 'mDataLimit' and method 'onClick'");
        target.mDataLimit = Utils.castView(view4, 2131296955, "field 'mDataLimit'", CommonSettingItemView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
