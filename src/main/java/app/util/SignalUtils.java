/*
 * Maps signal readings to drawable resource ids. A percentage maps to one of eleven bar icons, a
 * cellular dBm magnitude to one of five 4G or 3G icons, and a Wi-Fi RSSI to one of the five icons
 * in signalIcons.
 */
package app.util;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.transsion.dorrezo.R;

public class SignalUtils {
    /**
     * Indexed by the Wi-Fi level 0 to 4 from getWifiSignalIcon.
     */
    public static final int[] signalIcons = new int[]{
            R.mipmap.ic_signal_0, R.mipmap.ic_signal_1, R.mipmap.ic_signal_2, R.mipmap.ic_signal_3,
            R.mipmap.ic_signal_4
    };

    public static int getSignalIcon(String signal) {
        int[] signalIcons = {
                R.mipmap.net_ic_0,
                R.mipmap.net_ic_10, R.mipmap.net_ic_20,
                R.mipmap.net_ic_30, R.mipmap.net_ic_40,
                R.mipmap.net_ic_50, R.mipmap.net_ic_60,
                R.mipmap.net_ic_70, R.mipmap.net_ic_80,
                R.mipmap.net_ic_90, R.mipmap.net_ic_100};

        // signal must not be null. The "%" is stripped and non-numeric text becomes 0; the value
        // is clamped to 0..100 and divided by 10, so "57%" gives index 5 and "100" gives index 10,
        // the last of the eleven icons.
        int newSignla = NumberUtils.parseIntSafe(signal.replace("%", ""));

        if (newSignla > 100) {
            newSignla = 100;
        } else if (newSignla < 0) {
            newSignla = 0;
        }
        int iconStatus = newSignla / 10;

        return signalIcons[iconStatus];
    }

    public static int getSignalIconForBand(Boolean is4G, String signal) {
        int newSignal = 115;// 默认按最差信号 -115 处理
        // Only digit-only strings are parsed; empty or other text keeps the weakest value. Larger
        // magnitudes are weaker: "90" is below 95 but at least 85, so it gives level 3.
        if (!TextUtils.isEmpty(signal) && TextUtils.isDigitsOnly(signal)) {
            newSignal = Math.abs(NumberUtils.parseIntSafe(signal));
        }
        // is4G is unboxed here, so it must not be null.
        if (is4G) {
            if (newSignal >= 115) {
                return R.mipmap.pic_4g_0;
            } else if (newSignal >= 105) {
                return R.mipmap.pic_4g_1;
            } else if (newSignal >= 95) {
                return R.mipmap.pic_4g_2;
            } else if (newSignal >= 85) {
                return R.mipmap.pic_4g_3;
            } else {
                return R.mipmap.pic_4g_4;
            }
        } else {
            if (newSignal >= 115) {
                return R.mipmap.ic_3g_0;
            } else if (newSignal >= 105) {
                return R.mipmap.ic_3g_1;
            } else if (newSignal >= 95) {
                return R.mipmap.ic_3g_2;
            } else if (newSignal >= 85) {
                return R.mipmap.ic_3g_3;
            } else {
                return R.mipmap.ic_3g_4;
            }
        }
    }

    public static int getWifiSignalIcon(int signal) {
        // calculateSignalLevel spreads RSSI over 5 levels, 0 to 4, which match the five entries of
        // signalIcons.
        int level = WifiManager.calculateSignalLevel(signal, 5);

        if (level < 0) {
            level = 0;
        }

        return signalIcons[level];
    }
}
