/*
 * Defines three static lookup tables that map version-id strings from VersionConstants to TcpUtil
 * fields, plus the two JSON key names that LocalConnectClient writes into its packets. The static
 * initializer fills the tables once, when the class loads. get() returns null for an id that has
 * no entry. The maps are public and mutable.
 */
package f.h.protocol.tables;

import com.a51tgt.tgtjar2.TcpUtil;

import f.h.protocol.VersionConstants;

import java.util.HashMap;

public class TcpRouteTables{
    /**
     * Used as the key name for property items and action items respectively. These are not final,
     * so reassigning one changes every packet built afterwards.
     */
    public static String PID_KEY = "Pid";
    public static String AID_KEY = "Aid";

    /**
     * Maps each id to its type field; holds every id that appears in the sub-type table, among
     * others.
     */
    public static HashMap<String,String> tcpTypeByVersion = new HashMap<>();


    /**
     * Every key here also has a tcpTypeByVersion entry; ids with no sub-type return null.
     */
    public static HashMap<String,String> tcpSubTypeByVersion = new HashMap<>();

    /**
     * A separate map, so one string such as "1.3.0" can have both a type entry and a command entry
     * without either replacing the other.
     */
    public static HashMap<String,String> tcpCommandByVersion = new HashMap<>();


    static {

        // Keys are the string values the constants held at this moment. Two constants with equal
        // values would hit one entry, and the later put would win.
        tcpTypeByVersion.put(VersionConstants.VERSION_1_99_98, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_99_99, TcpUtil.d);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_1_0, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_1_1, TcpUtil.d);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_2_0, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_2_1, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_2_2, TcpUtil.j);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_2_3, TcpUtil.j);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_3_0, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_3_1, TcpUtil.d);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_5_0, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_5_1, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_5_5, TcpUtil.l);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_7_0, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_7_1, TcpUtil.d);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_7_2, TcpUtil.d);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_0_0, TcpUtil.d);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_3_2, TcpUtil.p);
        tcpTypeByVersion.put( VersionConstants.VERSION_1_7_4, TcpUtil.C);

        tcpTypeByVersion.put( VersionConstants.VERSION_1_4_0, TcpUtil.m);

        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_4_0, TcpUtil.o);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_2_2, TcpUtil.f);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_2_3, TcpUtil.f);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_5_0, TcpUtil.g);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_5_1, TcpUtil.g);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_7_2, TcpUtil.z);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_7_4, TcpUtil.B);
        tcpSubTypeByVersion.put(VersionConstants.VERSION_1_99_98, TcpUtil.e);


        // The _2 aliases only repeat values; "1.3.1" and "1.3.2" map to the same field, as do
        // "1.7.1" and "1.7.2".
        tcpCommandByVersion.put( VersionConstants.VERSION_1_3_0_2, TcpUtil.q);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_3_1_2, TcpUtil.t);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_3_2_2, TcpUtil.t);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_4_0_2, TcpUtil.n);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_4_1, TcpUtil.r);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_7_0_2, TcpUtil.k);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_7_1_2, TcpUtil.y);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_7_2_2, TcpUtil.y);

        tcpCommandByVersion.put( VersionConstants.VERSION_1_8_0, TcpUtil.x);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_8_3, TcpUtil.w);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_8_1, TcpUtil.u);
        // Shares its field with "1.4.1".
        tcpCommandByVersion.put( VersionConstants.VERSION_1_7_7, TcpUtil.r);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_8_2, TcpUtil.d);
        tcpCommandByVersion.put( VersionConstants.VERSION_1_8_4, TcpUtil.v);
        // "1.8.5" has no command entry, so looking it up here returns null.
        tcpCommandByVersion.put( VersionConstants.VERSION_1_7_6, TcpUtil.D);



    }
}
