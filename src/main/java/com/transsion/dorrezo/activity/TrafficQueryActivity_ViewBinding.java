/*
 * Binds the views of the traffic query screen onto the fields of a TrafficQueryActivity and sends
 * clicks from five of those views to its single onClick(View) method. The constructor does all the
 * work in one pass over the given source view. Each lookup uses ButterKnife's required-view
 * helpers, which throw if an id is missing from the layout or the view has the wrong type. Each
 * click listener is a DebouncingOnClickListener, which ignores rapid repeat clicks before passing
 * the view on to the target.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

public class TrafficQueryActivity_ViewBinding implements Unbinder {

  @UiThread
  public TrafficQueryActivity_ViewBinding(final TrafficQueryActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mTabView = Utils.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    View view;
    // One lookup serves both the field and the click listener. The description names both, so an
    // error for a missing tv_week points at the field and at the method.
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'mTvWeek' and method 'onClick'");
    target.mTvWeek = Utils.castView(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'mTvMonth' and method 'onClick'");
    target.mTvMonth = Utils.castView(view, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reminder, "field 'mIvReminder' and method 'onClick'");
    target.mIvReminder = Utils.castView(view, R.id.iv_reminder, "field 'mIvReminder'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'mTvReminder'", TextView.class);
    target.mTvDataUsedUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_used_unit, "field 'mTvDataUsedUnit'", TextView.class);
    target.mTvDataUsed = Utils.findRequiredViewAsType(source, R.id.data_used, "field 'mTvDataUsed'", TextView.class);
    // Bound as a plain View, so the field can hold any view type under view_traffic_remain.
    target.mTrafficRemianView = Utils.findRequiredView(source, R.id.view_traffic_remain, "field 'mTrafficRemianView'");
    target.mTvDataRemainUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_remain_unit, "field 'mTvDataRemainUnit'", TextView.class);
    target.mTvDataRemain = Utils.findRequiredViewAsType(source, R.id.data_remain, "field 'mTvDataRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_buy_data, "field 'mlLBuyData' and method 'onClick'");
    target.mlLBuyData = Utils.castView(view, R.id.ll_buy_data, "field 'mlLBuyData'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // view_device_usetime gets only a click listener and no field, so the activity can reach it
    // only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.view_device_usetime, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Unbinding does nothing here: the target's fields and the click listeners all stay set.
   */
  @Override
  public void unbind() {
  }
}
