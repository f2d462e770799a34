/*
 * Observable model of a guest time limit, built the same way as the data-limit model. Setters
 * store a value and notify a fixed property id. When enabled, getInfoString formats the minute
 * count through DateUtils; when disabled, it returns the unlimited string. Unlike the data model,
 * a zero limit is still formatted and is not shown as unknown.
 */
package com.transsion.dorrezo.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.MyApplication;

import app.util.DateUtils;

public class GuestTimeLimit extends BaseObservable {
    private boolean isEnabled;
    private boolean isSupport;
    private int limitTime;

    @Bindable
    public boolean isSupport() {
        return isSupport;
    }

    @Bindable
    public boolean isEnabled() {
        return isEnabled;
    }

    @Bindable
    public int getLimitTime() {
        return limitTime;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        // These numeric ids must match the ids data binding generated for each property, or bound
        // views will not refresh.
        notifyPropertyChanged(6);
    }

    /**
     * The value is in minutes and is passed unchanged to DateUtils.formatMinutes.
     */
    public void setLimitTime(int timeMinutes) {
        this.limitTime = timeMinutes;
        notifyPropertyChanged(17);
    }

    @Bindable({"isEnabled", "limitTime"})
    public String getInfoString() {
        if(isEnabled) {
            return DateUtils.formatMinutes(MyApplication.getInstance(), limitTime);
        }

        return MyApplication.getInstance().getString(R.string.unlimited);
    }

    public void setSupport(boolean support) {
        isSupport = support;
        notifyPropertyChanged(31);
    }
}
