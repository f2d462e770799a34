/*
 * Routes OkHttp's HTTP logging output to LogUtils under one fixed tag.
 */
package app.util;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.log("HiHome-http-info", message);
    }
}
