/*
 * Reports Wi-Fi connect and disconnect transitions and signal strength to the app through
 * EventBus. The connected flag makes each transition act once. The first CONNECTED posts
 * CountBean(4) and starts the device polling service. A DISCONNECTED after a connection clears the
 * stored device state and posts CountBean(5).
 */
package com.transsion.dorrezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;

import app.model.bean.CountBean;
import app.model.bean.ItemBean;
import app.device.helper.RequestDataHelper;

import org.greenrobot.eventbus.EventBus;

public class WifiStateChangeBroadcastReceive extends BroadcastReceiver {
    /**
     * Holds the last state this receiver instance saw; it starts false, so a disconnect before any
     * connect changes nothing.
     */
    public boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Log.i("WifiState", "NETWORK_STATE_CHANGED_ACTION  ");
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // Other states, such as CONNECTING, match neither branch and leave the flag as it was.
            if (NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {
                if(connected) {
                    MbbDeviceInfo.setHasConnected(false);
                    VsimDeviceInfoBean.setInstance(null);
                    EventBus.getDefault().post(new CountBean(5));
                }
                connected = false;
            } else if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                if (!connected) {
                    EventBus.getDefault().post(new CountBean(4));

                        connected = true;
                        // 启动数据获取服务
                        RequestDataHelper.startRequestService(context);

                }
            }

        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // When the extra is absent the value is -100; subscribers receive it as text in an
            // ItemBean of type 5.
            int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);
            ItemBean bean = new ItemBean(5, "" + rssi);
            EventBus.getDefault().post(bean);
        }
    }
}
