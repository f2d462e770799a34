/*
 * Assigns the two views ConnectedDevicesActivity uses. The constructor looks up each id in source
 * and stores the typed view in the activity's field, and ButterKnife.bind in onCreate creates this
 * binding.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

public class ConnectedDevicesActivity_ViewBinding implements Unbinder {

  @UiThread
  public ConnectedDevicesActivity_ViewBinding(ConnectedDevicesActivity target, View source) {
    target.mTvConnectedDevicesCount = Utils.findRequiredViewAsType(source, R.id.tv_connected_devices_title, "field 'mTvConnectedDevicesCount'", TextView.class);
    target.mRvBindedDevcesList = Utils.findRequiredViewAsType(source, R.id.rcv_binded_device_list, "field 'mRvBindedDevcesList'", RecyclerView.class);
  }

  /**
   * Nothing is released here; the activity's fields stay set.
   */
  @Override
  public void unbind() {
  }
}
