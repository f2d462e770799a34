/*
 * Carries the details of one available update (description text, old and new version names, an
 * alias and a file size) and keeps one shared static instance that code reads through getInstance
 * and replaces through setInstance. It is Parcelable: the Parcel constructor and writeToParcel
 * must handle content, oldVersionName, versionName, fileSize and versionAlias in that same order.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionUpdateInfoBean implements Parcelable {

    /**
     * Created eagerly when the class loads. Because the field is public, code can also overwrite
     * it directly without going through setInstance.
     */
    public static VersionUpdateInfoBean instance = new VersionUpdateInfoBean();

    /**
     * Returns the shared object. If it has been set to null, a new empty bean is created and
     * stored first, so callers never receive null.
     */
    public static VersionUpdateInfoBean getInstance() {
        if (instance == null){
            instance = new VersionUpdateInfoBean();
        }
        return instance;
    }

    /**
     * Replaces the shared object. Passing null makes the next getInstance call store and return a
     * fresh empty bean.
     */
    public static void setInstance(VersionUpdateInfoBean instance) {
        VersionUpdateInfoBean.instance = instance;
    }

    public VersionUpdateInfoBean() {

    }

    public static final Creator<VersionUpdateInfoBean> CREATOR = new Creator<VersionUpdateInfoBean>() {
        @Override
        public VersionUpdateInfoBean createFromParcel(Parcel in) {
            return new VersionUpdateInfoBean(in);
        }

        @Override
        public VersionUpdateInfoBean[] newArray(int size) {
            return new VersionUpdateInfoBean[size];
        }
    };

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A bean not filled from a parcel or setter reports 0 here.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getOldVersionName() {
        return oldVersionName;
    }

    public void setOldVersionName(String oldVersionName) {
        this.oldVersionName = oldVersionName;
    }

    public String getVersionAlias() {
        return versionAlias;
    }

    public void setVersionAlias(String versionAlias) {
        this.versionAlias = versionAlias;
    }

    public String content;
    public String oldVersionName;
    public String versionName;
    public long fileSize;
    public String versionAlias;

    /**
     * The order must mirror writeToParcel: fileSize is read as a long between versionName and
     * versionAlias. A mismatch would misread every value after it.
     */
    public VersionUpdateInfoBean(Parcel in) {
        content = in.readString();
        oldVersionName = in.readString();
        versionName = in.readString();
        fileSize = in.readLong();
        versionAlias = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(oldVersionName);
        parcel.writeString(versionName);
        parcel.writeLong(fileSize);
        parcel.writeString(versionAlias);
    }

    @Override
    public String toString() {
        return "VersionUpdateInfoBean{" +
                "content='" + content + '\'' +
                ", oldVersionName='" + oldVersionName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", fileSize=" + fileSize +
                ", versionAlias='" + versionAlias + '\'' +
                '}';
    }
}
