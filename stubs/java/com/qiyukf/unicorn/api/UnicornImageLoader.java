// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the image loader the app gives the SDK.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** Loads the image at uri (sizes <= 0: original size) and hands it to the listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    /** The image if it can be had at once, else null. */
    Bitmap loadImageSync(String uri, int width, int height);
}
