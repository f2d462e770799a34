/*
 * Turns an OkHttp response from the local connection protocol into a result string and hands it to
 * subclass callbacks on the main thread. The Response overload of onRequestResult checks and
 * unwraps the response through convertString, then posts onRequestSuccess or onRequestFail to
 * mHandler. The String overload dispatches on the calling thread without posting. Subclasses
 * supply only onRequestSuccess and onRequestFail.
 */
package app.connect.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrezo.localconnectprotocol.bean.LocalRequestBodeBean;

import app.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseJsonListener implements RequestListener{
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread delivered
     * the response.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Every check throws IllegalStateException, giving callers a single failure path for a null
     * response, any status other than 200, a missing or empty body, or a Code other than
     * LocalRequestBodeBean.SUCCESS; otherwise the Result field is returned as text.
     */
    public String convertString(Response response) throws Exception {

        if (response == null) {
            throw new IllegalStateException("response is null");
        }
        final int code = response.code();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("net work is abnormal, code = " + code);
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            throw new IllegalStateException("net work is abnormal, body is null");
        }

        final String string = responseBody.string();
        if (TextUtils.isEmpty(string)) {
            throw new IllegalStateException("net work is abnormal, body is null");
        }
        // Strips literal html tags wrapped around the JSON; for example "<html>{...}</html>"
        // becomes "{...}" before parsing.
        String data = string.replaceAll("<html>", "").replaceAll("</html>", "");
        LogUtils.info("convertString :", data);
        LocalRequestBodeBean resultBean= JSON.parseObject(data,LocalRequestBodeBean.class);
        // The whole body text becomes the exception message, so onRequestFail can see what the
        // device sent back.
        if (!TextUtils.equals(LocalRequestBodeBean.SUCCESS,resultBean.Code)){
            throw new IllegalStateException(data);
        }

        // A missing Result yields "{}", so success handlers always receive JSON object text.
        return resultBean.Result==null?"{}":resultBean.Result.toString();
    }

    @Override
    public void onCancelled() {
        LogUtils.debug("JsonStringRequestListener","request cancel");
    }

    public abstract void onRequestSuccess(String response);

    /**
     * Dispatches synchronously on the caller's thread; on failure the text is wrapped as the
     * Exception message.
     */
    public void onRequestResult(boolean success,String response){
        LogUtils.info("JsonStringRequestListener :",success+":"+response);
        if(success){
            onRequestSuccess(response);
        }else {
            onRequestFail(new Exception(response));
        }
    }

    @Override
    public void onRequestResult(boolean success, final Response response) throws IOException {
        LogUtils.info("localConnectProtocol","onRequestResult   "+success +"  "+response);
        if (success) {

            // convertString reads the body on the calling thread before anything is posted; only
            // the callback moves to the main thread.
            try {
                // 主线程执行 就 回调
                final String res = convertString(response);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestSuccess(res);
                    }
                });

            } catch (final Exception e) {
                // Any exception from convertString, including a JSON parse error, is delivered as
                // the failure.
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestFail(e);
                    }
                });
            }
        } else {
            // A false success flag always gives a generic network error, and the response is not
            // read.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestFail(new Exception("network error"));
                }
            });

        }
    }

    public abstract void onRequestFail(final Exception e);
}
