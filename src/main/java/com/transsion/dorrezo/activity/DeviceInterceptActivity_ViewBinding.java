/*
 * Binds the activity's three setting rows by id. Clicks on the time-limit and data-limit rows go
 * to the activity's onClick through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. The black-list row is only looked up here; its changes reach the activity through the
 * checked listener set in onCreate.
 */
package com.transsion.dorrezo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.view.CommonSettingItemView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceInterceptActivity_ViewBinding implements Unbinder {

  @UiThread
  public DeviceInterceptActivity_ViewBinding(final DeviceInterceptActivity target, View source) {

    // The findRequired calls fail with an error naming the field when an id is missing from the
    // layout, so layout ids and fields must stay in step.
    target.mBlackListSwitch = Utils.findRequiredViewAsType(source, R.id.item_black_list, "field 'mBlackListSwitch'", CommonSettingItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_online_time_limit, "field 'mOnlinOnlineTimeLimit' and method 'onClick'");
    target.mOnlinOnlineTimeLimit = Utils.castView(view, R.id.item_online_time_limit, "field 'mOnlinOnlineTimeLimit'", CommonSettingItemView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_online_data_limit, "field 'mOnlineDataLimit' and method 'onClick'");
    target.mOnlineDataLimit = Utils.castView(view, R.id.item_online_data_limit, "field 'mOnlineDataLimit'", CommonSettingItemView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
