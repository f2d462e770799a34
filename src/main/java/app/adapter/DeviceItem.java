/*
 * Leaf tree node that carries one connected device for the device list.
 */
package app.adapter;

import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import app.common.adapter.TreeNode;

public class DeviceItem extends TreeNode {

    public ConnectDeviceInfo device;

    public DeviceItem(boolean group) {
        super(group);
    }

    public ConnectDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(ConnectDeviceInfo device) {
        this.device = device;
    }
}
