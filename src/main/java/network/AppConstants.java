package network;

/**
 * Device function ids of the USSD screen, in the version-id form of f.h.protocol.VersionConstants.
 */
public class AppConstants {
    /** Action: send a USSD code (ParamIn: {"sim_index", "ussdtext"}); property: read the reply. */
    public static final String USSD_COMMAND = "1.9.3";
    /** Property: a notice about the SIM that the USSD session needs. */
    public static final String SIM_NOTICE = "1.9.4";
    /** Action: end the USSD session. */
    public static final String END_SESSION_COMMAND = "1.9.5";

    /** Property: physical SIM switch of the SIM settings ("1" disabled, "0" enabled); its support marks the SIM settings. */
    public static final String SIM_SETTINGS_KEY = "1.10.0";
    /** Property: the preferred SIM slot ("0" SIM1, "1" SIM2). */
    public static final String PREFERRED_SIM = "1.10.1";
    /** Property: the network types the device offers, comma-separated ("0,3,4"). */
    public static final String KEY_NETWORK_TYPES = "1.10.2";
    /** Property: network type per slot (read {"networkType1","networkType2"}, write {"sim_index","networkType"}). */
    public static final String KEY_NETWORK_TYPE = "1.10.3";
    /** Property: the APN list of SIM1 (ApnSettingData); its support marks the APN list. */
    public static final String APN_LIST_FUNCTION = "1.10.4";
    /** Property: the APN list of SIM2. */
    public static final String APN_LIST_SIM2 = "1.10.5";
    /** Property: the single APN (simcard1-apn). */
    public static final String APN_FUNCTION = "1.2.2";
    /** Property: hardware NAT switch ("1" on, "0" off). */
    public static final String HARDWARE_NAT = "1.11.0";
}
