/*
 * Update-check result made of five strings. fastjson fills it from JSON through the mapped field
 * names, and it is passed between components as a Parcelable. writeToParcel, the Parcel
 * constructor and readFromParcel all use the same field order: name, download URL, upgrade type,
 * new-version flag, version. Changing the order in one of them without the others misaligns every
 * later field.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AppUpdateBean implements Parcelable {
    /**
     * 文件名
     */
    public String name;
    /**
     * 下载路径
     */
    @JSONField(name = "download_url")
    public String downloadUrl;
    /**
     * 升级模式
     */
    @JSONField(name = "upgradetype")
    public String upgradeType;
    /**
     * 有无新版本
     */
    @JSONField(name = "existnewversion")
    public String existNewVersion;
    /**
     * 新版本版本号
     */
    public String version;

    public AppUpdateBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel carries no field names.
     */
    public AppUpdateBean(Parcel in) {
        name = in.readString();
        downloadUrl = in.readString();
        upgradeType = in.readString();
        existNewVersion = in.readString();
        version = in.readString();
    }

    public static final Creator<AppUpdateBean> CREATOR = new Creator<AppUpdateBean>() {
        @Override
        public AppUpdateBean createFromParcel(Parcel in) {
            return new AppUpdateBean(in);
        }

        @Override
        public AppUpdateBean[] newArray(int size) {
            return new AppUpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Refills an existing instance from a Parcel, in the same order as the constructor.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        downloadUrl = in.readString();
        upgradeType = in.readString();
        existNewVersion = in.readString();
        version = in.readString();
    }

    @Override
    public String toString() {
        return "AppUpdateBean{" +
                "name='" + name + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", upgradeType='" + upgradeType + '\'' +
                ", existNewVersion='" + existNewVersion + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(downloadUrl);
        dest.writeString(upgradeType);
        dest.writeString(existNewVersion);
        dest.writeString(version);
    }
}
