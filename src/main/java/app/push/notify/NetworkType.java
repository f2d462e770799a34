/*
 * Turns the numeric network type from SdkState into a label. getNetworkState then maps that label
 * to a coarse state of wifi, mobile or no_network, and isWifi compares it with wifi.
 */
package app.push.notify;

import app.push.core.state.SdkState;

public final class NetworkType {

    public static String getNetworkTypeName() {
        int netType = SdkState.getNetworkType();
        String type = "";
        // -101 is reported for Wi-Fi, 1..3 for the mobile generations
        switch (netType) {
            case -101:
                type = "wifi";
                break;
            case 3:
                type = "4G";
                break;
            case 1:
                type = "2G";
                break;
            case 2:
                type = "3G";
                break;
            case -1:
            case 0:
                type = "";
                break;
        }
        // Codes not listed, such as 4, leave the label empty, so getNetworkState reports them as
        // no_network, just like -1 and 0.
        return type;
    }

    public static String getNetworkState() {
        String type = getNetworkTypeName();
        if ("wifi".equals(type)) {
            return "wifi";
        } else if ("".equals(type)) {
            return "no_network";
        } else {
            return "mobile";
        }
    }

    public static boolean isWifi() {
        String type = getNetworkTypeName();
        return "wifi".equals(type);
    }

}
