/*
 * Maps each protocol URN, one map for properties and one for actions, to a dotted version id; both
 * maps are filled once, when the class loads. Most ids come from VersionConstants, and the rest
 * are written as literals such as "1.3.7". The ids are the same strings that key the
 * TcpRouteTables maps. The numbering restarts in each map, so "1.3.0" names a different URN
 * depending on which map is read. An unknown URN returns null.
 */
package f.h.protocol.tables;

import f.h.protocol.VersionConstants;

import java.util.HashMap;

/**
 * 这个类是用来处理urn 协议的
 */
public class UrnVersionMaps {
    /**
     * Keys must match exactly, including the ":v001" suffix and letter case; "usbConnect-info"
     * below contains a capital C.
     */
    public static HashMap<String,String> propertyVersions = new HashMap<>();
    /**
     * Action URNs, kept apart from properties because the two share id strings.
     */
    public static  HashMap<String,String> actionVersions = new HashMap<>();

    static {

        // Stores the value VersionConstants held at load time; later changes to that field are not
        // reflected here.
        propertyVersions.put( "urn:mbb_local_v1:property:singal-value:v001",VersionConstants.VERSION_1_0_0);

        propertyVersions.put( "urn:mbb_local_v1:property:battery-value:v001",VersionConstants.VERSION_1_1_0);
        propertyVersions.put( "urn:mbb_local_v1:property:charge-state:v001",VersionConstants.VERSION_1_1_1);

        propertyVersions.put( "urn:mbb_local_v1:property:simcard-insert:v001",VersionConstants.VERSION_1_2_0);
        propertyVersions.put( "urn:mbb_local_v1:property:simcard-imei:v001",VersionConstants.VERSION_1_2_1);
        propertyVersions.put( "urn:mbb_local_v1:property:simcard1-apn:v001",VersionConstants.VERSION_1_2_2);
        propertyVersions.put( "urn:mbb_local_v1:property:simcard2-apn:v001",VersionConstants.VERSION_1_2_3);

        propertyVersions.put( "urn:mbb_local_v1:property:cursimcardreminderdata-info:v001",VersionConstants.VERSION_1_3_0);
        propertyVersions.put( "urn:mbb_local_v1:property:cursimcardtotaldata-info:v001",VersionConstants.VERSION_1_3_1);
        propertyVersions.put( "urn:mbb_local_v1:property:curdevicenetworkspeed-info:v001",VersionConstants.VERSION_1_3_2);
        propertyVersions.put( "urn:mbb_local_v1:property:deviceusagetimelimit-onoff:v001",VersionConstants.VERSION_1_3_3);
        propertyVersions.put( "urn:mbb_local_v1:property:deviceusagetimelimit-info:v001",VersionConstants.VERSION_1_3_4);
        propertyVersions.put( "urn:mbb_local_v1:property:devicedatausagelimit-onoff:v001",VersionConstants.VERSION_1_3_5);
        propertyVersions.put( "urn:mbb_local_v1:property:devicedatausagelimit-info:v001",VersionConstants.VERSION_1_3_6);
        // A literal, with no constant for "1.3.7"; the property ids run 1.3.0 to 1.3.12 without a
        // gap.
        propertyVersions.put( "urn:mbb_local_v1:property:deviceweekusagetimeplan-info:v001","1.3.7");
        propertyVersions.put( "urn:mbb_local_v1:property:terminaldatausagelimit-onoff:v001",VersionConstants.VERSION_1_3_8);
        propertyVersions.put( "urn:mbb_local_v1:property:terminaltimeusagelimit-onoff:v001",VersionConstants.VERSION_1_3_9);

        // "1.3.10" and "1.3.11" are compared as text, so they are distinct from "1.3.1".
        propertyVersions.put( "urn:mbb_local_v1:property:deviceweekusagetimeplan-onoff:v001","1.3.10");
        propertyVersions.put( "urn:mbb_local_v1:property:terminaltimeusageplan-onoff:v001","1.3.11");
        propertyVersions.put( "urn:mbb_local_v1:property:cursimcarduseddatausage-info:v001",VersionConstants.VERSION_1_3_12);

        // Action ids restart at 1.3.0, and this "1.3.0" is unrelated to the
        // cursimcardreminderdata-info property that shares the string.
        actionVersions.put( "urn:mbb_local_v1:action:cursimonedaydatauseage-get:v001",VersionConstants.VERSION_1_3_0);
        actionVersions.put( "urn:mbb_local_v1:action:cursimonedayconnecttime-get:v001",VersionConstants.VERSION_1_3_1);
        actionVersions.put("urn:mbb_local_v1:action:terminalsconnecttime-get:v001", VersionConstants.VERSION_1_3_2);
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-set:v001", VersionConstants.VERSION_1_3_3);
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-delete:v001",VersionConstants.VERSION_1_3_4);
        actionVersions.put("urn:mbb_local_v1:action:terminaldatausagelimit-get:v001", VersionConstants.VERSION_1_3_5);
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-set:v001", VersionConstants.VERSION_1_3_6);
        // The gaps between constants are filled with literals, giving actions 1.3.0 to 1.3.15.
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-delete:v001", "1.3.7");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusagelimit-get:v001", VersionConstants.VERSION_1_3_8);
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-set:v001", VersionConstants.VERSION_1_3_9);
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-delete:v001", "1.3.10");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimeusageplan-get:v001", "1.3.11");
        actionVersions.put("urn:mbb_local_v1:action:terminaltimelimitmaclistinfo-get:v001", VersionConstants.VERSION_1_3_12);
        actionVersions.put("urn:mbb_local_v1:action:terminaltimelimitplanmaclistinfo-get:v001", "1.3.13");
        actionVersions.put("urn:mbb_local_v1:action:allterminalconnecttimeinfo-get:v001", "1.3.14");
        // The literal equals VersionConstants.VERSION_1_3_15 and RESET_USED; HashMap compares
        // values with equals, so either spelling matches.
        actionVersions.put("urn:mbb_local_v1:action:clearcursimcarddatausage-info:v001", "1.3.15");

        //1.4.0
        propertyVersions.put( "urn:mbb_local_v1:property:blacklist-info:v001",VersionConstants.VERSION_1_4_0);
        // The literal "1.4.1" equals VERSION_1_4_1.
        propertyVersions.put( "urn:mbb_local_v1:property:urlblacklist-info:v001","1.4.1");

        actionVersions.put( "urn:mbb_local_v1:action:blacklist-remove:v001",VersionConstants.VERSION_1_4_0);
        // The URN has mixed case, "InterceptLog", so a lowercase key will not find it.
        actionVersions.put("urn:mbb_local_v1:action:InterceptLog-get:v001", VersionConstants.VERSION_1_4_1);
        actionVersions.put("urn:mbb_local_v1:action:urlblacklist-remove:v001", "1.4.2");

        //1.5.0
        propertyVersions.put( "urn:mbb_local_v1:property:ssid-info:v001",VersionConstants.VERSION_1_5_0);
        propertyVersions.put( "urn:mbb_local_v1:property:password-info:v001",VersionConstants.VERSION_1_5_1);
        // Literals 1.5.2 to 1.5.4 have no constant; TcpRouteTables has no entry for them.
        propertyVersions.put( "urn:mbb_local_v1:property:adminaccount-info:v001","1.5.2");
        propertyVersions.put( "urn:mbb_local_v1:property:adminpassword-info:v001","1.5.3");
        propertyVersions.put( "urn:mbb_local_v1:property:wifimode-info:v001","1.5.4");
        propertyVersions.put( "urn:mbb_local_v1:property:connectterminal-info:v001",VersionConstants.VERSION_1_5_5);
        // The literal equals VERSION_1_5_6 and MABIN_WIFI_IP.
        propertyVersions.put( "urn:mbb_local_v1:property:connectdevice-maxnumber:v001","1.5.6");
        propertyVersions.put( "urn:mbb_local_v1:property:onlineorofflineterminal-info:v001","1.5.7");

        propertyVersions.put( "urn:mbb_local_v1:property:hidessid-onoff:v001",VersionConstants.VERSION_1_5_8);
        // The literal equals VERSION_1_5_9 and MABIN_NUM_MAX.
        propertyVersions.put( "urn:mbb_local_v1:property:connectdevicesupport-maxnumber:v001","1.5.9");


        //1.6.0
        propertyVersions.put( "urn:mbb_local_v1:property:visitorssid-info:v001",VersionConstants.VERSION_1_6_0);
        propertyVersions.put( "urn:mbb_local_v1:property:visitorpassword-info:v001",VersionConstants.VERSION_1_6_1);
        propertyVersions.put( "urn:mbb_local_v1:property:visitor-onoff:v001",VersionConstants.VERSION_1_6_2);
        propertyVersions.put( "urn:mbb_local_v1:property:visitortime-info:v001","1.6.3");
        propertyVersions.put( "urn:mbb_local_v1:property:visitortimelimit-onoff:v001",VersionConstants.VERSION_1_6_4);
        propertyVersions.put( "urn:mbb_local_v1:property:visitortimelimit-info:v001",VersionConstants.VERSION_1_6_5);
        propertyVersions.put( "urn:mbb_local_v1:property:visitordatauseage-info:v001","1.6.6");
        propertyVersions.put( "urn:mbb_local_v1:property:visitordatausagelimit-onoff:v001",VersionConstants.VERSION_1_6_7);
        propertyVersions.put( "urn:mbb_local_v1:property:visitordatausagelimit-info:v001",VersionConstants.VERSION_1_6_8);

        //1.7.0
        propertyVersions.put( "urn:mbb_local_v1:property:deviceversion-info:v001",VersionConstants.VERSION_1_7_0);
        propertyVersions.put( "urn:mbb_local_v1:property:devicesn-info:v001",VersionConstants.VERSION_1_7_1);

        // The only property URN containing an uppercase letter.
        propertyVersions.put( "urn:mbb_local_v1:property:usbConnect-info:v001",VersionConstants.VERSION_1_7_2);
        propertyVersions.put( "urn:mbb_local_v1:property:wifichannel-info:v001","1.7.3");
        // "1.7.4" has both a type entry and a sub-type entry in TcpRouteTables.
        propertyVersions.put( "urn:mbb_local_v1:property:powersavingmode-onoff:v001",VersionConstants.VERSION_1_7_4);
        propertyVersions.put( "urn:mbb_local_v1:property:poweronoffplan-onoff:v001","1.7.5");

        // Same id as VersionConstants.RESTORE_FACTORY.
        actionVersions.put("urn:mbb_local_v1:action:resetfactory-control:v001",VersionConstants.VERSION_1_7_0);
        actionVersions.put("urn:mbb_local_v1:action:rebootdevice-control:v001",VersionConstants.VERSION_1_7_1);
        actionVersions.put("urn:mbb_local_v1:action:poweroff-control:v001", VersionConstants.VERSION_1_7_2);
        actionVersions.put("urn:mbb_local_v1:action:poweronoffplan-set:v001", "1.7.3");
        actionVersions.put("urn:mbb_local_v1:action:poweronoffplan-get:v001", VersionConstants.VERSION_1_7_4);
        actionVersions.put("urn:mbb_local_v1:action:devicebasicinfo-get:v001", "1.7.5");
        // "1.7.6" exists only as VERSION_1_7_6, which also keys tcpCommandByVersion.
        actionVersions.put("urn:mbb_local_v1:action:onekeyoptimization-set:v001", VersionConstants.VERSION_1_7_6);
        actionVersions.put("urn:mbb_local_v1:action:devicessupportfunlist-get:v001", VersionConstants.VERSION_1_7_7);


        //1.8.0
        actionVersions.put("urn:mbb_local_v1:action:newversion-get:v001", VersionConstants.VERSION_1_8_0);
        actionVersions.put("urn:mbb_local_v1:action:versionupgrade-control:v001", VersionConstants.VERSION_1_8_1);
        actionVersions.put("urn:mbb_local_v1:action:curversion-get:v001", VersionConstants.VERSION_1_8_2);
        actionVersions.put("urn:mbb_local_v1:action:upgradepackage-download:v001", VersionConstants.VERSION_1_8_3);
        actionVersions.put("urn:mbb_local_v1:action:downloadprogress-get:v001", VersionConstants.VERSION_1_8_4);
        actionVersions.put("urn:mbb_local_v1:action:newversion-check:v001", VersionConstants.VERSION_1_8_5);

        //1.9.0
        propertyVersions.put( "urn:mbb_local_v1:property:smstotalcount-info:v001",VersionConstants.VERSION_1_9_0);

        propertyVersions.put( "urn:mbb_local_v1:property:smsdata-info:v001",VersionConstants.VERSION_1_9_1);

        // The action ids reuse the 1.9.x strings of the two SMS properties above.
        actionVersions.put("urn:mbb_local_v1:action:smssendmsg-send:v001", VersionConstants.VERSION_1_9_0);
        actionVersions.put("urn:mbb_local_v1:action:smsviewmsg-set:v001", VersionConstants.VERSION_1_9_1);
        actionVersions.put("urn:mbb_local_v1:action:smsdeletemsg-set:v001", VersionConstants.VERSION_1_9_2);

        //1.10.0 SIM and APN settings
        propertyVersions.put( "urn:mbb_local_v1:property:simcard-disable:v001","1.10.0");
        propertyVersions.put( "urn:mbb_local_v1:property:simcard-preferred:v001","1.10.1");
        propertyVersions.put( "urn:mbb_local_v1:property:networktype-list:v001","1.10.2");
        propertyVersions.put( "urn:mbb_local_v1:property:networktype-info:v001","1.10.3");
        propertyVersions.put( "urn:mbb_local_v1:property:simcard1-apnlist:v001","1.10.4");
        propertyVersions.put( "urn:mbb_local_v1:property:simcard2-apnlist:v001","1.10.5");
    }
}
