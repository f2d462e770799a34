/*
 * Turns an OkHttp result into a typed object and reports it on the main thread. onRequestResult
 * calls parseResponse, which accepts only code 200 with a non-empty body and parses the JSON with
 * fastjson into the type argument read from the subclass's generic superclass. The parsed result
 * goes to onSuccess; any failure to onFailure, both posted through mainHandler.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonResponseCallback<T> implements ResponseCallback {


    /**
     * Bound to the main looper, so onSuccess and onFailure run on the UI thread whatever thread
     * delivers the result.
     */
    public Handler mainHandler;

    public JsonResponseCallback(){
        mainHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRequestResult(boolean isSuccess, Response response) throws IOException {
        if(isSuccess) {
            T result;
            try {
                // Parsing runs on the calling thread; any exception it throws becomes an onFailure
                // call.
                result = parseResponse(response);
                // 切主线程调用成功回调
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JsonResponseCallback.this.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // 切主线程调用失败回调
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JsonResponseCallback.this.onFailure(e);
                    }
                });
            }
        } else {
// 切主线程调用失败回调
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A transport failure gives a generic exception.
                    JsonResponseCallback.this.onFailure(new Exception("network error"));
                }
            });
        }
    }

    public T parseResponse(Response response) throws Exception {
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
        // OkHttp lets a body be read only once, so this string is the only copy.
        String bodyStr = body.string();
        if(TextUtils.isEmpty(bodyStr)) {
            throw new IllegalStateException("net work is abnormal, body is null");
        }

        // For an anonymous `new JsonResponseCallback<Foo>() {}`, this resolves Foo.
        Type responseType = resolveResponseType(getClass());
        T result = null;
        if(responseType != null) {
            result = JSON.parseObject(bodyStr, responseType);
        }
        return result;
    }

    /**
     * Reads only the immediate superclass; a subclass declared without a type argument makes that
     * a plain Class and throws.
     */
    public final Type resolveResponseType(Class<?> clazz) {
        Type superClz = clazz.getGenericSuperclass();
        if (superClz instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) superClz;
        Type[] ats = pt.getActualTypeArguments();
        return ats[0];
    }


    abstract public void onSuccess(T result);
    abstract public void onFailure(Exception error);
}
