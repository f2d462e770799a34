/*
 * Describes a connected device by its MAC, name, IP, icon resource, and whether it is on the host
 * or the guest Wi-Fi. updateDeviceIconByName keeps the name and icon consistent. The
 * three-argument constructor, getName and getIconID all run it, so reading either getter may
 * rewrite both fields. wifiType comes from the JSON key wifi_type and falls back to host when
 * empty. Two devices count as the same when their MAC strings match.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.transsion.dorrezo.R;

import java.io.Serializable;

public class ConnectDeviceInfo implements Serializable {


    public static final String UNKNOW_NAME = "Unknow";
    public String mac;
    public String name;
    public String ip;
    public int iconID;

    public static final String WIFI_TYPE_HOST = "1";
    public static final String WIFI_TYPE_GUEST = "2";

    /**
     * 1表示属于主wifi,2表示属于访客wifi
     */
    @JSONField(name = "wifi_type")
    public String wifiType;

    public ConnectDeviceInfo() {
    }

    /**
     * Reads the fields in the order MAC, name, icon id, IP, and a writer must use the same order.
     */
    public ConnectDeviceInfo(Parcel in) {
        mac = in.readString();
        name = in.readString();
        iconID = in.readInt();
        ip = in.readString();
    }

    public ConnectDeviceInfo(String mac, String name, int iconId) {
        this.mac = mac;
        this.name = name;
        this.iconID = iconId;
        // Every branch of updateDeviceIconByName assigns iconID, so the iconId passed here is
        // always replaced by the choice based on the name.
        updateDeviceIconByName();
    }

    public int getIconID() {
        updateDeviceIconByName();
        return iconID;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        updateDeviceIconByName();
        return name;
    }

    public String getWifiType() {
        // A null or empty wifiType reads as host, so isHostWifi is true and isGuestWifi is false
        // for such devices.
        if (TextUtils.isEmpty(wifiType)) {
            return WIFI_TYPE_HOST;
        }
        return wifiType;
    }

    public boolean isGuestWifi() {
        return WIFI_TYPE_GUEST.equals(getWifiType());
    }

    public boolean isHostWifi() {
        return WIFI_TYPE_HOST.equals(getWifiType());
    }

    public boolean isSameDevice(ConnectDeviceInfo device) {
        // TextUtils.equals treats two null MACs as equal, so two devices without a MAC count as
        // the same. A null argument gives false.
        return device != null && TextUtils.equals(this.getMac(), device.getMac());
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    @Override
    public String toString() {
        return "ConnectDeviceInfo{" +
                "name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", iconID=" + iconID +
                '}';
    }

    public void updateDeviceIconByName() {
        // An empty or "*" name is rewritten to UNKNOW_NAME with the unknown icon. Later calls then
        // see "Unknow", which matches no keyword and so also gets the unknown icon.
        if (TextUtils.isEmpty(this.name) || "*".equals(this.name)) {
            this.name = UNKNOW_NAME;
            this.iconID = R.drawable.device_icon_phone_unknown;
            return;
        }
        // Keywords are matched as substrings, ignoring case, in this fixed order, and the first
        // hit wins. A name that contains keywords from two branches gets the icon of the earlier
        // branch. A name with no keyword gets the unknown icon.
        if (this.name.toUpperCase().contains("XIAOMI") || this.name.toUpperCase().contains("REDMI")) {
            this.iconID = R.drawable.device_icon_phone_xiaomi;
        } else if (this.name.toUpperCase().contains("HUAWEI") || this.name.toUpperCase().contains("MATE")) {
            this.iconID = R.drawable.device_icon_phone_huawei;
        } else if (this.name.toUpperCase().contains("GALAXY") || this.name.toUpperCase().contains("SAMSUNG")) {
            this.iconID = R.drawable.device_icon_phone_samsumg;
        } else if (this.name.toUpperCase().contains("IPHONE")) {
            this.iconID = R.drawable.device_icon_phone_iphone;
        } else if (this.name.toUpperCase().contains("ITEL")) {
            this.iconID = R.drawable.device_icon_phone_itel;
        } else if (name.toUpperCase().contains("TECNO")) {
            this.iconID = R.drawable.device_icon_phone_tecno;
        } else if (name.toUpperCase().contains("INFINIX")) {
            this.iconID = R.drawable.device_icon_phone_infinx;
        } else if (name.toUpperCase().contains("ANDROID")) {
            this.iconID = R.drawable.device_icon_phone_unknown;
        } else {
            this.iconID = R.drawable.device_icon_phone_unknown;
        }
    }


}
