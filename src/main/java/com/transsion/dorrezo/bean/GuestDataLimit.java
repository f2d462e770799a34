/*
 * Observable model of a guest data limit for data binding. Each setter stores its value and fires
 * notifyPropertyChanged with a fixed numeric id. getInfoString builds display text from the
 * enabled flag and the limit: disabled gives the unlimited string, enabled with a limit of zero or
 * less gives unknown, and otherwise it gives the formatted size.
 */
package com.transsion.dorrezo.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.MyApplication;

import app.util.ByteSizeUtils;

public class GuestDataLimit extends BaseObservable {
    private boolean isEnabled;
    private boolean isSupport;
    private long limitData;

    @Bindable
    public boolean isSupport() {
        return isSupport;
    }

    @Bindable
    public boolean isEnabled() {
        return isEnabled;
    }

    @Bindable
    public long getLimitData() {
        return limitData;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        // Raw ids are passed instead of generated constants, and a bound view only refreshes when
        // the id matches the one data binding generated for that property.
        notifyPropertyChanged(6);
    }

    public void setLimitData(long limit) {
        this.limitData = limit;
        notifyPropertyChanged(16);
    }

    @Bindable({"isEnabled", "limitData"})
    public String getInfoString() {
        if(isEnabled) {
            if(limitData > 0) {
                // ByteSizeUtils gets limitData times 1024, e.g. 500 becomes 512000. The first two
                // parts are joined with no separator.
                String formattedData[] = ByteSizeUtils.formatSize(limitData * 1024);
                return formattedData[0] + formattedData[1];
            }

            return MyApplication.getInstance().getString(R.string.unknown);
        }

        return MyApplication.getInstance().getString(R.string.unlimited);
    }

    public void setSupport(boolean support) {
        isSupport = support;
        notifyPropertyChanged(31);
    }
}
