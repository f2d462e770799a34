// Stand-in for TcpUtil of the device vendor's jar (com.a51tgt.tgtjar2), which is not served:
// the command names the app routes by, the reply codes it sorts replies by, and h() which runs
// the app's own app.tcp.TcpRequestTask against host:51848.
// Line protocol: "<token>/<command>/<content>" one line in; the device answers one line and closes.
package com.a51tgt.tgtjar2;

import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tcp.TcpRequestTask;
import app.tcp.TcpTaskWrapper;

public class TcpUtil {

    public static String host = "192.168.188.1";

    // reads (device info, APN, clients, speed, power saving, blacklist)
    public static final String d = "getDeviceInfo";
    public static final String j = "getApn";
    public static final String l = "getClientList";
    public static final String p = "getSpeed";
    public static final String C = "getPowerSaving";
    public static final String m = "getBlackList";
    // writes
    public static final String f = "setApn";
    public static final String g = "setWifi";
    public static final String z = "openUsbTethering";
    public static final String A = "closeUsbTethering";
    public static final String B = "setPowerSaving";
    public static final String e = "setRealModem";
    public static final String o = "setBlackList";
    // actions
    public static final String q = "getDayUsage";
    public static final String t = "getConnectTime";
    public static final String n = "removeBlackList";
    public static final String r = "getInterceptLog";
    public static final String k = "resetFactory";
    public static final String y = "reboot";
    public static final String x = "getNewVersion";
    public static final String w = "downloadPackage";
    public static final String u = "upgrade";
    public static final String v = "getDownloadProgress";
    public static final String D = "optimize";

    // reply codes (Message.what)
    public static final int E = 1, Q = 2, O = 3, P = 4, d0 = 5, H = 6, R = 7, a0 = 8, b0 = 9, c0 = 10,
            I = 11, K = 12, M = 13, N = 14, L = 15, J = 16, F = 17, U = 18, Z = 19, Y = 20, X = 21,
            W = 22, V = 23;

    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        Object[][] pairs = {{d, E}, {j, Q}, {l, O}, {p, P}, {C, d0}, {m, M}, {f, H}, {g, R}, {z, a0},
                {A, b0}, {B, c0}, {e, I}, {o, L}, {q, K}, {t, F}, {n, N}, {r, J}, {k, Z}, {y, Z},
                {x, W}, {w, X}, {u, V}, {v, Y}, {D, Z}};
        for (Object[] pair : pairs) {
            CODES.put((String) pair[0], (Integer) pair[1]);
        }
    }

    private static final TcpUtil INSTANCE = new TcpUtil();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TcpUtil g() {
        return INSTANCE;
    }

    /** Sends one command on a background thread; replies reach handler as TcpRequestTask posts them. */
    public void h(String type, String content, Handler handler) {
        executor.execute(new TcpTaskWrapper(this, new TcpRequestTask(this, type, content, handler)));
    }

    /** The request line after the token: command and content, split at the first '/'. */
    public static String buildRequest(TcpUtil util, String command, String content) {
        return command + "/" + (content == null ? "" : content);
    }

    /** Reply code of a command; 0 for a command the device does not know. */
    public static int getRequestCode(TcpUtil util, String command) {
        Integer code = CODES.get(command);
        return code == null ? 0 : code;
    }

    public static void handleError(TcpUtil util, Exception e) {
        Log.w("TcpUtil", "tcp request error", e);
    }
}
