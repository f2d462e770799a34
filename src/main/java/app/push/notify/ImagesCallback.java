/*
 * Links a finished batch download back to its DownloadTask. It hands the task's original message
 * and the URL-to-bitmap map to the task's listener, if one was given.
 */
package app.push.notify;

import android.graphics.Bitmap;

import com.transsion.push.utils.PushLogUtils;

import java.util.HashMap;

class ImagesCallback implements ImageDownloader.BatchCallback {
    final DownloadTask task;

    ImagesCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onAllDone(HashMap<String, Bitmap> bitmapHashMap) {
        PushLogUtils.LOG.debug("images download complete");
        if (task.listener != null) {
            task.listener.onImagesReady(task.message, bitmapHashMap);
        }
    }
}
