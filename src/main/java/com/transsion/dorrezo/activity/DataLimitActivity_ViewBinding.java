/*
 * Wires DataLimitActivity's view fields and click handling from an inflated layout, in the
 * ButterKnife binding style that ButterKnife.bind uses. Each field is looked up by id as a
 * required view of the stated type; the period row, Done, unit label and switch also get click
 * listeners that forward to the activity's single onClick.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.view.CommonSettingItemView;


public class DataLimitActivity_ViewBinding implements Unbinder {
    /**
     * Runs on the UI thread; it writes directly into the target's public fields, so those fields
     * must stay non-private.
     */
    @UiThread
    public DataLimitActivity_ViewBinding(final DataLimitActivity target, View source) {
        target.mLimitSwitchTitle = Utils.findRequiredViewAsType(source, R.id.limit_switch_title, "field 'mLimitSwitchTitle'", TextView.class);
        target.mdeviceInterceptRemind = Utils.findRequiredViewAsType(source, R.id.device_intercept_remind, "field 'mdeviceInterceptRemind'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.setting_period, "field 'mSettingPeriod' and method 'onClick'");
        target.mSettingPeriod = Utils.castView(view, R.id.setting_period, "field 'mSettingPeriod'", CommonSettingItemView.class);
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.setting_done, "field 'mTvSettingDone' and method 'onClick'");
        target.mTvSettingDone = Utils.castView(view2, R.id.setting_done, "field 'mTvSettingDone'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSettingTerm = Utils.findRequiredViewAsType(source, R.id.setting_term, "field 'mTvSettingTerm'", TextView.class);
        target.mEtSettingLimitValue = Utils.findRequiredViewAsType(source, R.id.setting_Limit_value, "field 'mEtSettingLimitValue'", EditText.class);
        View view3 = Utils.findRequiredView(source, R.id.setting_unit, "field 'mTvSettingUnit' and method 'onClick'");
        target.mTvSettingUnit = Utils.castView(view3, R.id.setting_unit, "field 'mTvSettingUnit'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvMaxValueReminder = Utils.findRequiredViewAsType(source, R.id.tv_max_value_reminder, "field 'mTvMaxValueReminder'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.on_off_switch, "field 'onOffSwitchCompat' and method 'onClick'");
        // The switch's clicks also route through onClick, which is why the activity reads
        // isChecked there instead of using a checked-change listener.
        target.onOffSwitchCompat = Utils.castView(view4, R.id.on_off_switch, "field 'onOffSwitchCompat'", SwitchCompat.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLimitEditTimeLayout = Utils.findRequiredViewAsType(source, R.id.limit_edit_time_layout, "field 'mLimitEditTimeLayout'", ConstraintLayout.class);
    }

    /**
     * Nothing is released here; the activity keeps its view references for its whole life.
     */
    @Override
    public void unbind() {
    }
}
