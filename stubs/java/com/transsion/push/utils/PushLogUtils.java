// Stand-in for the push SDK (com.transsion.push): its logger, writing to logcat under "TPUSH".
package com.transsion.push.utils;

import android.util.Log;

public class PushLogUtils {

    public static final PushLogUtils LOG = new PushLogUtils("TPUSH");

    private final String tag;

    public PushLogUtils(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
