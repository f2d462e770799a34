/*
 * Holds dotted version-id strings in three groups: names by version, names by function, and action
 * ids. Many names share one value; for example, TOTAL_FLOW, TOTAL_DATA and ACTION_TOTAL_LIMIT are
 * all "1.3.1". The fields are public, static and not final. TcpRouteTables and UrnVersionMaps copy
 * these values into their map keys and values once, at class load, so reassigning a field later
 * does not change those tables.
 */
package f.h.protocol;

public class VersionConstants {

    //  1.99.99
    public static String VERSION_1_99_98 = "1.99.98";
    /**
     * Keys a tcpTypeByVersion entry, the same as VERSION_1_99_98.
     */
    public static String VERSION_1_99_99 = "1.99.99";
    /**
     * Listed out of order under the 1.99 heading; used as a tcpCommandByVersion key and as the
     * onekeyoptimization-set action id.
     */
    public static String VERSION_1_7_6 = "1.7.6";

    //  1.0.0
    public static String VERSION_1_0_0 = "1.0.0";

    //  1.1.0
    public static String VERSION_1_1_0 = "1.1.0";
    public static String VERSION_1_1_1 = "1.1.1";

    //  1.2.0
    public static String VERSION_1_2_0 = "1.2.0";
    public static String VERSION_1_2_1 = "1.2.1";
    public static String VERSION_1_2_2 = "1.2.2";
    public static String VERSION_1_2_3 = "1.2.3";

    //  1.3.0
    public static String VERSION_1_3_0 = "1.3.0";
    public static String VERSION_1_3_1 = "1.3.1";
    public static String VERSION_1_3_2 = "1.3.2";
    public static String VERSION_1_3_3 = "1.3.3";
    public static String VERSION_1_3_4 = "1.3.4";
    public static String VERSION_1_3_5 = "1.3.5";
    public static String VERSION_1_3_6 = "1.3.6";
    public static String VERSION_1_3_8 = "1.3.8";
    public static String VERSION_1_3_9 = "1.3.9";
    public static String VERSION_1_3_12 = "1.3.12";

    /**
     * The "_2" names repeat the value of the unsuffixed name (here "1.3.12"). TcpRouteTables keys
     * tcpCommandByVersion with most of them, so "1.3.0" has both a type entry and a command entry,
     * and these live in separate maps.
     */
    public static String VERSION_1_3_12_2 = "1.3.12";
    public static String VERSION_1_3_14 = "1.3.14";
    public static String VERSION_1_3_15 = "1.3.15";
    public static String VERSION_1_3_0_2 = "1.3.0";
    public static String VERSION_1_3_1_2 = "1.3.1";
    public static String VERSION_1_3_2_2 = "1.3.2";
    public static String VERSION_1_3_3_2 = "1.3.3";
    public static String VERSION_1_3_5_2 = "1.3.5";
    public static String VERSION_1_3_6_2 = "1.3.6";
    public static String VERSION_1_3_8_2 = "1.3.8";

    //  1.4.0
    public static String VERSION_1_4_0 = "1.4.0";
    /**
     * Same value as VERSION_1_4_0; that string keys entries in all three TcpRouteTables maps.
     */
    public static String VERSION_1_4_0_2 = "1.4.0";
    public static String VERSION_1_4_1 = "1.4.1";

    //  1.5.0
    public static String VERSION_1_5_0 = "1.5.0";
    public static String VERSION_1_5_1 = "1.5.1";
    public static String VERSION_1_5_5 = "1.5.5";
    public static String VERSION_1_5_6 = "1.5.6";

    //  1.5.0
    public static String VERSION_1_5_8 = "1.5.8";
    public static String VERSION_1_5_9 = "1.5.9";

    //  1.6.0
    public static String VERSION_1_6_0 = "1.6.0";
    public static String VERSION_1_6_1 = "1.6.1";
    public static String VERSION_1_6_2 = "1.6.2";
    public static String VERSION_1_6_4 = "1.6.4";
    public static String VERSION_1_6_5 = "1.6.5";
    public static String VERSION_1_6_7 = "1.6.7";
    public static String VERSION_1_6_8 = "1.6.8";

    //  1.7.0
    public static String VERSION_1_7_0 = "1.7.0";
    public static String VERSION_1_7_1 = "1.7.1";
    public static String VERSION_1_7_2 = "1.7.2";
    public static String VERSION_1_7_4 = "1.7.4";

    /**
     * These repeat VERSION_1_7_0 to VERSION_1_7_2. The _2 forms key tcpCommandByVersion, while the
     * plain forms key tcpTypeByVersion.
     */
    public static String VERSION_1_7_0_2 = "1.7.0";
    public static String VERSION_1_7_1_2 = "1.7.1";
    public static String VERSION_1_7_2_2 = "1.7.2";
    public static String VERSION_1_7_7 = "1.7.7";

    //  1.8.0
    public static String VERSION_1_8_0 = "1.8.0";
    public static String VERSION_1_8_1 = "1.8.1";
    public static String VERSION_1_8_2 = "1.8.2";
    public static String VERSION_1_8_3 = "1.8.3";
    public static String VERSION_1_8_4 = "1.8.4";
    public static String VERSION_1_8_5 = "1.8.5";

    //  1.9.0
    public static String VERSION_1_9_0 = "1.9.0";
    public static String VERSION_1_9_1 = "1.9.1";

    /**
     * These repeat VERSION_1_9_0 and VERSION_1_9_1; UrnVersionMaps reads only the plain forms.
     */
    public static String VERSION_1_9_0_2 = "1.9.0";
    public static String VERSION_1_9_1_2 = "1.9.1";
    public static String VERSION_1_9_2 = "1.9.2";

    // Names by function; each holds the version id of the URN (UrnVersionMaps) or TCP reply it stands for.
    public static String SIGNAL = "1.0.0";
    public static String POWER = "1.1.0";
    public static String CHANGE_BATTERY = "1.1.1";
    public static String SIM_STATE = "1.2.0";
    public static String IMEI = "1.2.1";
    public static String APN_SETTING_ENABLE = "1.2.2";
    /**
     * Equal to APN_SETTING_ENABLE, so a lookup keyed by the string value cannot tell the two names
     * apart.
     */
    public static String RESULT_STATE = "1.2.2";
    public static String REMAIN_FLOW = "1.3.0";
    public static String TOTAL_FLOW = "1.3.1";
    public static String TOTAL_DATA = "1.3.1";
    public static String ACTION_TOTAL_LIMIT = "1.3.1";
    public static String BANDWIDTH = "1.3.2";
    public static String ONLINE_TIME_ENABLED = "1.3.3";
    public static String ONLINE_TIME_VALUE = "1.3.4";
    public static String ONLINE_DATA_ENABLED = "1.3.5";
    /**
     * Shares "1.3.5" with ONLINE_DATA_ENABLED; DATA_LIMIT below likewise shares "1.3.6" with
     * ONLINE_DATA_VALUE.
     */
    public static String DATA_LIMIT_SWITCH = "1.3.5";
    public static String ONLINE_DATA_VALUE = "1.3.6";
    public static String DATA_LIMIT = "1.3.6";
    public static String DEVICE_DATA_LIMIT_SWITCH = "1.3.8";
    public static String DATA_USAGE_SETTING = "1.3.12";
    /**
     * Shares "1.3.12" with DATA_USAGE_SETTING, VERSION_1_3_12 and VERSION_1_3_12_2.
     */
    public static String ACTION_USED_LIMIT = "1.3.12";
    public static String CLIENT_NAMES = "1.4.0";
    public static String WIFI_SSID = "1.5.0";
    public static String WIFI_PASSWORD = "1.5.1";
    public static String CONNECTED_CLIENTS = "1.5.5";
    public static String MABIN_WIFI_IP = "1.5.6";
    public static String MABIN_NUM_MAX = "1.5.9";
    public static String VERSION_SWITCH_OTHER = "1.6.7";
    public static String DATA_LIMIT_OTHER = "1.6.8";
    public static String DEVICE_VERSION = "1.7.0";
    public static String DEVICE_SN = "1.7.1";
    public static String USB_TETHERING = "1.7.2";
    /**
     * USB_TETHERING and USB_CONNECT_STATE are both "1.7.2", which has a type entry and a sub-type
     * entry in TcpRouteTables.
     */
    public static String USB_CONNECT_STATE = "1.7.2";
    /**
     * Three names share "1.7.4", the id of the powersavingmode-onoff property in UrnVersionMaps.
     */
    public static String SWITCH_STATE = "1.7.4";
    public static String POWER_SAVING_STATE = "1.7.4";
    public static String POWER_SAVING_PROPERTY = "1.7.4";
    /**
     * DEVICE_PORTAL and REAL_MODEM share "1.99.98", which has both a type entry and a sub-type
     * entry in TcpRouteTables.
     */
    public static String DEVICE_PORTAL = "1.99.98";
    public static String REAL_MODEM = "1.99.98";
    public static String DEVICE_INFO = "1.99.99";

    // Action ids
    public static String BATTERY = "1.1.0";
    /**
     * Action ids reuse the same strings as property ids (BATTERY equals POWER). UrnVersionMaps
     * keeps actions and properties in separate maps, so the map that is queried decides what an id
     * refers to.
     */
    public static String BATTERY_CAN_OPEN = "1.1.1";
    public static String ACTION_QUERY = "1.3.0";
    public static String ACTION_GET = "1.3.1";
    public static String SET_DEVICE_DATA_LIMIT = "1.3.3";
    public static String GET_DEVICE_DATA_LIMIT = "1.3.5";
    /**
     * Equal to VERSION_1_3_15 and to the literal that UrnVersionMaps gives the
     * clearcursimcarddatausage-info action.
     */
    public static String RESET_USED = "1.3.15";
    public static String ACTION_SET = "1.4.0";
    public static String STATUS_VALUES = "1.4.1";
    public static String RESTORE_FACTORY = "1.7.0";
    public static String SUPPORTED_TYPES = "1.7.7";
    /**
     * NEW_VERSION_INFO and ACTION_FETCH are both "1.8.0", the id of the newversion-get action and
     * a tcpCommandByVersion key.
     */
    public static String NEW_VERSION_INFO = "1.8.0";
    public static String ACTION_FETCH = "1.8.0";
    public static String ACTION_EXECUTE = "1.8.1";
    /**
     * OLD_VERSION_INFO and CHECK_VERSION are both "1.8.2", which UrnVersionMaps assigns to
     * curversion-get.
     */
    public static String OLD_VERSION_INFO = "1.8.2";
    public static String CHECK_VERSION = "1.8.2";
    public static String ACTION_APPLY = "1.8.3";
    public static String ACTION_READ = "1.8.4";
}
