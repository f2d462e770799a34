/*
 * Binds the views of the online time limit screen to fields of OnlineTimeLimitActivity and sends
 * taps on four of them to the activity's single onClick method. The constructor does all the work.
 * It looks up each required view by id in the source view, casts it to the field's type and
 * assigns it. Each clickable view also gets a debouncing listener that passes the tapped view
 * along, so onClick must tell the views apart by the one it receives. A missing or wrongly typed
 * view makes Butter Knife's Utils throw during binding.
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

public class OnlineTimeLimitActivity_ViewBinding implements Unbinder {

    @UiThread
    public OnlineTimeLimitActivity_ViewBinding(final OnlineTimeLimitActivity target, View source) {
        View view;
        // The description names both the field and the onClick method, so a failure message says
        // what the view was needed for.
        view = Utils.findRequiredView(source, R.id.common_setting_item_period, "field 'mSettingPeriod' and method 'onClick'");
        target.mSettingPeriod = Utils.castView(view, R.id.common_setting_item_period, "field 'mSettingPeriod'", CommonSettingItemView.class);
        // The debouncing listener stops rapid repeated taps from each reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        }
        );
        view = Utils.findRequiredView(source, R.id.tv_setting_done, "field 'mTvSettingDone' and method 'onClick'");
        target.mTvSettingDone = Utils.castView(view, R.id.tv_setting_done, "field 'mTvSettingDone'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        }
        );
        // These two views are only stored in fields; taps on them are not passed to onClick.
        target.mTvSettingTerm = Utils.findRequiredViewAsType(source, R.id.tv_setting_term, "field 'mTvSettingTerm'", TextView.class);
        target.mEtSettingLimitValue = Utils.findRequiredViewAsType(source, R.id.time_limit_value_et, "field 'mEtSettingLimitValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_setting_unit, "field 'mTvSettingUnit' and method 'onClick'");
        target.mTvSettingUnit = Utils.castView(view, R.id.tv_setting_unit, "field 'mTvSettingUnit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        }
        );
        target.mTvMaxValueReminder = Utils.findRequiredViewAsType(source, R.id.tv_max_value_reminder, "field 'mTvMaxValueReminder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_time_limited_on_off, "field 'onOffSwitchCompat' and method 'onClick'");
        target.onOffSwitchCompat = Utils.castView(view, R.id.setting_time_limited_on_off, "field 'onOffSwitchCompat'", SwitchCompat.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        }
        );
        // The layout id next_add_quantitative_bg is what locates this view, whatever the field is
        // called.
        target.timeLimitEditTimeLayout = Utils.findRequiredViewAsType(source, R.id.next_add_quantitative_bg, "field 'timeLimitEditTimeLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
    }
}
