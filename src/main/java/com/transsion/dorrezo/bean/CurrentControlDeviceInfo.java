/*
 * Keeps the app-wide current device and a connected flag in static fields, so every instance and
 * the getInstance singleton see the same state.
 */
package com.transsion.dorrezo.bean;

public class CurrentControlDeviceInfo {
    public static TugeDeviceInfoBean curDeviceInfo;
    public static boolean haveConnected = false;
    public static CurrentControlDeviceInfo instance = new CurrentControlDeviceInfo();
    // 充值设备信息
    public static String topUpDeviceInfo = "";

    public static CurrentControlDeviceInfo getInstance() {
        return instance;
    }

    public void cleanCurDeviceInfo() {
        // Leaves an empty bean rather than null, so getCurDeviceInfo returns non-null after a
        // clean.
        curDeviceInfo = new TugeDeviceInfoBean();
        haveConnected = false;
    }

    public TugeDeviceInfoBean getCurDeviceInfo() {
        return curDeviceInfo;
    }

    public String getCurrentDeviceSn() {
        // A null device yields an empty serial instead of throwing.
        if (curDeviceInfo == null) {
            return "";
        }
        return curDeviceInfo.getSn();
    }

    public boolean getHaveConnected() {
        return haveConnected;
    }

    public String getSsid() {
        String ssid = "";
        if (curDeviceInfo != null && curDeviceInfo.getSsid() != null) {
            ssid = curDeviceInfo.getSsid();
        }
        return ssid;
    }

    /**
     * 当前连接的设备信息
     */
    public void setCurDeviceInfo(TugeDeviceInfoBean deviceInfo) {
        curDeviceInfo = deviceInfo;
        // Connected means the bean has an SSID of at least one character. A null bean, or a null
        // or empty SSID, clears the flag. setHaveConnected can override the flag later.
        haveConnected = (deviceInfo != null) && (deviceInfo.getSsid() != null)
                && (deviceInfo.getSsid().length() >= 1);
    }

    public void setHaveConnected(boolean haveConnected) {
        CurrentControlDeviceInfo.haveConnected = haveConnected;
    }

}
