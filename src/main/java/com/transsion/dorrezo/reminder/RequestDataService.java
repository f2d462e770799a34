/*
 * Polls a locally connected device for its list of connected clients every 2.5 seconds while Wi-Fi
 * is up, and reports changes over EventBus. onCreate builds the LocalConnectClient, whose success
 * callback passes the property value to handleDeviceData. onHandleIntent then runs a
 * self-rescheduling Handler on the worker thread that calls requestConnectedDevices.
 * releaseResources ends the cycle by quitting the looper, and it runs on Wi-Fi loss, on a checked
 * SwitchBean and in onDestroy. deviceList keeps the previous snapshot between polls.
 */
package com.transsion.dorrezo.reminder;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import app.model.bean.ItemBean;
import app.model.bean.SwitchBean;
import app.device.helper.NotificationHelper;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class RequestDataService extends IntentService {

    public LocalConnectClient socketClient;
    public Looper looper;
    public Handler handler;

    public RequestDataService(){
        // The name given here names the IntentService worker thread that runs onHandleIntent.
        super("SocketConnectService");
    }

    @Override
    public int onStartCommand(@Nullable @org.jetbrains.annotations.Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("SocketConnectService","onCreate: Service");
        // 开启连接提醒时切换为前台服务
        if (PrefsUtils.getBoolean(getApplicationContext(),"connect_reminder",false)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(1000,NotificationHelper.buildReminderNotification(getApplicationContext(), getApplicationContext().getString(R.string.vpn_connect_success), getApplicationContext().getString(R.string.vpn_connect_success_service_tips)));
            }
        }

        // onEvent can only stop the service for SwitchBean posts made after this registration;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        socketClient = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String data) {
                // Only a non-empty property value reaches handleDeviceData. Failed requests are
                // ignored, and polling carries on at the next tick.
                String prop = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_5, data);
                if(!TextUtils.isEmpty(prop)){
                    handleDeviceData(prop);

                }
            }

            @Override
            public void onRequestFail(Exception e) {

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.info("SocketConnectService","onDestroy: Service");
        // 关闭的时候
        releaseResources();
    }

    /**
     * With the default posting thread mode, this runs on the thread that posted the event. A
     * checked switch stops polling and the service; an unchecked one is ignored.
     */
    @Subscribe()
    public void onEvent(SwitchBean switchBean) {
        if (switchBean != null) {
            if (switchBean.checked) {
                releaseResources();
                // 停止当前服务
                stopSelf();
            }
        }
    }

    @Override
    public void onHandleIntent(@NonNull Intent intent) {
        LogUtils.info("SocketConnectService","onHandleWork: Service" + Thread.currentThread().getName());
        // 请求数据
        doWork();
    }

    private void doWork() {
        LogUtils.info("SocketConnectService","doWork " + Thread.currentThread().getName());
        // Looper.prepare throws if the thread already has a looper, so it is called only when none
        // exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        looper = Looper.myLooper();
        // Each message makes one request and queues the next one 2500 ms later. Reading the field
        // through getHandler lets releaseResources, which sets it to null, end the chain.
        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull @NotNull Message msg) {
                requestConnectedDevices();
                Handler current = getHandler();
                if (current != null) {
                    current.sendEmptyMessageDelayed(1, 2500);
                }
            }
        };
        // 开始轮询
        handler.sendEmptyMessage(1);
        // 开始轮询
        Looper.loop();

        LogUtils.debug("SocketConnectService","onHandleWork finish");
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Holds the list from the previous poll. It is null until the first successful parse, which
     * therefore reports 2.
     */
    public List<ConnectDeviceInfo> deviceList;

    /**
     * 解析GET设备列表的信息
     * @param string GET的数据
     * @return 0 数据未发生变化，1：连接列表数量增多或设备变化，2：连接列表数据减少或首次获取
     */
    public final int parseDeviceList(String string) {
        // A missing "list" array or a JSON error also returns 2 and leaves deviceList unchanged.
        // Entries that parse to null are skipped.
        List<ConnectDeviceInfo> tempList = new ArrayList<>();
        try {
            JSONObject jsonObject = JSON.parseObject(string);
            JSONArray deviceArray = jsonObject.getJSONArray("list");
            if (deviceArray != null) {
                for (int i = 0; i < deviceArray.size(); i++) {
                    ConnectDeviceInfo info = JSON.parseObject(deviceArray.getString(i), ConnectDeviceInfo.class);
                    if (info != null)
                        tempList.add(info);
                }
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                    deviceList.addAll(tempList);

                    return 2;
                } else{
                    // 比较两组数据
                    int d = compareDeviceLists(deviceList,tempList);
                    // The new snapshot replaces the old one after every comparison, including one
                    // that finds no change.
                    deviceList.clear();
                    deviceList.addAll(tempList);
                    return d;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Compares the counts first, then each position with isSameDevice, so order matters. Example:
     * old [A,B,C] against new [A,D,C] returns 1 at index 1, new [A,B] returns 2, and new [A,B,C,D]
     * returns 1.
     */
    public final int compareDeviceLists(@NonNull List<ConnectDeviceInfo> oldDeviceList,@NonNull List<ConnectDeviceInfo> newDeviceList) {
        if (newDeviceList.size() > oldDeviceList.size()) {
            return 1;
        } else if (newDeviceList.size() < oldDeviceList.size()) {
            return 2;
        } else{
            for (int i = 0; i< oldDeviceList.size(); i++) {
                if (!oldDeviceList.get(i).isSameDevice(newDeviceList.get(i))) {
                    return 1;
                }
            }
            return 0;
        }
    }

    public final void handleDeviceData(String string) {

        int typeFlag = parseDeviceList(string);

        // Only a flag of 1 (more devices, or a different device at some position) shows the
        // reminder, gated on "connect_reminder", and posts ItemBean(3). A flag of 2 skips both.
        if (typeFlag == 1) {
            // 增加设备
            if (PrefsUtils.getBoolean(getApplicationContext(),"connect_reminder",false)) {
                NotificationHelper.showReminderWithId(getApplicationContext(),1000, getApplicationContext().getString(R.string.vpn_connect_success), getApplicationContext().getString(R.string.vpn_connect_success_reminder));
            }
            // 发EventBus change 状态
            EventBus.getDefault().post(new ItemBean(3));
        }

        // Any change, 1 or 2, forwards the raw property JSON to subscribers in ItemBean(6).
        if (typeFlag != 0) {
            ItemBean bean = new ItemBean(6);
            bean.message = string;
            EventBus.getDefault().post(bean);
        }

    }

    /**
     * 请求连接的设备
     */
    public final void requestConnectedDevices() {
        LogUtils.debug("SocketConnectService","requestConnectedDevices");
        // Losing Wi-Fi ends polling entirely. The handler becomes null, so the caller skips its
        // reschedule, and the looper quits.
        if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
            releaseResources();
            return;
        }
        LocalConnectClient client = socketClient;
        // After releaseResources the client is null, so a message that still arrives sends
        // nothing.
        if (client != null) {
            LogUtils.debug("SocketConnectService","requestConnectedDevices 2  ");
            client.getProperty(VersionConstants.VERSION_1_5_5);
        }
    }

    /**
     * Each step checks its field and then sets it to null, so a second call, from onEvent and then
     * onDestroy for example, finds nothing left to release.
     */
    public final void releaseResources() {
        if (socketClient != null) {
            socketClient.cancel();
            socketClient = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (looper != null) {
            looper.quit();
            looper = null;
        }

    }
}
