/*
 * Small helpers that read the context's display metrics and resources: dp-to-pixel conversion,
 * screen width in pixels, and resource lookup by name.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        int pixel = (int) (dp * density + 0.5f);

        return pixel;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when this package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
