package com.transsion.dorrezo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.transsion.dorrezo.R;

import e.b.c_2;

/**
 * Binds the row's child views to the target's fields. Each string names the field being filled.
 */
public class CommonSettingItemView_ViewBinding implements Unbinder {
    @UiThread
    public CommonSettingItemView_ViewBinding(CommonSettingItemView target, View source) {
        target.mLlMainContainer = c_2.c(source, R.id.ll_main_container, "field 'mLlMainContainer'", LinearLayout.class);
        target.mTvSettingTitle = c_2.c(source, R.id.tv_setting_title, "field 'mTvSettingTitle'", TextView.class);
        target.mTvSettingInfo = c_2.c(source, R.id.tv_setting_info, "field 'mTvSettingInfo'", TextView.class);
        // The divider is fetched without a class argument, matching its field's plain View type.
        target.mViewDivider = c_2.b(source, R.id.view_divider, "field 'mViewDivider'");
        target.mSwitch = c_2.c(source, R.id.item_switch, "field 'mSwitch'", SwitchCompat.class);
        target.mIvArrow = c_2.c(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mTvSettingDesc = c_2.c(source, R.id.tv_setting_desc, "field 'mTvSettingDesc'", TextView.class);
    }

    /**
     * Nothing is released, so the target's fields stay set after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {

    }
}
