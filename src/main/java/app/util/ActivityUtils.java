package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a screen may still be touched: a null context is not, a finishing or destroyed
 * activity is not, any other context is.
 */
public class ActivityUtils {

    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isAlive(Context context) {
        return isActivityAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isActivityAlive(context);
    }
}
