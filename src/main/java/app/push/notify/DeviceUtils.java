/*
 * Collects device and app details, and each getter catches its own failures and returns "" or 0
 * instead of throwing. The time-zone getter formats through formatGmtOffset and padNumber. The
 * carrier getters split the operator string from DeviceInfo, and the package and tablet checks
 * read the app context or its configuration.
 */
package app.push.notify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.push.utils.PushLogUtils;

import java.util.TimeZone;

import app.push.core.AppContextHolder;
import app.push.core.device.DeviceInfo;

public final class DeviceUtils {
    public static String getGmtOffset() {
        try {
            // The raw offset leaves out daylight saving, so the result does not change across the
            // year.
            int offset = TimeZone.getDefault().getRawOffset();
            return formatGmtOffset(true, true, offset);
        } catch (Throwable e) {
            PushLogUtils.LOG.error(Log.getStackTraceString(e));
            return "";
        }
    }

    public static String getAppVersion(Context ctx) {
        try {
            PackageInfo pwi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pwi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Example: 19800000 ms becomes 330 minutes, split into hours 05 and minutes 30. That gives
     * "GMT+05:30" with both flags set, or "+0530" with neither. -12600000 gives "GMT-03:30".
     */
    public static String formatGmtOffset(boolean prefixGmt, boolean withColon, int offset) {
        char sign;

        // milliseconds to minutes
        offset /= 60000;

        if (offset < 0) {
            sign = '-';
            // The sign is removed first so the hour and minute parts below are never negative.
            offset = -offset;
        } else {
            sign = '+';
        }

        StringBuilder builder = new StringBuilder(9);
        if (prefixGmt) {
            builder.append("GMT");
        }

        builder.append(sign);
        padNumber(builder, 2, offset / 60);
        if (withColon) {
            builder.append(':');
        }
        padNumber(builder, 2, offset % 60);
        return builder.toString();
    }

    /**
     * Pads with leading zeros only up to the given digit count. 5 with 2 digits becomes "05",
     * while 123 is appended as is because the zero count is negative.
     */
    public static void padNumber(StringBuilder buffer, int digits, int number) {
        String str = Integer.toString(number);
        int zeros = digits - str.length();
        for (int i = 0; i < zeros; i++) {
            buffer.append('0');
        }
        buffer.append(str);
    }

    public static int getMcc() {
        String networkOperator = DeviceInfo.getNetworkOperator();
        // The first three characters are the MCC, so "12345" gives 123. An empty or shorter
        // string, or a non-numeric prefix, gives 0.
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 3) {
            String mccStr = networkOperator.substring(0, 3);
            try {
                return Integer.parseInt(mccStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getMnc() {
        String networkOperator = DeviceInfo.getNetworkOperator();
        // Everything after the first three characters is the MNC, so "12345" gives 45. "12301"
        // gives 1 because leading zeros are lost.
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
            String mncStr = networkOperator.substring(3);
            try {
                return Integer.parseInt(mncStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getAppPackage() {
        try {
            Context context = AppContextHolder.getContext();
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Both the large and xlarge size classes count as a tablet.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
