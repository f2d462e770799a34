/*
 * Drives server-side activation of the bound device over HTTP and tracks pending work in the
 * "needPhoneNetToActivate" preference, which holds a device number or an empty string.
 * requestActivateInfo first asks the check endpoint, and on code "0002" goes through activate to
 * requestActivateDevice, which posts to the activation endpoint. Either request saves the device
 * as activated on code "0000" and clears the marker. Network failures store the device number as
 * pending, and isPendingActivation later compares that number with the bound device.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.helper.DeviceHelper;
import app.model.bean.CountBean;
import app.net.JsonResponseCallback;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.bean.CommonBean;
import localconnect.protocol.ProtocolPreferences;
import org.greenrobot.eventbus.EventBus;

public class DeviceActivateUtils {

    public static void activate(Context context) {
        requestActivateDevice(context);
    }

    public static boolean shouldDeferActivation(Context context) {
        // With a virtual SIM active, the bound device is recorded as pending and false is
        // returned. Otherwise nothing is stored and the result is true.
        if (NetworkUtils.isVirtualSimActive()) {
            PrefsUtils.putString(context, "needPhoneNetToActivate", DeviceHelper.getBindedDevice(context));
            return false;
        }
        return true;
    }

    public static boolean isPendingActivation(Context context) {
        String pendingDeviceNo = PrefsUtils.getString(context, "needPhoneNetToActivate", "");
        LogUtils.log("RequestActivateUtils", "needActivateSN");
        // True only when a pending number is stored, a device is bound, and the two are equal, so
        // a marker left for an earlier device is ignored.
        return !TextUtils.isEmpty(pendingDeviceNo)
                && !TextUtils.isEmpty(DeviceHelper.getBindedDevice(context))
                && pendingDeviceNo.equals(DeviceHelper.getBindedDevice(context));
    }

    public static void requestActivateDevice(Context context) {
        String deviceNo = DeviceHelper.getBindedDevice(context);
        // Nothing is posted when no device is bound or the device is already marked activated; the
        // pending marker is cleared in both cases.
        if (TextUtils.isEmpty(deviceNo) || DeviceHelper.isActivatedDevice(context, deviceNo)) {
            PrefsUtils.putString(context, "needPhoneNetToActivate", "");
            return;
        }
        new HttpPoster(new JsonResponseCallback<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                if (commonBean != null) {
                    // When ActivityUtils.isActivityValid rejects the context, the response is
                    // dropped and neither the activated record nor the marker changes. A null body
                    // is ignored the same way.
                    if (!ActivityUtils.isActivityValid(context)) {
                        return;
                    }
                    if (TextUtils.equals(commonBean.code, "0000")) {
                        DeviceHelper.saveActivatedDevice(context, deviceNo);
                        PrefsUtils.putString(context, "needPhoneNetToActivate", "");
                        LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateDevice activated");
                    } else {
                        // Any code other than "0000" keeps the device pending, as a network
                        // failure does below.
                        PrefsUtils.putString(context, "needPhoneNetToActivate", deviceNo);
                        LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateDevice activated question");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateDevice activated fail");
                PrefsUtils.putString(context, "needPhoneNetToActivate", deviceNo);
            }
        }).post("/api-publicappmodule/tgtapp/activedevice", "device_no=" + deviceNo);
    }

    public static void requestActivateInfo(Context context) {
        LogUtils.log("RequestActivateUtils", "requestActivateInfo");
        String deviceNo = DeviceHelper.getBindedDevice(context);
        // Unlike requestActivateDevice, this early return leaves the pending marker untouched.
        if (TextUtils.isEmpty(deviceNo) || DeviceHelper.isActivatedDevice(context, deviceNo)) {
            return;
        }
        // The check is also skipped when MbbDeviceInfo reports device type 2, or when the protocol
        // preference stored under this device number is 2.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2
                || ProtocolPreferences.getInt(context, deviceNo, 0) == 2) {
            return;
        }
        new HttpPoster(new JsonResponseCallback<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> commonBean) {
                if (commonBean != null) {
                    if (!ActivityUtils.isActivityValid(context)) {
                        return;
                    }
                    if (TextUtils.equals(commonBean.code, "0000")) {
                        DeviceHelper.saveActivatedDevice(context, deviceNo);
                        PrefsUtils.putString(context, "needPhoneNetToActivate", "");
                        LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateInfo activated");
                    } else if (TextUtils.equals(commonBean.code, "0002")) {
                        // Runs the activation request for the bound device, and that request
                        // repeats its own bound and activated checks.
                        activate(context);
                        LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateInfo not activated");
                    } else {
                        // Any other code posts CountBean(6) on the default EventBus and leaves the
                        // preferences unchanged.
                        EventBus.getDefault().post(new CountBean(6));
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.log("RequestActivateUtils", "" + deviceNo + "requestActivateInfo fail");
                PrefsUtils.putString(context, "needPhoneNetToActivate", deviceNo);
            }
        }).post("/api-publicappmodule/tgtapp/checkdevice", "device_no=" + deviceNo);
    }
}
