/*
 * Connects a WlanSettingsActivity to its inflated layout. The constructor looks up each required
 * view under source by resource id, casts it to the field's declared type and assigns it to the
 * target. Five clickable views (host QR, guest turn-on text, guest share QR, guest layout and one
 * view without a field) get debounced listeners that all forward to target.onClick, whose switch
 * uses the same ids. Run it after the content view is set, because any missing id or wrong view
 * type throws during the lookup.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WlanSettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public WlanSettingsActivity_ViewBinding(WlanSettingsActivity target, View source) {
        target.mTvDeviceNum = Utils.findRequiredViewAsType(source, 2131297249, "field 'mTvDeviceNum'", TextView.class);
        // Found as a plain View first so the same object can get both the field cast and the click
        // listener.
        View view = Utils.findRequiredView(source, 2131296648, "field 'mIvHostQr' and method 'onClick'");
        target.mIvHostQr = Utils.castView(view, 2131296648, "field 'mIvHostQr'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvWifiNameHost = Utils.findRequiredViewAsType(source, 2131297195, "field 'mTvWifiNameHost'", TextView.class);
        target.mTvWifiPasswordHost = Utils.findRequiredViewAsType(source, 2131297196, "field 'mTvWifiPasswordHost'", TextView.class);
        target.mTvWifiNameGuest = Utils.findRequiredViewAsType(source, 2131297191, "field 'mTvWifiNameGuest'", TextView.class);
        target.mTvWifiPasswordGuest = Utils.findRequiredViewAsType(source, 2131297192, "field 'mTvWifiPasswordGuest'", TextView.class);
        // Its click opens the guest detail screen, the same as tapping the guest layout itself.
        View view2 = Utils.findRequiredView(source, 2131297193, "field 'mTvGuestTurnOn' and method 'onClick'");
        target.mTvGuestTurnOn = Utils.castView(view2, 2131297193, "field 'mTvGuestTurnOn'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, 2131296646, "field 'mIvGuestShareQr' and method 'onClick'");
        target.mIvGuestShareQr = Utils.castView(view3, 2131296646, "field 'mIvGuestShareQr'", ImageView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mIvGuestGo is only bound as a field and has no listener. Taps on it land on whatever
        // view handles them underneath.
        target.mIvGuestGo = Utils.findRequiredViewAsType(source, 2131296645, "field 'mIvGuestGo'", ImageView.class);
        View view4 = Utils.findRequiredView(source, 2131296419, "field 'mLayoutGuest' and method 'onClick'");
        target.mLayoutGuest = Utils.castView(view4, 2131296419, "field 'mLayoutGuest'", ConstraintLayout.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is looked up only to attach a listener and is stored in no field. onClick
        // handles it in its 2131296420 branch.
        Utils.findRequiredView(source, 2131296420, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
