// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): told when an image has loaded.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
