/*
 * Connects SmsListActivity's public view fields to the views in its layout. ButterKnife.bind(this)
 * in the activity constructs this class with the activity as target and its window's view tree as
 * source. Each field is looked up by its resource id, and ButterKnife's Utils throws if a required
 * view is missing or has another type. The description string names the field in that error.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

public class SmsListActivity_ViewBinding implements Unbinder {
    @UiThread
public SmsListActivity_ViewBinding(SmsListActivity target, View source) {
      target.mRvBindedSmsList = Utils.findRequiredViewAsType(source, R.id.rv_binded_sms_list, "field 'mRvBindedSmsList'", RecyclerView.class);
      target.mIvBindedEditSms = Utils.findRequiredViewAsType(source, R.id.iv_binded_edit_sms, "field 'mIvBindedEditSms'", ImageView.class);
      target.mIvBindedActionBarBack = Utils.findRequiredViewAsType(source, R.id.iv_binded_action_bar_back, "field 'mIvBindedActionBarBack'", ImageView.class);
      target.mTvBindedCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_binded_check_count, "field 'mTvBindedCheckCount'", TextView.class);
      target.mLlBindedCheck = Utils.findRequiredViewAsType(source, R.id.ll_binded_check, "field 'mLlBindedCheck'", LinearLayout.class);
      target.mLlBindedSmsDelete = Utils.findRequiredViewAsType(source, R.id.ll_binded_sms_delete, "field 'mLlBindedSmsDelete'", LinearLayout.class);
      target.mLlBindedSmsAllSelect = Utils.findRequiredViewAsType(source, R.id.ll_binded_sms_all_select, "field 'mLlBindedSmsAllSelect'", LinearLayout.class);
      target.mIvBindedSmsAllSelect = Utils.findRequiredViewAsType(source, R.id.iv_binded_sms_all_select, "field 'mIvBindedSmsAllSelect'", ImageView.class);
      target.mIvBindedSmsDelete = Utils.findRequiredViewAsType(source, R.id.iv_binded_sms_delete, "field 'mIvBindedSmsDelete'", ImageView.class);
      target.mTvBindedSmsDelete = Utils.findRequiredViewAsType(source, R.id.tv_binded_sms_delete, "field 'mTvBindedSmsDelete'", TextView.class);
      target.mTvBindedAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_binded_all_select, "field 'mTvBindedAllSelect'", TextView.class);
      target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
      target.mBindedNsvSmsList = Utils.findRequiredViewAsType(source, R.id.nsv_binded_sms_list, "field 'mBindedNsvSmsList'", NestedScrollView.class);
  }

  @Override
public void unbind() {
  }
}
