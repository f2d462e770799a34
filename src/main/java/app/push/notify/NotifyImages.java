/*
 * Entry point for loading a message's notification images. loadImages posts a DownloadTask to the
 * main looper, so it runs after the caller returns, and the listener later receives the bitmaps
 * keyed by URL.
 */
package app.push.notify;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.transsion.push.bean.PushMessage;

import java.util.HashMap;

public class NotifyImages {
    public interface ImageListener {
        void onImagesReady(PushMessage msg, HashMap<String, Bitmap> bitmaps);
    }

    public static void loadImages(final PushMessage msg, final ImageListener listener) {
        new Handler(Looper.getMainLooper()).post(new DownloadTask(msg, listener));
    }

    /**
     * Stricter than DownloadTask, which only checks for non-empty strings. Here at least one of
     * the three fields must also pass URLUtil.isValidUrl.
     */
    public static boolean hasImageUrl(final PushMessage msg) {
        return (!TextUtils.isEmpty(msg.notiIcon) && URLUtil.isValidUrl(msg.notiIcon))
                || (!TextUtils.isEmpty(msg.notiSmallIcon) && URLUtil.isValidUrl(msg.notiSmallIcon))
                || (!TextUtils.isEmpty(msg.notiImgEx) && URLUtil.isValidUrl(msg.notiImgEx));
    }

}
