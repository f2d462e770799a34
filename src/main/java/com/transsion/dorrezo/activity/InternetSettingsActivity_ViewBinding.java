/*
 * Binds InternetSettingsActivity's three SettingItemContainer fields to the views with ids
 * setting_item_container1 to setting_item_container3 under source. It fails if any view is missing
 * or has another type.
 */
package com.transsion.dorrezo.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.view.SettingItemContainer;

public class InternetSettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public InternetSettingsActivity_ViewBinding(InternetSettingsActivity target, View source) {
        target.mSettingItemContainer1 = Utils.findRequiredViewAsType(source, R.id.setting_item_container1, "field 'mSettingItemContainer1'", SettingItemContainer.class);
        target.mSettingItemContainer2 = Utils.findRequiredViewAsType(source, R.id.setting_item_container2, "field 'mSettingItemContainer2'", SettingItemContainer.class);
        target.mSettingItemContainer3 = Utils.findRequiredViewAsType(source, R.id.setting_item_container3, "field 'mSettingItemContainer3'", SettingItemContainer.class);
    }

    /**
     * Clears nothing, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
