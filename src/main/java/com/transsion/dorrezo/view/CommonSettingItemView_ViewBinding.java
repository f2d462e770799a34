/*
 * Fills the seven view fields of a CommonSettingItemView by looking up each id in the source view
 * and checking it against the field's type.
 */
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

import butterknife.internal.Utils;

public class CommonSettingItemView_ViewBinding implements Unbinder {
    @UiThread
    public CommonSettingItemView_ViewBinding(CommonSettingItemView target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // inflated layout must contain all seven children; the string names the field in that
        // error.
        target.mLlMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_main_container, "field 'mLlMainContainer'", LinearLayout.class);
        target.mTvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mTvSettingTitle'", TextView.class);
        target.mTvSettingInfo = Utils.findRequiredViewAsType(source, R.id.tv_setting_info, "field 'mTvSettingInfo'", TextView.class);
        // The divider is looked up as a plain View, so any view type is accepted for this id.
        target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.item_switch, "field 'mSwitch'", SwitchCompat.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mTvSettingDesc = Utils.findRequiredViewAsType(source, R.id.tv_setting_desc, "field 'mTvSettingDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
