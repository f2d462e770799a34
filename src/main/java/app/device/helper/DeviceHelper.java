/*
 * Keeps device identities in memory and in shared preferences. These are a static current device,
 * the last activated device number, the last bound device number, and a most-recent-first list of
 * up to ten top-up devices stored as a JSON array. Every method is static and reads or writes
 * preferences through PrefsUtils on each call.
 */
package app.device.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.LogUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceHelper {
    /**
     * Held only in memory, so it resets to empty when the process restarts.
     */
    public static String currentDevice = "";

    public static String getCurrentDevice() {
        return currentDevice;
    }

    public static void setCurrentDevice(String currDevice) {
        DeviceHelper.currentDevice = currDevice;
    }

    public static boolean isActivatedDevice(Context context, String deviceNo) {
        if (TextUtils.isEmpty(deviceNo)) return false;
        String device = PrefsUtils.getString(context, "activated_device", "");
        LogUtils.info("DeviceHelper :",device);
        return TextUtils.equals(deviceNo, device);
    }

    public static void saveActivatedDevice(Context context, String deviceNo) {
        if (TextUtils.isEmpty(deviceNo)) return;
        PrefsUtils.putString(context, "activated_device", deviceNo);
    }

    /**
     * 判断这个设备是否已经曾经被绑定了
     */
    public static boolean hasBindedDevice(Context context) {
        return !TextUtils.isEmpty(getBindedDevice(context));
    }

    /**
     * 判断某个设备是否已经被绑定了
     */
    public static boolean isBindedDevice(Context context, String deviceNo) {
        // The literal string null is rejected, as well as an empty one.
        return !TextUtils.isEmpty(deviceNo) && !TextUtils.equals(deviceNo, "null")
                && TextUtils.equals(getBindedDevice(context), deviceNo);
    }

    public static String getBindedDevice(Context context) {
        return PrefsUtils.getString(context, "binded_device", "");
    }

    public static void saveBindedDevice(Context context, String deviceNo) {
        if (TextUtils.isEmpty(deviceNo)) return;

        PrefsUtils.putString(context, "binded_device", deviceNo);
    }

    public static boolean isValidDeviceNo(String deviceNo) {
        boolean result = false;
        if (!TextUtils.isEmpty(deviceNo)) {
            // Only lengths 14, 16 and 18 are accepted; the characters themselves are not checked.
            result = deviceNo.length() == 16 || deviceNo.length() == 14 || deviceNo.length() == 18;
        }
        return result;
    }

    public static List<String> getTopUpDeviceList(Context context){
        String topUpDeviceList = PrefsUtils.getString(context,"topup_device_list","");
        try {
            if(!TextUtils.isEmpty(topUpDeviceList)){
                // A stored value that fails to parse is caught and yields an empty list, the same
                // as an empty value.
                return JSON.parseArray(topUpDeviceList,String.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static void saveTopUpDevice(Context context, String deviceNo) {
        if (TextUtils.isEmpty(deviceNo) || TextUtils.equals(deviceNo,"null")) {
            return;
        }

        List<String> deviceList = getTopUpDeviceList(context);

        // An existing entry moves to the front instead of being duplicated.
        if(deviceList.contains(deviceNo)){
            deviceList.remove(deviceNo);
        }

        deviceList.add(0,deviceNo);

        // Trims the oldest entry so at most ten remain. For example, adding an eleventh new device
        // drops the entry that was last.
        if(deviceList.size() > 10){
            deviceList.remove(deviceList.size() - 1);
        }

        try{
            PrefsUtils.putString(context,"topup_device_list",com.alibaba.fastjson.JSON.toJSONString(deviceList));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
