package com.transsion.dorrezo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.view.CommonSettingItemView;

import e.b.b_2;
import e.b.c_2;

/**
 * Binds the three items by id and forwards clicks on the two limit items to the activity's
 * onClick.
 */
public class DeviceInterceptActivity_ViewBinding implements Unbinder {

  @UiThread
  public DeviceInterceptActivity_ViewBinding(final DeviceInterceptActivity target, View source) {

    // The blacklist item gets no click listener. Its changes reach the activity only through
    // onCheckedChanged.
    target.mBlackListSwitch = c_2.c(source, R.id.item_black_list, "field 'mBlackListSwitch'", CommonSettingItemView.class);
    View view;
    // Click and field binding share one lookup, so this view must exist in the layout.
    view = c_2.b(source, R.id.item_online_time_limit, "field 'mOnlinOnlineTimeLimit' and method 'onClick'");
    target.mOnlinOnlineTimeLimit = c_2.a(view, R.id.item_online_time_limit, "field 'mOnlinOnlineTimeLimit'", CommonSettingItemView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.onClick(view);
      }
    });
    view = c_2.b(source, R.id.item_online_data_limit, "field 'mOnlineDataLimit' and method 'onClick'");
    target.mOnlineDataLimit = c_2.a(view, R.id.item_online_data_limit, "field 'mOnlineDataLimit'", CommonSettingItemView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
