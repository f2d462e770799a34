/*
 * Binds SetDataUsageActivity's five annotated views from the given root view and routes clicks on
 * the Done and unit views to its onClick. Each lookup carries a description string that Utils uses
 * in the error raised when the view is missing. unbind does nothing, so the fields and listeners
 * stay set after it is called.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

public class SetDataUsageActivity_ViewBinding implements Unbinder {
  @UiThread
  public SetDataUsageActivity_ViewBinding(SetDataUsageActivity target, View source) {
    target.mTvSettingSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_subtitle, "field 'mTvSettingSubTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_setting_done, "field 'mTvSettingDone' and method 'onClick'");
    target.mTvSettingDone = Utils.castView(view, R.id.tv_setting_done, "field 'mTvSettingDone'", TextView.class);
    // DebouncingOnClickListener collapses a quick double tap into a single onClick call, so Done
    // cannot send two requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtSettingLimitValue = Utils.findRequiredViewAsType(source, R.id.et_setting_limit_value, "field 'mEtSettingLimitValue'", EditText.class);
    // The same local is reused for the unit view, which needs both a field and a click listener.
    view = Utils.findRequiredView(source, R.id.tv_setting_unit, "field 'mTvSettingUnit' and method 'onClick'");
    target.mTvSettingUnit = Utils.castView(view, R.id.tv_setting_unit, "field 'mTvSettingUnit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUsageInputHint = Utils.findRequiredViewAsType(source, R.id.tv_usage_input_hint, "field 'mTvUsageInputHint'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
