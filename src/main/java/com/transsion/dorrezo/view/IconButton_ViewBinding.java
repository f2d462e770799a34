/*
 * Fills IconButton's four view fields by id from the source view. Each lookup throws if the id is
 * missing or the view has the wrong type, and the message names the field. All four children must
 * therefore exist in the inflated layout.
 */
package com.transsion.dorrezo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.transsion.dorrezo.R;

import butterknife.internal.Utils;

public class IconButton_ViewBinding implements Unbinder {
    @UiThread
    public IconButton_ViewBinding(IconButton target, View source) {
        target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        target.mTvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'mTvReminder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
