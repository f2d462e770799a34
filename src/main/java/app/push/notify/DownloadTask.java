/*
 * Runnable that collects the non-empty image URLs of a push message in the order large icon, extra
 * image, small icon. It starts one batch download for them, and the result reaches the listener
 * through ImagesCallback.
 */
package app.push.notify;

import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;

import java.util.ArrayList;
import java.util.List;

final class DownloadTask implements Runnable {
    final PushMessage message;
    final NotifyImages.ImageListener listener;

    DownloadTask(PushMessage message, NotifyImages.ImageListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        final List<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(message.notiIcon)) {
            imageUrls.add(message.notiIcon);
        }
        if (!TextUtils.isEmpty(message.notiImgEx)) {
            imageUrls.add(message.notiImgEx);
        }
        if (!TextUtils.isEmpty(message.notiSmallIcon)) {
            imageUrls.add(message.notiSmallIcon);
        }
        if (imageUrls.size() > 0) {
            ImageDownloader.downloadImages(message.notiType, imageUrls, new ImagesCallback(this));
        } else {
            if (listener != null) {
                listener.onImagesReady(message, null);
            }
        }
    }

}
