/*
 * Hands an OkHttp response body to subclasses as a string on the main thread. onRequestResult
 * calls parseResponseBody, which accepts only code 200 with a non-empty body. The text goes to
 * onSuccess; a null response, other code or empty body becomes an exception passed to onFailure,
 * and an unsuccessful request gives a generic error. Both callbacks are posted through
 * mainHandler.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract  class StringResponseCallback implements ResponseCallback {

    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    public Handler mainHandler;

    public StringResponseCallback(){
        mainHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRequestResult(boolean isSuccess, Response response) throws IOException {
        if(isSuccess) {
            final String result;
            try {
                // Runs on the calling thread; exceptions here turn into onFailure.
                result = parseResponseBody(response);
                // 切主线程调用成功回调
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringResponseCallback.this.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // 切主线程调用失败回调
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringResponseCallback.this.onFailure(e);
                    }
                });
            }
        } else {
            // 切主线程调用失败回调
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    StringResponseCallback.this.onFailure(new Exception("network error"));
                }
            });
        }
    }

    public String parseResponseBody(Response response) throws Exception {
        if(response == null) {
            throw new IllegalStateException("response is null");
        }
        int code = response.code();
        if(code != 200) {
            throw new IllegalStateException("net work is abnormal, code = " + code);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("net work is abnormal, body is null");
        }
        // The body can be read only once, so it is read here a single time.
        String bodyStr = body.string();
        if(TextUtils.isEmpty(bodyStr)) {
            throw new IllegalStateException("net work is abnormal, body is null");
        }
        return bodyStr;
    }

    abstract public void onFailure(Exception error);
    abstract public void onSuccess(String result);
}
