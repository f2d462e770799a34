/*
 * Static helpers that describe the device and app state. They classify the current network, check
 * connectivity, permissions and first launch, and format time zones, random values and numbers. A
 * shared Logger built once in the static block records caught exceptions for several helpers;
 * others print a stack trace or return a fallback value instead. isPhoneStateAllowed combines
 * hasPermission, DeviceInfo.isTargetDevice and hasDataServiceProvider into one gate. isFirstLaunch
 * and the cached id keep process-wide static state, so every caller in the process sees the same
 * values.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.sampling.ChannelUtil;
import app.sdk.device.DeviceInfo;
import app.sdk.logging.Logger;
import app.storage.Preferences;

import java.io.File;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtils {

    /**
     * 网络类型
     */
    public enum NetworkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_5G,
        NETWORK_ETHERNET
    }

    /**
     * Built once in the static block below and shared by every helper that logs a caught
     * exception.
     */
    public static Logger logger;
    public static boolean enabled;

    static {
        // Runs when the class is first loaded, so logger is set before any static method that logs
        // can be called.
        Logger.Builder builder = new Logger.Builder();
        builder.setTag("Athena");
        builder.setEnabled(true);
        builder.setVerbose(false);
        logger = builder.build();
        enabled = true;
    }

    /**
     * Both ends are inclusive: for min 3 and max 5, nextInt(3) gives 0..2, so the result is 3..5.
     * If max is below min the bound is not positive and nextInt throws.
     */
    public static int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Takes the first four characters of the decimal string, so 20231234 gives 2023. A value with
     * fewer than four characters makes substring throw, and a negative value includes the minus
     * sign in those four characters.
     */
    public static int leadingFourDigits(long id) {
        return Integer.parseInt(String.valueOf(id).substring(0, 4));
    }

    /**
     * Ethernet is checked before the active network, so a wired link that is connected or still
     * connecting wins over Wi-Fi or mobile.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NetworkType.NETWORK_UNKNOWN;
        } else {
            try {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return NetworkType.NETWORK_ETHERNET;
                    }
                }
                // A missing or unavailable active network falls through to the final
                // NETWORK_UNKNOWN return.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NetworkType.NETWORK_WIFI;
                    }
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile subtypes are mapped to a generation; IWLAN is counted as 4G
                        // together with LTE.
                        int networkType = activeNetworkInfo.getSubtype();
                        switch (networkType) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                return NetworkType.NETWORK_2G;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                return NetworkType.NETWORK_3G;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                return NetworkType.NETWORK_4G;
                            case 20: // NETWORK_TYPE_NR
                                return NetworkType.NETWORK_5G;
                            default:
                                // Subtypes with no case above are matched by name instead. A null
                                // subtype name throws here, and the catch below turns that into
                                // NETWORK_UNKNOWN.
                                String subName = activeNetworkInfo.getSubtypeName();
                                if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                                    return NetworkType.NETWORK_3G;
                                } else {
                                    return NetworkType.NETWORK_UNKNOWN;
                                }
                        }
                    } else {
                        return NetworkType.NETWORK_UNKNOWN;
                    }
                }
            } catch (Exception e) {
                // Any failure during the lookup falls back to NETWORK_UNKNOWN.
                e.printStackTrace();
            }
            return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * If UUID generation throws, the current time in milliseconds is returned as a string, so the
     * result is never null but is not always in UUID format.
     */
    public static String randomUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            logger.i(Log.getStackTraceString(e));
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Left-pads single values with one zero: 7 gives "07", 12 gives "12".
     */
    public static String formatTwoDigits(int i) {
        return ((i >= 10) ? "" : "0") + i;
    }

    /**
     * Logs the text at error level between separator and blank lines, so it stands out in logcat.
     */
    public static void logSection(String data) {
        Log.e("Athena", "------------------------------------------------------------");
        Log.e("Athena", "");
        Log.e("Athena", data);
        Log.e("Athena", "");
        Log.e("Athena", "------------------------------------------------------------");
    }

    /**
     * Adds zeros until the digits fill length, and never truncates: length 2 with input 5 appends
     * "05", while input 123 appends "123".
     */
    public static void appendPadded(StringBuilder builder, int length, int input) {
        String str = Integer.toString(input);
        for (int i = 0; i < length - str.length(); i++) {
            builder.append('0');
        }
        builder.append(str);
    }

    /**
     * Only ACCESS_FINE_LOCATION gets the special check. Any other permission, any other uid, or a
     * failed lookup falls through to checkCallingOrSelfPermission.
     */
    public static boolean hasPermission(Context ctx, String name) {
        if ("android.permission.ACCESS_FINE_LOCATION".equals(name)) {
            try {
                // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions in the
                // returned PackageInfo.
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 4096);
                String[] requestedPermissions = packageInfo.requestedPermissions;
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // apps running as the system uid: look at the declared permissions instead
                if (applicationInfo != null && applicationInfo.uid == 1000 && requestedPermissions != null) {
                    boolean contains = false;
                    for (String text : requestedPermissions) {
                        if (TextUtils.equals(text, name)) {
                            contains = true;
                            break;
                        }
                    }
                    // For the system uid the result only says whether the manifest lists the
                    // permission, not whether it is granted at runtime.
                    return contains;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ctx.checkCallingOrSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Process-wide value that callers store with setCachedId; until then getCachedId returns null.
     */
    public static String cachedId;

    @NonNull
    public static String getCachedId() {
        return cachedId;
    }

    public static void setCachedId(String id) {
        cachedId = id;
    }

    /**
     * Counts characters of the decimal string, so 1234 is true and so is -123, because the minus
     * sign counts.
     */
    public static boolean isFourDigits(long n) {
        return String.valueOf(n).length() == 4;
    }

    /**
     * Starts true and is only ever switched to false, so once a launch marker has been seen,
     * isFirstLaunch stays false for the rest of the process.
     */
    public static boolean firstLaunch = true;

    /**
     * Returns true until either a stored "first_launch" preference or the global.cfg file in the
     * channel config directory exists. If reading either one throws, the flag keeps its current
     * value.
     */
    public static boolean isFirstLaunch(Context context) {
        try {
            if (firstLaunch
                    && (!TextUtils.isEmpty(Preferences.getInstance(context).getString("first_launch"))
                    || new File(context.getFilesDir() + File.separator + ChannelUtil.configDir, "global.cfg").exists())) {
                firstLaunch = false;
            }
        } catch (Exception e) {
            logger.i(Log.getStackTraceString(e));
        }
        return firstLaunch;
    }

    /**
     * Formats the standard offset as GMT±hh:mm. getRawOffset ignores daylight saving time, so
     * summer time does not change the result.
     */
    public static String getTimezoneOffset() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // Example: a raw offset of -16200000 ms is -270 minutes, which gives sign '-', 270 /
            // 60 = 4 and 270 % 60 = 30, so the result is "GMT-04:30".
            int offsetMinutes = timeZone.getRawOffset() / 60000;
            char sign = '+';
            if (offsetMinutes < 0) {
                offsetMinutes = -offsetMinutes;
                sign = '-';
            }

            // A capacity of 9 fits "GMT+hh:mm" exactly.
            StringBuilder builder = new StringBuilder(9);
            builder.append("GMT");
            builder.append(sign);
            appendPadded(builder, 2, offsetMinutes / 60);
            builder.append(':');
            appendPadded(builder, 2, offsetMinutes % 60);
            return builder.toString();
        } catch (Throwable th) {
            logger.i(Log.getStackTraceString(th));
            // An empty string, not null, signals failure to callers.
            return "";
        }
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        try {
            // Before API 23 there is no getActiveNetwork, so the older NetworkInfo connected state
            // is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
            }

            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (nc != null) {
                    // From API 23 on, an active network counts as connected if it uses Wi-Fi,
                    // cellular, VPN or Ethernet transport; validation of the link is not checked.
                    return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isDevBuild() {
        // True when ChannelUtil reports either debug mode or test mode.
        return ChannelUtil.isDebugMode() || ChannelUtil.isTestMode();
    }

    /**
     * Accepts decimal strings of 4, 8 or 12 characters; as in isFourDigits, a minus sign counts as
     * a character.
     */
    public static boolean isValidIdLength(long data) {
        int length = String.valueOf(data).length();
        return length == 8 || length == 12 || length == 4;
    }

    /**
     * Looks for one content-provider authority among the providers declared by one fixed package.
     * If the package is absent, getPackageInfo throws, and the catch returns false.
     */
    public static boolean hasDataServiceProvider(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo[] providers = packageManager.getPackageInfo("com.hoffnung", PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if ("com.transsion.dataservice.provider".equals(provider.authority)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires at least one of the two phone-state permissions. A target device is then always
     * allowed; any other device is allowed only when the data-service provider is absent. If any
     * check throws, the result is true.
     */
    public static boolean isPhoneStateAllowed(Context context) {
        try {
            if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                    && !hasPermission(context, "android.permission.READ_PRIVILEGED_PHONE_STATE")) {
                return false;
            } else if (DeviceInfo.isTargetDevice()) {
                return true;
            } else {
                return !hasDataServiceProvider(context);
            }
        } catch (Exception ignore) {
            return true;
        }
    }

    /**
     * Counts Ethernet as Wi-Fi. Only the type of the active network is checked, not whether it is
     * actually connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            result = activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET);
        }
        return result;
    }
}
