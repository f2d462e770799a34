/*
 * Sends commands through TcpUtil and handles replies arriving on messageHandler. Each message
 * carries a command code in what and, in obj, JSON with isSuccess and result; these route it to
 * onCommandSuccess or onCommandFailure, which log it. A successful TcpUtil.E reply is also parsed
 * into deviceInfo. sendCommand skips commands that isSelfMessage matches.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.a51tgt.tgtjar2.TcpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.bean.TugeDeviceInfoBean;

import app.util.LogUtils;
import app.util.NetworkUtils;

public class TugeApiClient {

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so an instance must
     * be created on a thread that has one.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Object objObj = msg.obj;
            if (null == objObj) {
                onCommandFailure(msg.what, "obj is null");
            } else {
                try {
                    JSONObject jsonObject = JSON.parseObject(objObj.toString());
                    // A missing isSuccess reads as false and the message counts as a failure.
                    boolean isSuccess = jsonObject.getBooleanValue("isSuccess");
                    String result = jsonObject.getString("result");
                    if (isSuccess) {
                        onCommandSuccess(msg.what, result);
                    } else {
                        onCommandFailure(msg.what, result);
                    }
                } catch (JSONException e) {
                    // Non-JSON obj text is reported as a failure, not thrown.
                    e.printStackTrace();
                    onCommandFailure(msg.what, "json parse fail");
                }
            }
        }
    };

    // 命令为 TcpUtil.o 且参数与 NetworkUtils.getMacAddress() 相同时返回 true
    public final boolean isSelfMessage(String type, String addr) {
        if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(addr)) {
            if(TcpUtil.o.equals(type)) {
                String currentAddr = NetworkUtils.getMacAddress();
                return currentAddr.equalsIgnoreCase(addr);
            }
        }
        return false;
    }

    /**
     * Drops queued messages so none reach the callbacks afterwards.
     */
    public void clearCallbacks() {
        messageHandler.removeCallbacksAndMessages(null);
    }

    public void onCommandFailure(int cmd, String result) {
        LogUtils.d("TugeApiInterface fail ", "cmd = " + cmd + " para = " + result);
    }

    /**
     * The device info from the last TcpUtil.E reply; null until one arrives.
     */
    public TugeDeviceInfoBean deviceInfo;

    public void onCommandSuccess(int cmd, String result) {
        if(cmd == TcpUtil.E) {
            try {
                deviceInfo = JSON.parseObject(result, TugeDeviceInfoBean.class);
            } catch (JSONException e) {
                // On a parse error deviceInfo keeps its previous value.
                e.printStackTrace();
            }
        }
        LogUtils.d("TugeApiInterface su", "cmd = " + cmd + " para = " + result);
    }

    /**
     * 发送命令
     */
    public void sendCommand(String type, String mac) {
        LogUtils.d("TugeApiInterface send", "cmd = " + type + " para = " + mac);

        if(isSelfMessage(type, mac)) {
            return;
        }

        // Passes messageHandler, whose handleMessage routes any message it gets to the success or
        // failure callback.
        TcpUtil.g().h(type, mac, messageHandler);
    }
}
