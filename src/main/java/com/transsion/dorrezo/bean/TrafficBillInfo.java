/*
 * Holds one device's row in a traffic bill: an int icon id, the device name, the traffic used and
 * the connection time as display strings, and the MAC. Values arrive through the five-argument
 * constructor and can be replaced through setters; nothing is parsed or validated.
 */
package com.transsion.dorrezo.bean;

/**
 * 实体类，封装流量账单信息
 */

public class TrafficBillInfo {

    public int iconID;
    public String deviceName;//设备名称
    public String useTraffic;//使用量流量
    public String connectDuration;//连接时长
    public String MAC;

    /**
     * Assigns arguments one to one in the order iconID, deviceName, useTraffic, connectDuration,
     * MAC; swapping two string arguments still compiles but stores them in the wrong fields.
     */
    public TrafficBillInfo(int iconID,String deviceName,String useTraffic,String connectDuration,String MAC){
        this.iconID= iconID;
        this.deviceName= deviceName;
        this.useTraffic= useTraffic;
        this.connectDuration= connectDuration;
        this.MAC= MAC;
    }
    public String getConnectDuration() {
        return connectDuration;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getIconID() {
        return iconID;
    }

    public String getMAC() {
        return MAC;
    }

    public String getUseTraffic() {
        return useTraffic;
    }

    public void setConnectDuration(String connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setUseTraffic(String useTraffic) {
        this.useTraffic = useTraffic;
    }

    /**
     * Quotes every string field but prints iconID as a bare number.
     */
    @Override
    public String toString() {
        return "TrafficBillInfo{" +
                "iconID=" + iconID +
                ", deviceName='" + deviceName + '\'' +
                ", useTraffic='" + useTraffic + '\'' +
                ", connectDuration='" + connectDuration + '\'' +
                ", MAC='" + MAC + '\'' +
                '}';
    }
}
