/*
 * Posts JSON to a fixed local device endpoint and reports each outcome to a RequestListener. The
 * OkHttp client and logging interceptor are static, so all instances share one dispatcher and one
 * log level, and cancelByTag reaches calls from any instance. Responses and failures update the
 * shared MbbDeviceInfo connection state before the listener is told.
 */
package localconnect.protocol;

import app.util.LogUtils;
import app.connect.request.RequestListener;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ProtocolHttpClient {

    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new ProtocolHttpLogger());
    public RequestListener callback;

    public ProtocolHttpClient(RequestListener callback) {
        this.callback = callback;
    }

    /**
     * Declared after loggingInterceptor because static fields initialize in textual order; above
     * it, the interceptor would still be null here.
     */
    public static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addNetworkInterceptor(loggingInterceptor)
            .build();

    public static String url = "http://192.168.188.1:80/action/translinkapi";

    /**
     * 协议 V1 post 请求
     *
     * @param jsonObject 请求json
     */
    public void postJson(final String jsonObject, Object tag) {

        // Setting BODY on the shared interceptor affects every call in flight, not only this one.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject);
        LogUtils.log("localConnectProtocol", "protocolV1OkHttpClientPost   " + jsonObject);
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("protocol-version", "urn:mbb_local_v1:device:devices-model:v001")
                .addHeader("application-id", "1234567890123546")
                .addHeader("device-mode", "TR118")
                .post(requestBody)
                .tag(tag)
                .build();

        // enqueue returns at once; both callbacks run on an OkHttp dispatcher thread, not the
        // caller's.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.log("localConnectProtocol", "onFailure   " + e.toString());
                e.printStackTrace();
                try {

                    // Only a device already recorded as the local-connect type is marked
                    // disconnected, and a cancellation does not count as a lost connection.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE){
                        if (!call.isCanceled()){
                            MbbDeviceInfo.setHasConnected(false);
                        }
                    }
                    if (callback != null) {
                        // A call stopped through cancelByTag arrives here canceled and is reported
                        // as onCancelled instead of a failed result.
                        if (call.isCanceled()) {
                            callback.onCancelled();

                        } else {
                            callback.onRequestResult(false, null);
                        }
                    }
                } catch (IOException el) {
                    el.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                LogUtils.log("localConnectProtocol", "onResponse ");
                try {
                    // Any HTTP response, error statuses included, marks the device reachable and
                    // of the local-connect type; its body is closed once onRequestResult returns.
                    MbbDeviceInfo.setHasConnected(true);
                    MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE);
                    if (callback!=null){
                        callback.onRequestResult(true, response);
                    }
                } catch (IOException el) {
                    el.printStackTrace();
                } finally {
                    // The listener reads the body on this thread; an error status leaves it unread.
                    response.close();
                }
            }
        });
    }

    public void cancelByTag(Object tag) {
        if (tag != null && httpClient != null) {
            // Queued and running calls are both scanned, since a tagged call may still wait for a
            // slot or already be sent; tags compare with equals, and a null tag does nothing.
            for (Call call : httpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : httpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
