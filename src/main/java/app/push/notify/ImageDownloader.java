/*
 * Downloads notification images through the app's HttpClient and reports each one by URL, passing
 * a failure on as a null bitmap rather than an error. downloadImage handles a single URL.
 * downloadImages fans out to it and joins the results into one map before calling the batch
 * callback.
 */
package app.push.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.transsion.push.utils.PushLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.push.core.AppContextHolder;
import app.push.http.HttpClient;
import app.push.http.listener.BitmapListener;
import app.push.http.request.ImageRequestBuilder;

public final class ImageDownloader {

    public interface ImageCallback {
        void onImage(String url, Bitmap imgBitmap);
    }

    public interface BatchCallback {
        void onAllDone(HashMap<String, Bitmap> bitmapHashMap);
    }

    public static void downloadImage(final int type, final String url, final ImageCallback callback) {
        Context ctx;
        try {
            ctx = AppContextHolder.getContext();
        } catch (Exception e) {
            if (callback != null) {
                callback.onImage(url, null);
            }
            return;
        }
        ImageRequestBuilder builder = HttpClient.image(ctx);
        // Responses may come from the cache, and both timeouts are ten seconds.
        builder.useCaches(true);
        builder.setDebug(AppContextHolder.isDebug());
        builder.connectTimeout(10000);
        builder.readTimeout(10000);
        builder.url(url);
        builder.build().execute(new BitmapListener() {
            @Override
            public void onFailure(int i, final Bitmap bitmap, Throwable e) {
                PushLogUtils.LOG.error("image download fail, url:" + url);
                if (callback != null) {
                    callback.onImage(url, null);
                }
            }

            @Override
            public void onSuccess(int i, final Bitmap b) {
                PushLogUtils.LOG.debug("image download complete, url:" + url);
                if (callback != null) {
                    // Type 3 bitmaps are passed through BitmapUtils.scaleBitmap. A scaling error
                    // is reported as a null image, the same as a failed download.
                    if (type == 3) {
                        try {
                            Context ctx = AppContextHolder.getContext();
                            Bitmap data = BitmapUtils.scaleBitmap(ctx, b);
                            callback.onImage(url, data);
                        } catch (Exception e) {
                            callback.onImage(url, null);
                        }
                    } else {
                        callback.onImage(url, b);
                    }
                }
            }
        });
    }

    public static void downloadImages(final int type, List<String> imgUrls, final BatchCallback callback) {
        final HashMap<String, Bitmap> results = new HashMap<>();
        // The counter starts at the number of URLs, and each reported image takes one off. With
        // three URLs it goes 2, 1, 0, and onAllDone runs once, when it reaches 0.
        AtomicInteger remaining = new AtomicInteger(imgUrls.size());

        for (String url : imgUrls) {
            if (TextUtils.isEmpty(url)) continue;
            downloadImage(type, url, new ImageCallback() {
                @Override
                public void onImage(String imgUrl, Bitmap imgBitmap) {
                    // A failed image is stored under its URL with a null value, so readers must
                    // check the value and not just the key. Duplicate URLs each count toward the
                    // total but share one map entry.
                    results.put(imgUrl, imgBitmap);
                    if (remaining.decrementAndGet() == 0) {
                        callback.onAllDone(results);
                    }
                }
            });
        }
    }

}
