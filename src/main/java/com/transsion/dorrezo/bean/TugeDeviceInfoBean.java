/*
 * Holds one snapshot of a device's reported state (credentials, versions, signal, SIM, battery,
 * order and traffic figures) as strings and flags, and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order with matching types, and the three booleans travel as single bytes. Most string getters
 * turn a null field into an empty string. CurrSim, dayUsedTraffic, hotUsedFlow, totalTraffic and
 * SimState0 are returned raw and may be null. getRemainFlow and getTotalFlow derive numbers from
 * the traffic strings, and isSimAbsent and hasOrder read status strings.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.NumberUtils;

public class TugeDeviceInfoBean implements Parcelable {

    /**
     * Every field is public, so code that reads a field directly gets null where the matching
     * getter would return an empty string.
     */
    public String password;
    public String AppVersion;
    public String ssid;
    public String tcInfo;
    public String CurrConnections;
    public String Power;
    public String currentTimeDevice;
    public String Signal1;
    public String Signal2;
    public String realModem;
    public String CurrSim;
    public boolean isRealSim;
    public String sn;
    public String Version;
    public String newVersion;
    public String newAppVersion;
    public String orderStatus;
    public boolean changeBattery;
    public String dayUsedTraffic;
    public boolean USBTethering;
    public String hotUsedFlow;
    public String totalTraffic;
    public String SimState0;

    /**
     * A bean built this way has every string null and every flag false until setters or direct
     * assignments fill it.
     */
    public TugeDeviceInfoBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not declaration order: sn comes
     * before isRealSim here. A field added to one method must be added at the same position in the
     * other, or every later value shifts into the wrong field.
     */
    public TugeDeviceInfoBean(Parcel in) {
        password = in.readString();
        AppVersion = in.readString();
        ssid = in.readString();
        tcInfo = in.readString();
        CurrConnections = in.readString();
        Power = in.readString();
        currentTimeDevice = in.readString();
        Signal1 = in.readString();
        Signal2 = in.readString();
        realModem = in.readString();
        CurrSim = in.readString();
        sn = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 bytes written for each boolean.
        isRealSim = in.readByte() != 0;
        Version = in.readString();
        newVersion = in.readString();
        newAppVersion = in.readString();
        orderStatus = in.readString();
        changeBattery = in.readByte() != 0;
        dayUsedTraffic = in.readString();
        USBTethering = in.readByte() != 0;
        hotUsedFlow = in.readString();
        totalTraffic = in.readString();
        SimState0 = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor so reading logic lives in one place.
     */
    public static final Creator<TugeDeviceInfoBean> CREATOR = new Creator<TugeDeviceInfoBean>() {
        @Override
        public TugeDeviceInfoBean createFromParcel(Parcel in) {
            return new TugeDeviceInfoBean(in);
        }

        @Override
        public TugeDeviceInfoBean[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it.
            return new TugeDeviceInfoBean[size];
        }
    };

    /**
     * Returns an empty string instead of null; the same pattern repeats in the getters up to
     * getOrderStatus, except getCurrSim.
     */
    public String getPassword() {
        if (password == null)
            return "";
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppVersion() {
        if (AppVersion == null)
            return "";
        return AppVersion;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public String getSsid() {
        if (ssid == null)
            return "";
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getTcInfo() {
        if (tcInfo == null) {
            return "";
        }
        return tcInfo;
    }

    public void setTcInfo(String tcInfo) {
        this.tcInfo = tcInfo;
    }

    public String getCurrConnections() {
        if (CurrConnections == null) {
            return "";
        }
        return CurrConnections;
    }

    public void setCurrConnections(String CurrConnections) {
        this.CurrConnections = CurrConnections;
    }

    public String getPower() {
        if (Power == null)
            return "";
        return Power;
    }

    public void setPower(String Power) {
        this.Power = Power;
    }

    public String getCurrentTimeDevice() {
        if (currentTimeDevice == null)
            return "";
        return currentTimeDevice;
    }

    public void setCurrentTimeDevice(String currentTimeDevice) {
        this.currentTimeDevice = currentTimeDevice;
    }

    public String getSignal1() {
        if (Signal1 == null)
            return "";
        return Signal1;
    }

    public void setSignal1(String Signal1) {
        this.Signal1 = Signal1;
    }

    public String getSignal2() {
        if (Signal2 == null)
            return "";
        return Signal2;
    }

    public void setSignal2(String Signal2) {
        this.Signal2 = Signal2;
    }

    public String getRealModem() {
        if (realModem == null)
            return "";
        return realModem;
    }

    public void setRealModem(String realModem) {
        this.realModem = realModem;
    }

    /**
     * Unlike most getters here, this one passes null through unchanged.
     */
    public String getCurrSim() {
        return CurrSim;
    }

    public void setCurrSim(String currSim) {
        CurrSim = currSim;
    }

    /**
     * The getter drops the "is" prefix of its field, so it is getRealSim, not isRealSim.
     */
    public boolean getRealSim() {
        return isRealSim;
    }

    public void setRealSim(boolean RealSim) {
        isRealSim = RealSim;
    }

    public String getSn() {
        if (sn == null)
            return "";
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        if (Version == null)
            return "";
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public String getNewVersion() {
        if (newVersion == null)
            return "";
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewAppVersion() {
        if (newAppVersion == null)
            return "";
        return newAppVersion;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public String getOrderStatus() {
        if (orderStatus == null)
            return "";
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isChangeBattery() {
        return changeBattery;
    }

    public void setChangeBattery(boolean changeBattery) {
        this.changeBattery = changeBattery;
    }

    /**
     * May return null; there is no empty-string fallback from here to the end of the getters.
     */
    public String getDayUsedTraffic() {
        return dayUsedTraffic;
    }

    public void setDayUsedTraffic(String dayUsedTraffic) {
        this.dayUsedTraffic = dayUsedTraffic;
    }

    public boolean isUSBTethering() {
        return USBTethering;
    }

    public void setUSBTethering(boolean USBTethering) {
        this.USBTethering = USBTethering;
    }

    public String getHotUsedFlow() {
        return hotUsedFlow;
    }

    public void setHotUsedFlow(String HotUsedFlow) {
        hotUsedFlow = HotUsedFlow;
    }


    public String getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(String TotalTraffic) {
        totalTraffic = TotalTraffic;
    }

    /**
     * Parses totalTraffic and hotUsedFlow with NumberUtils.parseFloatSafe and subtracts the second
     * from the first: totals "10.5" and "3" give 7.5. Nothing clamps the result, so "3" and "10.5"
     * give -7.5. The raw getters may pass null, so the null case depends on parseFloatSafe.
     */
    public float getRemainFlow() {
        return NumberUtils.parseFloatSafe(getTotalTraffic()) - NumberUtils.parseFloatSafe(getHotUsedFlow());
    }

    /**
     * Uses the same parse as getRemainFlow, so the total and the remaining figure always come from
     * one conversion of totalTraffic.
     */
    public float getTotalFlow() {
        return NumberUtils.parseFloatSafe(getTotalTraffic());
    }

    public String getSimState0() {
        return SimState0;
    }

    public void setSimState0(String simState0) {
        SimState0 = simState0;
    }

    /**
     * Substring and case-sensitive match: any state containing "ABSENT" counts as absent, "absent"
     * does not, and null gives false.
     */
    public boolean isSimAbsent() {
        return SimState0 != null && SimState0.contains("ABSENT");
    }

    /**
     * True only when orderStatus is exactly "0". A null field becomes "" through getOrderStatus
     * and gives false, and so does " 0" with a space.
     */
    public boolean hasOrder() {
        return "0".equals(getOrderStatus());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(password);
        parcel.writeString(AppVersion);
        parcel.writeString(ssid);
        parcel.writeString(tcInfo);
        parcel.writeString(CurrConnections);
        parcel.writeString(Power);
        parcel.writeString(currentTimeDevice);
        parcel.writeString(Signal1);
        parcel.writeString(Signal2);
        parcel.writeString(realModem);
        parcel.writeString(CurrSim);
        parcel.writeString(sn);
        parcel.writeByte((byte) (isRealSim ? 1 : 0));
        parcel.writeString(Version);
        parcel.writeString(newVersion);
        parcel.writeString(newAppVersion);
        parcel.writeString(orderStatus);
        parcel.writeByte((byte) (changeBattery ? 1 : 0));
        parcel.writeString(dayUsedTraffic);
        parcel.writeByte((byte) (USBTethering ? 1 : 0));
        parcel.writeString(hotUsedFlow);
        parcel.writeString(totalTraffic);
        parcel.writeString(SimState0);
    }

    @Override
    public String toString() {
        return "TugeDeviceInfo{" +
                "password='" + password + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                ", ssid='" + ssid + '\'' +
                ", tcInfo='" + tcInfo + '\'' +
                ", CurrConnections='" + CurrConnections + '\'' +
                ", Power='" + Power + '\'' +
                ", currentTimeDevice='" + currentTimeDevice + '\'' +
                ", Signal1='" + Signal1 + '\'' +
                ", Signal2='" + Signal2 + '\'' +
                ", realModem='" + realModem + '\'' +
                ", CurrSim='" + CurrSim + '\'' +
                ", isRealSim='" + isRealSim + '\'' +
                ", sn='" + sn + '\'' +
                ", Version='" + Version + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", newAppVersion='" + newAppVersion + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", changeBattery='" + changeBattery + '\'' +
                ", dayUsedTraffic='" + dayUsedTraffic + '\'' +
                ", USBTethering='" + USBTethering + '\'' +
                ", hotUsedFlow='" + hotUsedFlow + '\'' +
                ", totalTraffic='" + totalTraffic + '\'' +
                ", SimState0='" + SimState0 + '\'' +
                '}';
    }
}
