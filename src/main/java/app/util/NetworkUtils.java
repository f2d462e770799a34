/*
 * Answers connectivity questions for the phone and for a connected MBB device. Device checks read
 * the static MbbDeviceInfo state and the VsimDeviceInfoBean singleton, and isConnectedToVsim falls
 * back to the phone's own active network when no device is connected. The other methods query
 * ConnectivityManager, WifiManager and NetworkInterface for availability, validated internet,
 * Wi-Fi state, signal strength and addresses, and turn the raw values into display strings.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.base.MyApplication;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 网络相关工具
 */

public class NetworkUtils {

    /**
     * With a device connected and its vsim bean present, a real SIM counts as online; otherwise an
     * order must exist. With no device, the phone's active network decides.
     */
    public static boolean isConnectedToVsim(Context ctx) {
        if (MbbDeviceInfo.isHasConnected() && VsimDeviceInfoBean.getInstance() != null) {
            if (VsimDeviceInfoBean.getInstance().getRealSim()) {
                return true;
            } else {
                return VsimDeviceInfoBean.getInstance().hasOrder();
            }
        }else {
            return isNetworkAvailable(ctx);
        }
    }

    /**
     * Tries eth1, then wlan0. If neither exists, if it has no hardware address, or if the lookup
     * throws, the fixed default string is returned.
     */
    public static String getMacAddress() {
        String address = "02:00:00:00:00:02";

        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }

            if (networkInterface == null) {
                return address;
            }

            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return address;
            }
            for (byte b : addr) {
                // %02X gives two uppercase hex digits per byte, each followed by a colon that the
                // step below trims from the end; bytes 0x0A, 0x1B become "0A:1B".
                buf.append(String.format("%02X:", b));
            }

            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }

            address = buf.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    public static String getIpAddress() {
        String ip;
        WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ip = intToIp(wifiInfo.getIpAddress());
        if(TextUtils.isEmpty(ip)) {
            ip = "0.0.0.0";
        }

        return ip;
    }

    public static int getWifiRssi(Context ctx) {
        // -100 is returned when there is no context or no WifiManager.
        int rssi = -100;
        if (ctx != null) {
            WifiManager mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                rssi = wifiInfo.getRssi();
            }
        }
        return rssi;
    }

    /**
     * Reads the lowest byte first, the order WifiInfo uses: 0x0101A8C0 gives 192.168.1.1. Masking
     * with 0xFF undoes sign extension, so a top byte of 0xC0 reads as 192 rather than -64.
     */
    public static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * True only for a connected device of the TUGE type that has an order and is not on a real
     * SIM.
     */
    public static boolean isVirtualSimOrdered() {
        return MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE && MbbDeviceInfo.isHasConnected()
                && VsimDeviceInfoBean.getInstance() != null
                && VsimDeviceInfoBean.getInstance().hasOrder()
                && !VsimDeviceInfoBean.getInstance().getRealSim();
    }

    /**
     * Like isVirtualSimOrdered, but it requires order status "1" instead of hasOrder; the
     * constant-first equals keeps a null status false.
     */
    public static boolean isVirtualSimActive() {
        return MbbDeviceInfo.isHasConnected()&&
        MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE &&
        VsimDeviceInfoBean.getInstance() !=null && "1".equals(VsimDeviceInfoBean.getInstance().getOrderStatus())
                && !VsimDeviceInfoBean.getInstance().getRealSim();
    }

    /**
     * Reports a network that is available, not necessarily one that is connected or can reach the
     * internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 是否有网
     */
    public static boolean hasInternetCapability(Context context) {
        // Checks the VALIDATED capability, which is set once the system has confirmed internet
        // access on the active network. Any exception, including one from a missing
        // ConnectivityManager, leaves the result false.
        boolean result = false;
        if (context != null) {
                try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network currentActiveNetwork = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(currentActiveNetwork);
                if (networkCapabilities != null) {
                    result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // The active network must be Wi-Fi and connected; a Wi-Fi network that is only
                // available gives false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.isConnected()) {
                    result = true;
                }
            }
        }
        return result;
    }
}
