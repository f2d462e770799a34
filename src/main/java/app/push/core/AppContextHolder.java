package app.push.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.transsion.dorrezo.base.MyApplication;

/**
 * The application context for the push code: the one given to init, else the application's.
 */
public final class AppContextHolder {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : MyApplication.getAppContext();
    }

    public static boolean isDebug() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
