/*
 * Settings for the data-usage cycle: the period (W weekly or M monthly), the start day, a
 * deviation amount and a modification date. They are read from JSON and passed as a Parcelable.
 * getPeriod and getStartTimeVaule both repair invalid values and write the repaired value back
 * into the field, so reading them changes state. getStartTimeVaule checks the raw period field, so
 * calling getPeriod first turns an unknown period into M before the day is checked.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import app.util.NumberUtils;

public class DataUsageSettingInfoBean implements Parcelable {
    /**
     * W-每周
     * M-每月
     */
    public static final String PERIOD_MONTH = "M";
    public static final String PERIOD_WEEK = "W";
    @JSONField(defaultValue = "M")
    public String period;
    /**
     * W 1-7
     * M 1-31
     */
    @JSONField(name = "start_time")
    public String startTime;
    /**
     * 圈存偏差值
     */
    @JSONField(name = "deviation_data")
    public String deviationData;
    /**
     * 修改时间
     */
    @JSONField(name = "modified_date")
    public String modifiedDate;

    public DataUsageSettingInfoBean() {
    }

    public DataUsageSettingInfoBean(String period, String startTime, String deviationData, String modifiedDate) {
        this.period = period;
        this.startTime = startTime;
        this.deviationData = deviationData;
        this.modifiedDate = modifiedDate;
    }

    public DataUsageSettingInfoBean(Parcel in) {
        period = in.readString();
        startTime = in.readString();
        deviationData = in.readString();
        modifiedDate = in.readString();
    }

    public static final Creator<DataUsageSettingInfoBean> CREATOR = new Creator<DataUsageSettingInfoBean>() {
        @Override
        public DataUsageSettingInfoBean createFromParcel(Parcel in) {
            return new DataUsageSettingInfoBean(in);
        }

        @Override
        public DataUsageSettingInfoBean[] newArray(int size) {
            return new DataUsageSettingInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDeviationDataValue() {
        return NumberUtils.parseLongSafe(deviationData);
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPeriod() {
        // Any value other than W or M, including null, is replaced by M in the field and returned.
        if (!TextUtils.isEmpty(period) && (TextUtils.equals(period, PERIOD_WEEK) || TextUtils.equals(period, PERIOD_MONTH))) {
            return period;
        }
        period = PERIOD_MONTH;
        return PERIOD_MONTH;
    }

    public int getStartTimeVaule() {
        int time = NumberUtils.parseIntSafe(startTime);
        // Monthly days run from 1 to 31 and fall back to 1. Weekly days run from 1 to 7 and fall
        // back to 2. The fallback is written back as text. Example: period W with startTime "9"
        // returns 2 and sets startTime to "2", while period M with "15" returns 15 unchanged.
        if (PERIOD_MONTH.equals(period)) {
            if (time < 1 || time > 31) {
                startTime = "1";
                return 1;
            }
        } else if (PERIOD_WEEK.equals(period)) {
            if (time < 1 || time > 7) {
                startTime = "2";
                return 2;
            }
        } else {
            // Any other period, including null, forces day 1 whatever startTime holds.
            startTime = "1";
            return 1;
        }
        return time;
    }

    /**
     * Reads in the same order as the Parcel constructor and writeToParcel: period, start day,
     * deviation, date.
     */
    public void readFromParcel(Parcel in) {
        period = in.readString();
        startTime = in.readString();
        deviationData = in.readString();
        modifiedDate = in.readString();
    }

    @Override
    public String toString() {
        return "DataUsageSettingInfoBean{" +
                "period='" + period + '\'' +
                ", startTime='" + startTime + '\'' +
                ", deviationData='" + deviationData + '\'' +
                ", modifiedDate='" + modifiedDate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(period);
        dest.writeString(startTime);
        dest.writeString(deviationData);
        dest.writeString(modifiedDate);
    }

}
