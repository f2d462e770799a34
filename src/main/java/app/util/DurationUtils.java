/*
 * Builds localized labels for intervals: a duration in hours or minutes, a repeat period from a
 * one-letter code, and the two joined by a slash. Each method returns an empty string when the
 * Context is null.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.dorrezo.R;

public class DurationUtils {
    public static String formatMinutes(Context ctx, int minutes) {
        if (null == ctx) {
            return "";
        }
        String duration = null;
        // 0 gives the immediate label. Whole hours show as hours, so 120 gives "2" plus the hours
        // string; anything else shows as raw minutes, so 90 gives "90" plus the minutes string.
        if (minutes == 0) {
            duration = ctx.getString(R.string.immediately);
        } else if (minutes % 60 == 0) {
            duration = (minutes / 60) + ctx.getString(R.string.hours);
        } else {
            duration = minutes + ctx.getString(R.string.minutes);
        }
        return duration;
    }

    /**
     * 获取repeat标签
     */
    public static String getRepeatLabel(Context ctx, String repeatType) {
        if (ctx != null) {
            int resId;
            // TextUtils.equals accepts null, so a null code, like any unknown code, falls back to
            // the daily label.
            if (TextUtils.equals(repeatType, "D")) {
                resId = R.string.toast_kettle_repeat_day;
            } else if (TextUtils.equals(repeatType, "W")) {
                resId = R.string.toast_kettle_repeat_week;
            } else if (TextUtils.equals(repeatType, "M")) {
                resId = R.string.toast_kettle_repeat_month;
            } else if (TextUtils.equals(repeatType, "T")) {
                resId = R.string.custom;
            }  else {
                resId = R.string.toast_kettle_repeat_day;
            }

            return ctx.getString(resId);
        }
        return "";
    }

    /**
     * 创建时间repeat label
     */
    public static String formatIntervalLabel(Context ctx, int minutes, String repeatType) {
        if (ctx != null) {
            String duration = null;
            // Non-positive values get only the immediate label with no repeat suffix; 120 with "W"
            // gives the two-hour text, a slash and the weekly label.
            if (minutes <= 0) {
                duration = ctx.getString(R.string.immediately);
            } else {
                duration = formatMinutes(ctx, minutes) + "/" + getRepeatLabel(ctx, repeatType);
            }
            return duration;
        }
        return "";
    }

    public static String formatRepeatSuffix(Context ctx, String repeatType) {
        if (ctx != null) {
            return "/" + getRepeatLabel(ctx, repeatType);
        }
        return "";
    }
}
