/*
 * Two independent checks: whether a string is the app's home deep link, and whether a named
 * service is among the running services.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {
    public static boolean isDorrezoHomeUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Pattern p2 = Pattern.compile("^dorrezo://home($|(/[A-Za-z0-9_]*))");
        Matcher m2 = p2.matcher(path);
        return m2.matches();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager alManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (alManager != null){
            // MAX_VALUE asks for the full list; className must be the service's fully qualified
            // class name to compare equal.
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = alManager.getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < runningServiceInfos.size(); i++) {
                if (TextUtils.equals(runningServiceInfos.get(i).service.getClassName(),className)) {
                    return true;
                }
            }
        }
        return false ;
    }
}
