/*
 * Polls the device list every 2.5 seconds as a WorkManager Worker. The constructor creates the
 * LocalConnectClient. doWork starts a dedicated HandlerThread whose handler requests the list and
 * reschedules itself, then waits on that thread with join. Changes found by parseDeviceList reach
 * subscribers as ItemBean(6). releaseResources runs on Wi-Fi loss, from onStopped or on
 * interruption; it cancels the client and quits the looper, which ends the HandlerThread.
 */
package com.transsion.dorrezo.reminder;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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
import app.device.helper.NotificationHelper;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Same polling as RequestDataService, run as a Worker. doWork blocks until releaseResources
 * quits the polling looper. Here a device increase does not post ItemBean(3).
 */
public class RequestDeviceDataWorker extends Worker {
    public LocalConnectClient socketClient;
    public Looper looper;
    public Handler handler;

    public RequestDeviceDataWorker(@NonNull @NotNull Context context, @NonNull @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
        LogUtils.info("RequestDeviceDataWorker","init AccessWorker " + this);
        // The client exists before doWork runs. Once released, it stays null for the rest of this
        // instance's life.
        initSocketClient();
    }

    /**
     * WorkManager calls this when the work is cancelled or its constraints no longer hold.
     * Releasing here lets the HandlerThread finish, so the blocked doWork can return.
     */
    @Override
    public void onStopped() {
        LogUtils.debug("RequestDeviceDataWorker","onStopped");
        super.onStopped();
        releaseResources();
    }

    @NonNull
    @NotNull
    @Override
    public Result doWork() {
        LogUtils.info("RequestDeviceDataWorker","doWork " + Thread.currentThread().getName());
        // Polling runs on a looper thread of its own: a pooled worker thread would keep the looper
        // that an earlier run quit, which drops messages and returns from loop at once.
        HandlerThread pollThread = new HandlerThread("RequestDeviceDataWorker");
        // getLooper waits until the started thread has prepared its looper, so the looper is ready
        // before the handler is built.
        pollThread.start();
        looper = pollThread.getLooper();
        // Each message makes one request and queues the next one 2500 ms later. Because it reads
        // the field through getHandler, the chain stops once releaseResources sets the handler to
        // null.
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
        try {
            // Returns once the looper quits and the HandlerThread ends. If the waiting thread is
            // interrupted, resources are released instead.
            pollThread.join();
        } catch (InterruptedException e) {
            releaseResources();
        }
        LogUtils.debug("RequestDeviceDataWorker","doWork return");
        // Reports success however polling ended: Wi-Fi loss, stop or interruption.
        return Result.success();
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
        // Returns 0 when nothing changed, 1 for more devices or a different device, and 2 for
        // fewer devices, the first parse, a missing "list" or a JSON error. The last two leave
        // deviceList unchanged.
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
                    // that returns 0.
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
     * Counts decide first, then each position is checked with isSameDevice, so reordering counts
     * as a change. Example: old [A,B] against new [B,A] returns 1 at index 0, and new [A] returns
     * 2.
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

        // Only a flag of 1 can show the reminder, and only while "connect_reminder" is on.
        if (typeFlag == 1) {
            // 增加设备
            if (PrefsUtils.getBoolean(getApplicationContext(),"connect_reminder",false)) {
                NotificationHelper.showReminderWithId(getApplicationContext(),1000, getApplicationContext().getString(R.string.vpn_connect_success), getApplicationContext().getString(R.string.vpn_connect_success_reminder));
            }
        }

        // Any change, 1 or 2, forwards the raw property JSON to subscribers in ItemBean(6).
        if (typeFlag != 0) {
            ItemBean bean = new ItemBean(6);
            bean.message = string;
            EventBus.getDefault().post(bean);
        }

    }

    private void initSocketClient() {

        // Only a non-empty property value reaches handleDeviceData. Failed requests are ignored,
        // and polling carries on at the next tick.
        socketClient = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String data) {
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

    /**
     * 请求连接的设备
     */
    public final void requestConnectedDevices() {
        LogUtils.debug("RequestDeviceDataWorker","requestConnectedDevices");
        // Losing Wi-Fi ends polling entirely. The handler becomes null so the caller skips its
        // reschedule, and quitting the looper lets doWork return.
        if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
            releaseResources();
            return;
        }
        LocalConnectClient client = socketClient;
        if (client != null) {
            LogUtils.debug("RequestDeviceDataWorker","requestConnectedDevices 2  ");
            client.getProperty(VersionConstants.VERSION_1_5_5);
        }
    }

    /**
     * Each step checks its field and then sets it to null, so a later call from onStopped or the
     * interrupt path finds nothing left to release.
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
