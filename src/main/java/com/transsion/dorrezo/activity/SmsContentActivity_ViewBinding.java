/*
 * Assigns the five views of SmsContentActivity by id when ButterKnife.bind runs.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

public class SmsContentActivity_ViewBinding implements Unbinder {
  @UiThread
  public SmsContentActivity_ViewBinding(SmsContentActivity target, View source) {
    // findRequiredViewAsType fails with an exception naming the given field when the id is missing
    // or has another type.
    target.mRvBindedSmsContentList = Utils.findRequiredViewAsType(source, R.id.rv_binded_sms_content_list, "field 'mRvBindedSmsContentList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_binded_content, "field 'etContent'", EditText.class);
    target.mIvBindedSmsSend = Utils.findRequiredViewAsType(source, R.id.iv_binded_send, "field 'mIvBindedSmsSend'", ImageView.class);
    target.mLayoutBindedSmsNumer = Utils.findRequiredViewAsType(source, R.id.id_sms_number_layout, "field 'mLayoutBindedSmsNumer'", LinearLayout.class);
    target.mEtBindedSmsNumber = Utils.findRequiredViewAsType(source, R.id.et_binded_sms_number, "field 'mEtBindedSmsNumber'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
