/*
 * Sends form-encoded POST requests to a fixed base URL through one shared OkHttp client. The
 * outcome goes asynchronously to the ResponseCallback given to the constructor. Each post builds
 * the request and enqueues it, then calls onRequestResult with false and null on an I/O failure,
 * or with true and the response otherwise.
 */
package app.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.net.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpPoster {
    /**
     * Shared by every instance. Each post sets its level to BODY, so request and response bodies
     * are logged through HttpLogger.
     */
    public static HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor(new HttpLogger());
    /**
     * A single client serves all posts, so they share connections and threads; connects time out
     * after 10 s and reads after 20 s.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addNetworkInterceptor(loggingInterceptor)
            .build();
    public static String baseUrl = "https://server.example:8060";

    public static String contentType = "application/x-www-form-urlencoded";

    public ResponseCallback callback;

    public HttpPoster(ResponseCallback callback) {
        this.callback = callback;
    }

    public void post(final String url, String param) {
        // In the India region nothing is sent and the callback is never called, so the caller gets
        // no result at all.
        if (RegionUtils.isIndia()) {
            return;
        }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        RequestBody body = RequestBody.create(MediaType.parse(contentType), param);
        // The url argument is a path appended directly to baseUrl, for example
        // "/api-publicappmodule/tgtapp/activedevice".
        Request request = new Request.Builder().url(baseUrl+url)
                .addHeader("Content-Type", contentType)
                .addHeader("Connection", "closed")
                .post(body)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.log("HiHome-http-info", "onFailure " + url + "  " + e.toString());
                        e.printStackTrace();
                        try {
                            // With a null callback the outcome is discarded.
                            if (getCallback(HttpPoster.this) != null)
                                getCallback(HttpPoster.this).onRequestResult(false, null);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Any HTTP response counts as success here, whatever its status code.
                            // The callback must read the body before returning, because the
                            // finally block closes the response.
                            if (getCallback(HttpPoster.this) != null)
                                getCallback(HttpPoster.this).onRequestResult(true, response);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            response.close();
                        }
                    }
                });


    }

    /**
     * Static accessor that the anonymous OkHttp callback uses to reach this instance's callback.
     */
    public static ResponseCallback getCallback(HttpPoster httpClient) {
        return httpClient.callback;
    }
}
