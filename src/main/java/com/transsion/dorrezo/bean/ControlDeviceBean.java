package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds an SSID, name and nickname for a controllable device and carries them between components
 * as a Parcelable. Its only constructor reads from a Parcel in the order SSID, name, nickname,
 * which is the order writeToParcel writes. Instances therefore come from a Parcel through CREATOR
 * and are then adjusted with the setters.
 */
public class ControlDeviceBean implements Parcelable {

    public String SSID;

    public String name;

    public String nickname;

    public ControlDeviceBean(Parcel in) {
        SSID = in.readString();
        name = in.readString();
        nickname = in.readString();
    }

    public static final Creator<ControlDeviceBean> CREATOR = new Creator<ControlDeviceBean>() {
        @Override
        public ControlDeviceBean createFromParcel(Parcel in) {
            return new ControlDeviceBean(in);
        }

        @Override
        public ControlDeviceBean[] newArray(int size) {
            return new ControlDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(name);
        dest.writeString(nickname);
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSSID() {
        return SSID;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    @Override
    public String toString() {
        return "ControlDeviceBean{" +
                "SSID='" + SSID + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
