/*
 * Builds the custom collapsed view for type 3 push messages and keeps a process-wide map of
 * PushNotification objects keyed by type and style. The bitmap map given to buildViews is keyed by
 * image URL, as produced by the batch image download.
 */
package app.push.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.transsion.push.R;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.bean.PushNotification;
import com.transsion.push.utils.PushLogUtils;

import java.util.HashMap;

public final class NotificationCache {

    /**
     * Shared static map with no locking. A later save with the same type and style replaces the
     * earlier entry.
     */
    public static HashMap<String, PushNotification> cache = new HashMap<>();


    public static RemoteViews buildViews(Context context, PushMessage msg, HashMap<String, Bitmap> bitmaps, boolean has) {
        if (msg.notiType != 3) {
            // Every other type gets no custom view, and the caller receives null.
            return null;
        }
        RemoteViews normal = new RemoteViews(context.getPackageName(), R.layout.tpush_notification_normal);
        // The small icon comes from the package in rpkg when it is set, otherwise from this app.
        String rpkg = TextUtils.isEmpty(msg.rpkg) ? context.getPackageName() : msg.rpkg;
        try {
            normal.setImageViewBitmap(R.id.tpush_smallIconImg, BitmapUtils.toBitmap(context, ServiceConfig.getAppIcon(context, rpkg)));
        } catch (Exception e) {
            // A failure here is only logged, and the rest of the view is still built.
            PushLogUtils.LOG.debug("set imageview Exception" + e);
        }
        String appName = ServiceConfig.getAppName(context, msg);
        if (!TextUtils.isEmpty(appName)) {
            normal.setTextViewText(R.id.tpush_smallTitleTv, appName);
        }
        // The large icon shows only when the download for notiIcon produced a bitmap. Otherwise
        // the view is set to GONE so no empty slot is left.
        if (bitmaps != null && bitmaps.get(msg.notiIcon) != null) {
            normal.setImageViewBitmap(R.id.tpush_largeIconImg, bitmaps.get(msg.notiIcon));
            normal.setViewVisibility(R.id.tpush_largeIconImg, View.VISIBLE);
        } else {
            normal.setViewVisibility(R.id.tpush_largeIconImg, View.GONE);
        }
        normal.setTextViewText(R.id.tpush_titleTv, msg.notiTitle);
        normal.setTextViewText(R.id.tpush_descriptionTv, msg.notiDes);
        if (!TextUtils.isEmpty(msg.notiBtn)) {
            normal.setTextViewText(R.id.tpush_actionBtn, msg.notiBtn);
            normal.setViewVisibility(R.id.tpush_actionBtn, View.VISIBLE);
        } else {
            normal.setViewVisibility(R.id.tpush_actionBtn, View.GONE);
        }
        return normal;
    }

    public static String buildKey(int type, int style) {
        // Type 3 with style 2 gives the key "3#2".
        return type + "#" + style;
    }

    public static void save(PushNotification notification) {
        if (notification == null) return;
        cache.put(buildKey(notification.getType(), notification.getStyleId()), notification);
    }

    public static PushNotification get(int type, int style) {
        return cache.get(buildKey(type, style));
    }
}
