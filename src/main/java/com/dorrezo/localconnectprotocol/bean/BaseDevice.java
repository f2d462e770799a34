/*
 * Holds the identity and capability fields of one device and derives its classification from them.
 * connectType decides which fields count as required in isDeviceInfoMissing. deviceType decides
 * isMbb and isRouter, and isMbb in turn gates the multi-SIM logic. Equality and hashing depend on
 * psn alone, so two instances with the same psn are equal even when every other field differs.
 */
package com.dorrezo.localconnectprotocol.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Objects;

public class BaseDevice {

    /**
     * The only field that equals and hashCode use. getPsn returns "" in place of null.
     */
    @NonNull
    private String psn; //设备唯一标识（device sn）
    private String pid;
    private String mac;
    private int deviceType;
    private int connectType;
    private String deviceName;
    private boolean supportRemote;
    private int simSlotNum;
    private String model;
    private String sdkVersion;
    private String firmwareVersion;

    /**
     * UNDEF_DEVICE always counts as missing. TUGE devices need only psn and a non-zero deviceType.
     * Every other connect type also needs pid and mac. A deviceType of 0 is DEVICE_UNKNOWN, which
     * is also the default value of an unset int field.
     */
    public boolean isDeviceInfoMissing() {
        if (connectType == Device.ConnectType.UNDEF_DEVICE) {
            return true;
        }
        if (connectType == Device.ConnectType.DEVICE_TUGE) {
            return TextUtils.isEmpty(psn) || deviceType == 0;
        } else {
            return TextUtils.isEmpty(psn) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(mac) || deviceType == 0;
        }
    }

    public boolean isTugeDeviceType() {
        return connectType == Device.ConnectType.DEVICE_TUGE;
    }

    public boolean isLocalConnectDevice() {
        return connectType == Device.ConnectType.DEVICE_LOCAL_CONNECT;
    }


    public boolean isMbb() {
        return this.deviceType == Device.DeviceType.DEVICE_MIFI || this.deviceType == Device.DeviceType.DEVICE_CPE;
    }

    public boolean isRouter() {
        return this.deviceType == Device.DeviceType.DEVICE_ROUTER;
    }

    /**
     * For example, "V1-L-2" gives true, while null or "V1-2" gives false.
     */
    public boolean isSpnVersion() {
        return firmwareVersion != null && firmwareVersion.contains("-L-");
    }

    /**
     * Copies only seven fields. simSlotNum, model, sdkVersion and firmwareVersion keep whatever
     * dest already holds. setPid and setDeviceName ignore empty values, so an empty pid or name
     * here leaves dest's own value in place. Returns dest so the call can be chained.
     */
    public <T extends BaseDevice> T convertType(T dest) {
        dest.setPsn(psn);
        dest.setPid(pid);
        dest.setMac(mac);
        dest.setConnectType(connectType);
        dest.setDeviceType(deviceType);
        dest.setDeviceName(deviceName);
        dest.setSupportRemote(supportRemote);
        return dest;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    /**
     * Requires both a MiFi or CPE type and at least two slots.
     */
    public boolean isMultiSimSlotDevice() {
        return isMbb() && simSlotNum >= 2;
    }

    public boolean isSingleSimSlotDevice() {
        // Looks only at the count, so 0 or 1 counts as single whatever the device type is.
        return simSlotNum < 2;
    }

    /**
     * A MiFi with simSlotNum 2 gives 2. A router with 2 gives 1. A MiFi with 0 gives 1.
     */
    public int getSimSlotNum() {
        return isMultiSimSlotDevice() ? simSlotNum : 1;
    }

    public String getPid() {
        return pid;
    }

    @NonNull
    public String getPsn() {
        return psn == null ? "" : psn;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @NonNull
    @Override
    public String toString() {
        return "BaseDevice{" +
                "psn='" + psn + '\'' +
                ", pid='" + pid + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceType=" + deviceType +
                ", connectType=" + connectType +
                ", deviceName='" + deviceName + '\'' +
                ", supportRemote=" + supportRemote +
                ", simSlotNum=" + simSlotNum +
                ", model='" + model + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * Null or empty names are ignored, so once a name is set this setter cannot clear it.
     */
    public void setDeviceName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceName = deviceName;
        }
    }

    public void setSupportRemote(boolean supportRemote) {
        this.supportRemote = supportRemote;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isSupportRemote() {
        return this.supportRemote;
    }

    public void setPsn(@NonNull String psn) {
        this.psn = psn;
    }

    public void setPid(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            this.pid = pid;
        }
    }

    public void setSimSlotNum(int simSlotNum) {
        this.simSlotNum = simSlotNum;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * pid must be longer than 4 characters and mac non-empty, otherwise the result is "". For
     * example, pid "ABCDEFGH" and mac "AA:BB:CC:DD:EE:FF" give "EFGHAABBCCDDEEFF".
     */
    public String generateDid() {
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(pid) && pid.length() > 4) {
            return pid.substring(pid.length() - 4) + mac.replace(":", "");
        }
        return "";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            BaseDevice that = (BaseDevice) obj;
            return TextUtils.equals(this.psn, that.psn);
        } else {
            return false;
        }
    }

    /**
     * Hashes psn only, matching equals.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.psn});
    }
}
