/*
 * Builds and carries an app identifier together with a JSON description of the running app, and
 * passes both across processes as a Parcelable. The factory fills the JSON from the package name,
 * channel, installer and package info, while the Parcel form holds only the id and the JSON text.
 */
package com.transsion.athena.data;

import app.device.DeviceUtils;
import app.sampling.ChannelUtil;
import lib.common.analytics.data.DataItem;
import lib.common.utils.DeviceIdProvider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppIdData implements Parcelable {

    public static final Creator<AppIdData> CREATOR = new Creator<AppIdData>() {
        @Override
        public AppIdData createFromParcel(Parcel source) {
            return new AppIdData(source);
        }

        @Override
        public AppIdData[] newArray(int size) {
            return new AppIdData[size];
        }
    };
    public List<DataItem> extras = new ArrayList<>();
    public String packageName;
    public int versionCode;
    public int appId;
    public String json;

    public AppIdData() {
    }


    /**
     * Reads the fields in the same order writeToParcel writes them, the int first and then the
     * string.
     */
    public AppIdData(Parcel in) {
        appId = in.readInt();
        json = in.readString();
    }


    /**
     * appId is set before the try block, so it is kept even when building the JSON fails, and any
     * exception there leaves json null. A missing package entry only drops versionName and
     * versionCode, and json is still set.
     */
    public static AppIdData create(Context context, int appId) {

        AppIdData data = new AppIdData();
        data.appId = appId;

        try {
            JSONObject jsonObject = new JSONObject();
            String pkg = context.getPackageName();
            jsonObject.put("pkgName", pkg);
            jsonObject.put("versionSDK", "2.3.0.5");

            String channel = ChannelUtil.getChannel();
            jsonObject.put("channel", channel);

            String installer = DeviceIdProvider.getInstaller();
            jsonObject.put("installer", installer);


            try {
                PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                jsonObject.put("versionName", info.versionName);
                // Concatenating with an empty string stores versionCode as JSON text, for example
                // "42" rather than the number 42.
                jsonObject.put("versionCode", info.versionCode+"");
            } catch (PackageManager.NameNotFoundException e) {
                DeviceUtils.logger.i(Log.getStackTraceString(e));
            }

            data.json = jsonObject.toString();
        } catch (Exception e) {
            DeviceUtils.logger.i(Log.getStackTraceString(e));
        }
        return data;
    }

    public String getJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId);
        dest.writeString(this.json);
    }
}
