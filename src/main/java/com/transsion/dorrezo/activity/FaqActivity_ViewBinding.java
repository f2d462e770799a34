/*
 * Binds the four FaqActivity view fields by resource id when it is constructed with the activity
 * and its root view. Each lookup fails if the view is missing or is of another type, and the
 * message names the field. unbind leaves the fields as they are.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.transsion.dorrezo.R;

import butterknife.internal.Utils;

public class FaqActivity_ViewBinding implements Unbinder {
  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target, View source) {
    target.mRvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'mRvQuestion'", RecyclerView.class);
    target.mLlAnswerContainer = Utils.findRequiredViewAsType(source, R.id.ll_answer_container, "field 'mLlAnswerContainer'", LinearLayout.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
