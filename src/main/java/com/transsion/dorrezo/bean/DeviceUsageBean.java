/*
 * Holds one usage record for a device, identified by name and mac, with its limit settings,
 * connection timestamps and duration, and carries it between Android components through Parcel.
 * The Parcel constructor reads the twelve fields in exactly the order writeToParcel writes them,
 * so a field added or moved must change both places together; a mismatch shifts every later read
 * onto the wrong bytes. The two boolean fields travel as one byte each, written as 1 or 0 and read
 * back as true for any non-zero byte. All fields are public and mutable, so the getters and
 * setters are only another way to reach the same state.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceUsageBean implements Parcelable {
    public int type;
    public String date;
    public String name;
    public String mac;
    public int limitTime;
    public boolean isLimit;

    public long duration;
    public long offlineTime;
    public long onlineTime;
    public long updateTime;
    public boolean connectStatus;
    public String durationText;
    
    /**
     * Leaves every field at its Java default of zero, false or null, to be filled through setters
     * or direct field access.
     */
    public DeviceUsageBean() {
    }
    
    /**
     * Rebuilds an instance from a Parcel positioned at data produced by writeToParcel; each read
     * must match the write at the same position, both in order and in type.
     */
    public DeviceUsageBean(Parcel in) {
        type = in.readInt();
        date = in.readString();
        name = in.readString();
        mac = in.readString();
        limitTime = in.readInt();
        isLimit = in.readByte() != 0;
        duration = in.readLong();
        offlineTime = in.readLong();
        onlineTime = in.readLong();
        updateTime = in.readLong();
        connectStatus = in.readByte() != 0;
        durationText = in.readString();
    }
    
    /**
     * Lets the Android framework recreate instances and typed arrays when unparcelling; Parcelable
     * types must expose it under the name CREATOR.
     */
    public static final Creator<DeviceUsageBean> CREATOR = new Creator<DeviceUsageBean>() {
        @Override
        public DeviceUsageBean createFromParcel(Parcel in) {
            return new DeviceUsageBean(in);
        }
        
        @Override
        public DeviceUsageBean[] newArray(int size) {
            return new DeviceUsageBean[size];
        }
    };

    public String getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isConnectStatus() {
        return connectStatus;
    }

    /**
     * isIsLimit and isLimit both read the same isLimit field, so callers may use either name and
     * always get the same answer.
     */
    public boolean isIsLimit() {
        return isLimit;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setConnectStatus(boolean connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    /**
     * setIsLimit and setLimit both write the same isLimit field; a value set through one is seen
     * by both getters.
     */
    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "DeviceUsageBean{" +
                "type=" + type +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", limitTime=" + limitTime +
                ", isLimit=" + isLimit +
                ", duration=" + duration +
                ", offlineTime=" + offlineTime +
                ", onlineTime=" + onlineTime +
                ", updateTime=" + updateTime +
                ", connectStatus=" + connectStatus +
                ", durationText=" + durationText +
                '}';
    }
    
    /**
     * Returns 0 because the parcel data holds only primitives and strings, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes in the order the Parcel constructor reads; isLimit and connectStatus go out through
     * writeByte as 1 or 0, so the reader must use readByte at those two positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeInt(limitTime);
        dest.writeByte((byte) (isLimit ? 1 : 0));
        dest.writeLong(duration);
        dest.writeLong(offlineTime);
        dest.writeLong(onlineTime);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (connectStatus ? 1 : 0));
        dest.writeString(durationText);
    }
}
