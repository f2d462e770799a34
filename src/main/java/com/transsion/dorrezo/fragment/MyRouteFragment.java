/*
 * Runs the home screen for the user's bound router. It picks one of several layout states from two
 * facts: whether a device is connected, and whether that device's serial matches the bound serial.
 * It then fills the layout with network, signal, speed, traffic, device count, SMS count and limit
 * tags. Device property responses reach the LocalConnectClient listener built in initViews, which
 * updates shared fields and re-renders through refreshByRouteState. onStart registers for EventBus
 * events and calls refreshPage, which starts a two-second polling loop on pollHandler. onStop
 * cancels that loop, the pending requests and the event registration. CouponApi results drive the
 * coupon animation, the activation dialog and the limit tag.
 */
package com.transsion.dorrezo.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.ConnectedDevicesActivity;
import com.transsion.dorrezo.activity.CouponListActivity;
import com.transsion.dorrezo.activity.DataLimitActivity;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.InternetSettingsActivity;
import com.transsion.dorrezo.activity.NetworkManagementActivity;
import com.transsion.dorrezo.activity.OnlineTimeLimitActivity;
import com.transsion.dorrezo.activity.ScanBarCodeActivity;
import com.transsion.dorrezo.activity.SimCardSwitchActivity;
import com.transsion.dorrezo.activity.SmsListActivity;
import com.transsion.dorrezo.activity.TrafficQueryActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;
import com.transsion.dorrezo.bean.CouponBean;
import com.transsion.dorrezo.bean.DataLimitBean;
import com.transsion.dorrezo.bean.OrderBean;
import com.transsion.dorrezo.bean.SmsDataBean;
import com.transsion.dorrezo.bean.TimeLimitBean;
import com.transsion.dorrezo.view.IconButton;

import app.base.fragment.BaseFragment;
import app.model.bean.CountBean;
import app.model.bean.ItemBean;
import app.guide.GuideManager;
import app.device.helper.CouponApi;
import app.device.helper.DataUsageHelper;
import app.device.helper.DeviceHelper;
import app.device.helper.RequestDataHelper;
import app.device.helper.SmsDataHelper;
import app.net.JsonResponseCallback;
import app.push.PushHelper;
import app.util.ActivityUtils;
import app.util.ByteSizeUtils;
import app.util.DeviceActivateUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;
import app.util.PrefsUtils;
import app.util.SignalUtils;
import app.ui.widget.ActionDialog;
import app.ui.widget.AlphanumericInputDialog;
import app.ui.widget.BaseDialog;
import app.ui.widget.GradientTitleDialog;
import app.ui.widget.SingleButtonDialog;
import app.ui.widget.ToastUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolPreferences;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click handler for its own views and as the callback target that onCreate registers with
 * DataUsageHelper and SmsDataHelper.
 */
public class MyRouteFragment extends BaseFragment implements View.OnClickListener, DataUsageHelper.UsageCallback, SmsDataHelper.SmsDataListener {
    private static final String TAG = "MyRouteFragment";
    /**
     * Values for routeState. isRouteStateChanged picks INITIAL when nothing is connected or bound,
     * and DISCONNECT_BINDED when a serial is bound but nothing is connected. It picks HAS_BINDED
     * when a device is connected but no serial is bound, UNBIND_CONNECTED when the connected
     * serial differs from the bound one, and BINED_CONNECTED when they match. CHECK_COUPONS is set
     * only by a coupon icon tap and is kept as it is by isRouteStateChanged.
     */
    private static final int TYPE_INITIAL = 1;
    private static final int TYPE_HAS_BINDED_DEVICE = 2;
    private static final int TYPE_DISCONNECT_BINDED_DEVICE = 3;
    private static final int TYPE_BINED_CONNECTED_DEVICE = 4;
    private static final int TYPE_CHECK_COUPONS = 5;
    private static final int TYPE_UNBIND_CONNECTED_DEVICE = 6;
    /**
     * The only message what-value that pollHandler handles; cancelRefreshTimer removes it to stop
     * the loop.
     */
    private static final int MSG_REFRESH_TIME = 0x01;
    /**
     * Used both as the reset value for counters and traffic and as the "nothing to show" threshold
     * in comparisons.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Both network strings start empty, change only when a response carries a non-empty value, and
     * go back to empty in resetState.
     */
    public String networkName = "";
    public String networkType = "";
    public String deviceName;
    public TextView nameText;
    public TextView networkText;
    public ImageView statusIcon;
    public ImageView onlineIcon;
    public ImageView offlineIcon;
    public TextView speedText;
    public ImageView indicatorIcon;
    public ImageView signalIcon;
    /**
     * Filled from the property keyed by VERSION_1_2_0: true only when that value reads FALSE in
     * any letter case; refreshLimitTag turns true into tag "3".
     */
    public boolean unlimited;
    /**
     * True when the VERSION_1_1_1 property reads TRUE in any case; showConnectedState then shows
     * the animated status drawable.
     */
    public boolean sessionActive;
    public IconButton trafficButton;
    public IconButton internetButton;
    public IconButton devicesButton;
    /**
     * Starts at TYPE_INITIAL so the first refreshPage compares against the empty, unconnected
     * state.
     */
    public int routeState = TYPE_INITIAL;
    /**
     * Traffic totals in bytes; remainTraffic is either read from the device or derived as total
     * minus used, and isSpeedLow compares it with totalTraffic.
     */
    public long usedTraffic;
    public long totalTraffic;
    public long remainTraffic;
    public DataUsageHelper presenter;
    public IconButton smsButton;
    public TextView statusText;
    public View connectedLayout;
    public AlphanumericInputDialog inputDialog;
    public String lastDeviceSn;
    public View couponLayout;
    public AnimationDrawable iconAnimation;
    public ImageView couponIcon;
    public GradientTitleDialog settingDialog;
    public SmsDataHelper smsPresenter;
    public List<SmsDataBean> smsList;
    /**
     * Selects the local-connection rendering paths; set from the vsim real-SIM flag, by onStart
     * for local connect devices, by updateSupportFunctionKeys for non-tuge types, and cleared in
     * resetState.
     */
    public boolean localConnect;
    public LocalConnectClient routeManager;
    public TimeLimitBean timeLimit;
    public DataLimitBean dataLimit;
    public TextView scanText;
    public TextView wifiText;
    public View initialLayout;
    public View statusContainer;
    public View decorView;
    public Animation couponAnimation;
    public View loadingView;
    public TextView headerText;
    /**
     * Counts poll ticks while a device is connected; the modulo checks in pollHandler key off it,
     * and it returns to zero every 30 ticks or on disconnection.
     */
    public int pollCount = 0;
    /**
     * Number of orders from the last successful requestOrders; refreshLimitTag shows tag "2" only
     * when it is exactly 1.
     */
    public int orderCount;

    // Polls the connected device every two seconds; slower data is refreshed on multiples of the counter
    public Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    if (MbbDeviceInfo.isHasConnected()) {
                        // At two seconds per tick: support keys every 4 s, base info every tick,
                        // the device list every 20 s, usage and limit properties every 30 s, and
                        // SMS every 60 s. For example, tick 30 triggers every branch and then
                        // resets the counter.
                        ++pollCount;

                        if (pollCount % 2 == 0) {
                            updateSupportFunctionKeys();
                        }
                        requestBaseInfo();
                        if (pollCount % 10 == 0) {
                            requestConnectedDevices();
                        }
                        if (pollCount % 15 == 0) {
                            refreshPresenterState();
                            reportSupportedFunctionsKeys();
                        }
                        if (pollCount % 30 == 0) {
                            clearSmsListItems();
                            pollCount = DEFAULT_VALUE;
                        }
                    } else {
                        // Resetting on disconnection makes the cadence start over from tick one
                        // once a device reconnects.
                        pollCount = DEFAULT_VALUE;
                    }
                    // Rescheduled on every tick, connected or not, so the loop runs until
                    // cancelRefreshTimer removes the pending message.
                    pollHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 2000);
                    break;
            }
        }
    };
    /**
     * Non-null only while the bind prompt is showing; openAddDialog checks it to avoid stacking a
     * second prompt, and the prompt's dismiss listener clears it.
     */
    public SingleButtonDialog addDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.my_route_fragment;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        scanText = rootView.findViewById(R.id.add_button2);
        wifiText = rootView.findViewById(R.id.wifi_button);
        initialLayout = rootView.findViewById(R.id.initial_layout);
        connectedLayout = rootView.findViewById(R.id.connected_layout);
        loadingView = rootView.findViewById(R.id.device_check_layout);
        headerText = rootView.findViewById(R.id.header_text);
        nameText = rootView.findViewById(R.id.device_resource);
        networkText = rootView.findViewById(R.id.network_text);
        statusIcon = rootView.findViewById(R.id.status_icon);
        signalIcon = rootView.findViewById(R.id.signal_icon);
        onlineIcon = rootView.findViewById(R.id.online_icon);
        offlineIcon = rootView.findViewById(R.id.offline_icon);
        couponIcon = rootView.findViewById(R.id.coupon_icon);
        speedText = rootView.findViewById(R.id.speed_text);
        statusContainer = rootView.findViewById(R.id.device_status_container);
        statusText = rootView.findViewById(R.id.status_text);
        indicatorIcon = rootView.findViewById(R.id.head_icon);

        trafficButton = rootView.findViewById(R.id.traffic_button);
        internetButton = rootView.findViewById(R.id.internet_settings_button);
        devicesButton = rootView.findViewById(R.id.connected_button);
        smsButton = rootView.findViewById(R.id.sms_button);

        trafficButton.setTitle(R.string.usage_statistics_title);
        trafficButton.setTitleIcon(R.mipmap.right_top_consumed_flow_icon);
        internetButton.setTitle(R.string.internet_settings_btn_title);
        internetButton.setTitleIcon(R.drawable.right_top_internet_setting_icon);
        devicesButton.setTitle(R.string.devices_name);
        devicesButton.setTitleIcon(R.drawable.right_top_connected_dev_icon);
        // The fourth button shows either messages or network management, depending on whether the
        // device supports the VERSION_1_9_0 function; showConnectedState and onClick repeat the
        // same check.
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_9_0, MbbDeviceInfo.FUN_PROPERTY)) {
            smsButton.setTitle(R.string.message);
            smsButton.setTitleIcon(R.mipmap.right_top_message_icon);
        } else {
            smsButton.setTitle(R.string.network_management);
            smsButton.setTitleIcon(R.mipmap.right_top_network_mgr_icon);
        }

        scanText.setOnClickListener(this);
        wifiText.setOnClickListener(this);
        headerText.setOnClickListener(this);
        couponIcon.setOnClickListener(this);
        statusContainer.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        internetButton.setOnClickListener(this);
        devicesButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        setStatusBarTransparent();

        routeManager = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String data) {
                // Responses can arrive after the fragment is detached; the handler touches
                // activity and views, so those responses are dropped.
                if (!isAdded()) {
                    return;
                }
                // Every property is read from the same response, and an empty value keeps the
                // previous field. A partial response, such as the speed-and-session reply to
                // requestBaseInfo, therefore leaves the other fields untouched.
                String tmp = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_0_0, data);
                if (!TextUtils.isEmpty(tmp)) {
                    networkType = tmp;
                }
                if (!TextUtils.isEmpty(ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_1_0, data))) {
                    networkName = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_1_0, data);
                }
                String session = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_1_1, data);
                if (!TextUtils.isEmpty(session)) {
                    sessionActive = "TRUE".equalsIgnoreCase(session);
                }
                String vsim = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_99_99, data);
                if (!TextUtils.isEmpty(vsim)) {
                    // The vsim JSON replaces the shared VsimDeviceInfoBean instance; localConnect
                    // takes its real-SIM flag before the traffic block below reads it, so this
                    // order matters.
                    VsimDeviceInfoBean.setInstance(JSON.parseObject(vsim, VsimDeviceInfoBean.class));
                    localConnect = VsimDeviceInfoBean.getInstance().getRealSim();
                }
                String unlimite = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_2_0, data);
                if (!TextUtils.isEmpty(unlimite)) {
                    unlimited = "FALSE".equalsIgnoreCase(unlimite);
                }
                String total = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_1, data);
                if (!TextUtils.isEmpty(total)) {
                    // For tuge devices: with a local connection the total is zeroed, because usage
                    // then comes from the presenter. Without a virtual SIM order, both values are
                    // zeroed so updateTrafficText hides the description. Otherwise total and
                    // hot-used flow are parsed with an MB suffix, with "0" used when no vsim bean
                    // exists.
                    if (MbbDeviceInfo.isTugeDeviceType()) {
                        if (localConnect) {
                            totalTraffic = DEFAULT_VALUE;
                        } else {
                            if (!NetworkUtils.isVirtualSimOrdered()) {
                                totalTraffic = DEFAULT_VALUE;
                                usedTraffic = DEFAULT_VALUE;
                            } else {
                                totalTraffic = ByteSizeUtils.parseSizeToBytes(total + "MB");
                                String hotFlow = VsimDeviceInfoBean.getInstance() != null ? VsimDeviceInfoBean.getInstance().getHotUsedFlow() : "0";
                                usedTraffic = ByteSizeUtils.parseSizeToBytes(hotFlow + "MB");
                            }
                            updateTrafficText();
                        }
                    } else {
                        // Other device types report the total in KB, so the value is parsed with a
                        // KB suffix instead.
                        totalTraffic = ByteSizeUtils.parseSizeToBytes(total + "KB");
                    }
                }
                String remain = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_0, data);
                if (!TextUtils.isEmpty(remain)) {
                    if (MbbDeviceInfo.isTugeDeviceType()) {
                        remainTraffic = ByteSizeUtils.parseSizeToBytes(remain + "MB");
                    } else {
                        // For non-tuge types the remainder is derived from whatever usedTraffic
                        // holds now, e.g. a 5 GB total with 2 GB used leaves 3 GB.
                        remainTraffic = totalTraffic - usedTraffic;
                    }
                }
                String sn = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_7_1, data);
                if (!TextUtils.isEmpty(sn)) {
                    MbbDeviceInfo.setMbbDeviceSnAndSave(activity, sn);
                }
                String name = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_0, data);

                if (!TextUtils.isEmpty(name)) {
                    deviceName = name;
                }
                String speedEvent = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_2, data);
                if (!TextUtils.isEmpty(speedEvent)) {
                    handleSpeedEvent(speedEvent);
                }
                String deviceList = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_5, data);
                if (!TextUtils.isEmpty(deviceList)) {
                    handleConnectedDeviceList(deviceList);
                }
                String timeLimit = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_4, data);
                if (!TextUtils.isEmpty(timeLimit)) {
                    handleTimeLimitInfo(timeLimit);
                }
                String dataLimit = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_6, data);
                if (!TextUtils.isEmpty(dataLimit)) {
                    handleDataLimitInfo(dataLimit);
                }
                // Re-renders the current route state after all fields are updated, so the visible
                // layout reflects this response.
                refreshByRouteState();
            }

            @Override
            public void onRequestFail(Exception e) {

            }
        });
    }

    /**
     * Requests only the data-limit and time-limit properties the device supports, and sends
     * nothing when it supports neither; replies come back through the listener to
     * handleDataLimitInfo and handleTimeLimitInfo.
     */
    public final void reportSupportedFunctionsKeys() {
        HashMap<String, List<String>> itemMap = new HashMap<>();
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_6, MbbDeviceInfo.FUN_PROPERTY)) {
            itemMap.put(VersionConstants.VERSION_1_3_6, null);
        }
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_4, MbbDeviceInfo.FUN_PROPERTY)) {
            itemMap.put(VersionConstants.VERSION_1_3_4, null);
        }
        if (itemMap.size() > DEFAULT_VALUE) {
            routeManager.accessProperties(true, itemMap);
        }
    }

    @Override
    public void onNumberMapReady(Map<String, List> numberMap) {
    }

    @Override
    public void onContactListReady(List<SmsDataBean> contactList) {
        if (contactList != null && !contactList.isEmpty()) {
            smsList.addAll(contactList);
        }
        refreshSmsReminder();
    }

    @Override
    public void onSmsListReady(List<SmsDataBean> smsList) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        decorView = activity.getWindow().getDecorView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1001 && resultCode == 1002 && data != null && data.getExtras() != null) {
            if (!ActivityUtils.isActivityAlive(activity)) {
                GuideManager.setForceShowGuide(false);
                return;
            }
            if (data.getExtras().getBoolean("input_psn")) {
                showAddDeviceDialog();
                return;
            }
            String no = data.getExtras().getString("ScanResult");
            if (DeviceHelper.isValidDeviceNo(no)) {
                switchDeviceSn(no);
            } else {
                Toast.makeText(activity, R.string.invalid_identification, Toast.LENGTH_SHORT).show();
                GuideManager.setForceShowGuide(false);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        boolean isHasId = MbbDeviceInfo.isHasConnected();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.device_status_container:
                openLimitPage();
                break;

            case R.id.coupon_icon:
                routeState = TYPE_CHECK_COUPONS;
                refreshByRouteState();
                break;

            // head_show and coupon_show live in couponLayout, which showCouponAnimation inflates
            // from a ViewStub and wires to this listener.
            case R.id.head_show:
                hideCouponAnim();
                break;

            case R.id.coupon_show:
                Intent intent4 = new Intent(activity, CouponListActivity.class);
                activity.startActivity(intent4);
                break;

            case R.id.add_button2:
            case R.id.wifi_button:
                showAddDeviceDialog();
                break;

            case R.id.header_text:
                // refreshPage keeps TYPE_CHECK_COUPONS unchanged, so the assignment after it is
                // what leaves the coupon state; the next refreshByRouteState, such as the one at
                // the end of each property response, renders the connected layout.
                if (routeState == TYPE_CHECK_COUPONS && TextUtils.equals(DeviceHelper.getBindedDevice(activity), MbbDeviceInfo.getMBB_DEVICE_SN())) {
                    refreshPage();
                    routeState = TYPE_BINED_CONNECTED_DEVICE;
                } else {
                    openWifiSettings();
                }
                break;

            case R.id.traffic_button:
                if (isHasId) {
                    TrafficQueryActivity.start(activity, usedTraffic, totalTraffic);
                } else {
                    Toast.makeText(getActivity(), R.string.no_routes, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.internet_settings_button:
                if (isHasId) {
                    InternetSettingsActivity.launch(activity, usedTraffic, totalTraffic);
                } else {
                    Toast.makeText(getActivity(), R.string.no_routes, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.connected_button:
                if (isHasId) {
                    intent = new Intent(getActivity(), ConnectedDevicesActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_routes, Toast.LENGTH_SHORT).show();
                }
                break;

            // Unlike the other buttons, this one opens its page without checking for a connection.
            case R.id.sms_button:
                if (!MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_9_0, MbbDeviceInfo.FUN_PROPERTY)) {
                    intent = new Intent(activity, NetworkManagementActivity.class);
                } else {
                    intent = new Intent(activity, SmsListActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DataUsageHelper();
        presenter.setUsageCallback(this);
        smsPresenter = new SmsDataHelper();
        smsPresenter.setListener(this);
        smsList = new ArrayList<>();
        lastDeviceSn = DeviceHelper.getBindedDevice(activity);
        loadCoupons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dismiss listener is removed first; otherwise dismissing during teardown would run
        // switchDeviceSn and bind a serial.
        if (addDialog != null) {
            addDialog.setOnDismissListener(null);
            addDialog.dismiss();
            addDialog = null;
        }
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        dismissSettingDialog();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(ItemBean item) {
        LogUtils.logDebug(TAG, "onReceiveRefreshEvent " + item.code + "  " + item.message);
        switch (item.code) {
            case 5:
                updateSignalIcon(NumberUtils.parseIntSafe(item.message));
                break;

            case 7:
                usedTraffic = NumberUtils.parseLongSafe(item.message);
                updateTrafficView();
                EventBus.getDefault().removeStickyEvent(item);
                break;

            case 8:
                totalTraffic = NumberUtils.parseLongSafe(item.message);
                updateTrafficView();
                EventBus.getDefault().removeStickyEvent(item);
                break;

            case 6:
                if (MbbDeviceInfo.isHasConnected()) {
                    handleConnectedDeviceList(item.message);
                }
                break;

            case 4:
                showAddDeviceDialog();
                break;

            case 1:
                resetState();
                refreshPage();
                requestOrders();
                loadCoupons();
                RequestDataHelper.startRequestService(activity);
                break;

            case 2:
                if (MbbDeviceInfo.isHasConnected()) {
                    showConnectedState();
                }
                break;
            default:
                refreshPage();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10010 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (HomeActivity.targetActivityClass != null) {
                startActivityForResult(new Intent(activity, HomeActivity.targetActivityClass), 1001);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        smsPresenter.resetPrevSmsCount();
        clearSmsListItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (MbbDeviceInfo.isLocalConnectDevice()) {
            localConnect = true;
        }
        refreshPage();
        requestOrders();
        RequestDataHelper.startRequestService(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefreshTimer();
        routeManager.cancel();
        presenter.cancelRequest();
        smsPresenter.cancelRequest();
        EventBus.getDefault().unregister(this);
    }

    public final void requestOrders() {
        // Orders are looked up only when a virtual SIM has been ordered.
        if (!NetworkUtils.isVirtualSimOrdered()) {
            return;
        }
        CouponApi.getOrderInfoByCode(activity, MbbDeviceInfo.getMBB_DEVICE_SN(), "1", new JsonResponseCallback<CommonBean<List<OrderBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<OrderBean>> result) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // orderCount is zeroed before the check, so an error code or a missing data list
                // counts as no orders; only code "0000" with data keeps the list size. A failure
                // callback leaves the old count.
                orderCount = 0;
                if (result == null || !TextUtils.equals(result.code, "0000") || result.data == null) {
                } else {
                    orderCount = result.data.size();
                }
                refreshLimitTag();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public final void refreshPresenterState() {
        // Usage is fetched only for tuge devices on a real SIM or for local connect devices; the
        // result arrives in onUsageLoaded.
        if ((MbbDeviceInfo.isTugeDeviceType() && VsimDeviceInfoBean.getInstance() != null && VsimDeviceInfoBean.getInstance().getRealSim()) || MbbDeviceInfo.isLocalConnectDevice()) {
            presenter.fetchUsageByPeriod();
        }
    }

    public final void showDeviceSn() {
        // With no bound serial the header keeps whatever text it had before.
        String bindedDevice = DeviceHelper.getBindedDevice(getContext());

        if (!TextUtils.isEmpty(bindedDevice)) {
            headerText.setText((activity.getString(R.string.device_id, bindedDevice)));
        }
    }

    /**
     * Lays content out behind a transparent status bar, with the light-status-bar flag so system
     * icons draw dark; showConnectedState sets the same layout flags without the light flag.
     */
    public final void setStatusBarTransparent() {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public final void showDisconnectedState() {
        // Shows connected_layout and hides the other two, and closes any pending coupon activation
        // dialog.
        loadingView.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.VISIBLE);
        initialLayout.setVisibility(View.GONE);
        showDeviceSn();
        setStatusBarTransparent();
        dismissSettingDialog();
    }

    public final void showCouponAnimation() {
        // The check is on the key's presence, not its value. hideCouponAnim writes false, which
        // still counts as present, so the animation stays suppressed until switchDeviceSn removes
        // the key.
        boolean shown = PrefsUtils.hasKey(activity, "is_home_coupon_anmi_show");
        if (shown) {
            return;
        }

        // The stub can be inflated only once, so later calls just make the existing layout visible
        // again and restart its animation if it was hidden.
        if (couponLayout == null) {
            ViewStub animationStub = rootView.findViewById(R.id.coupon_show_view);
            couponLayout = animationStub.inflate();
            couponLayout.findViewById(R.id.coupon_show).setOnClickListener(this);
            couponLayout.findViewById(R.id.head_show).setOnClickListener(this);
            View animationView = couponLayout.findViewById(R.id.coupon_background);
            couponAnimation = AnimationUtils.loadAnimation(activity, R.anim.back_scale_shine_anim);
            animationView.startAnimation(couponAnimation);
        } else if (couponLayout.getVisibility() == View.GONE) {
            couponLayout.setVisibility(View.VISIBLE);
            couponAnimation.start();
        }
    }

    public final void showSettingDialogBox() {
        // At most one activation dialog at a time. The left button activates with feedback (toast
        // or coupon list page); the right button and cancel activate silently. Each path clears
        // the field so a later call can show it again.
        if (settingDialog != null) {
            return;
        }
        settingDialog = new GradientTitleDialog(activity);
        settingDialog.show();
        settingDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_left_btn:
                        requestCouponInfo(false);
                        settingDialog = null;
                        break;

                    case R.id.dialog_right_btn:
                        requestCouponInfo(true);
                        settingDialog = null;
                        break;
                }
            }
        });
        settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestCouponInfo(true);
                settingDialog = null;
            }
        });
    }

    public final void showAddDeviceDialog() {
        // Builds a fresh dialog on each call and replaces the field. An invalid serial keeps the
        // dialog open with an error title, while a valid one binds and closes it.
        inputDialog = new AlphanumericInputDialog(activity);
        inputDialog.setInputHint(R.string.enter_sn_number);
        inputDialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                String deviceSn = inputDialog.getInputText();
                if (DeviceHelper.isValidDeviceNo(deviceSn)) {
                    switchDeviceSn(deviceSn);
                    inputDialog.dismiss();
                } else {
                    inputDialog.setTitleText(R.string.invalid_identification);
                }
            }

            @Override
            public void onCancel() {
                GuideManager.setForceShowGuide(false);
            }
        });

        // The scan icon hands off to the camera flow and closes the text dialog.
        inputDialog.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScannerPage();
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    public final void showConnectedState() {
        // Shows device_check_layout and hides both other layouts.
        connectedLayout.setVisibility(View.GONE);
        initialLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int iconResId = SignalUtils.getSignalIcon(networkName);
        // While a session is active the animated drawable runs; otherwise a static icon chosen
        // from networkName replaces it and any running animation is stopped.
        if (sessionActive) {
            statusIcon.setBackgroundResource(R.drawable.signal_anim);
            iconAnimation = (AnimationDrawable) statusIcon.getBackground();
            iconAnimation.start();
        } else {
            statusIcon.setBackgroundResource(iconResId);
            if (iconAnimation != null) {
                iconAnimation.stop();
            }
        }
        networkText.setText(networkName);
        // The Wi-Fi icon reflects the phone's own current RSSI, not a value reported by the
        // device.
        int rssi = NetworkUtils.getWifiRssi(activity);
        updateSignalIcon(rssi);
        // Local connections show the online icon, either the unlimited icon or a band icon for
        // networkType; other connections show only the offline icon.
        if (localConnect) {
            onlineIcon.setVisibility(View.VISIBLE);
            onlineIcon.setImageResource(unlimited ? R.mipmap.unlimited_icon : SignalUtils.getSignalIconForBand(true, networkType));
            offlineIcon.setVisibility(View.GONE);
        } else {
            onlineIcon.setVisibility(View.GONE);
            offlineIcon.setVisibility(View.VISIBLE);
            offlineIcon.setImageResource(SignalUtils.getSignalIconForBand(false, networkType));
        }
        nameText.setText(deviceName);

        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_9_0, MbbDeviceInfo.FUN_PROPERTY)) {
            smsButton.setTitle(R.string.message);
            smsButton.setTitleIcon(R.mipmap.right_top_message_icon);
        } else {
            smsButton.setTitle(R.string.network_management);
            smsButton.setTitleIcon(R.mipmap.right_top_network_mgr_icon);
        }
        refreshLimitTag();
    }

    public final void showInitialState() {
        // The input_psn argument opens the serial dialog once; removing it stops later refreshes
        // from reopening the dialog.
        loadingView.setVisibility(View.GONE);
        connectedLayout.setVisibility(View.GONE);
        initialLayout.setVisibility(View.VISIBLE);
        showDeviceSn();
        setStatusBarTransparent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("input_psn")) {
                showAddDeviceDialog();
                bundle.remove("input_psn");
            }
        }
    }

    public final void refreshPage() {
        LogUtils.logDebug(TAG, "startRefreshPage");
        // Cancelling first matters because resetRefreshCounter posts a fresh message; without it,
        // two polling chains would run at once.
        cancelRefreshTimer();

        if (isRouteStateChanged()) {
            refreshByRouteState();
        }

        // With an empty support list the timer stays cancelled, so polling stops and only
        // CountBean(7) is posted.
        if (!MbbDeviceInfo.isSuuportFunListEmpty()) {
            LogUtils.logDebug(TAG, "Support fun list is not empty");
            refreshPresenterState();
            reportSupportedFunctionsKeys();
            updateSupportFunctionKeys();
            requestConnectedDevices();
            requestBaseInfo();
            resetRefreshCounter();
        } else {
            LogUtils.logDebug(TAG, "Support fun list is empty");
            EventBus.getDefault().post(new CountBean(7));
        }
    }

    public final void clearSmsListItems() {
        // Clearing before the request keeps onContactListReady from appending a second copy, which
        // would double the unread count.
        smsList.clear();
        smsPresenter.requestSms();
    }

    public final void requestBaseInfo() {
        // Per-tick request limited to the speed and session properties; the listener's empty-value
        // checks keep all other fields.
        if (routeManager != null) {
            routeManager.getProperty(VersionConstants.VERSION_1_3_2);
            routeManager.getProperty(VersionConstants.VERSION_1_1_1);
        }
    }

    public final void resetRefreshCounter() {
        // Sends the first tick immediately; later ticks follow every two seconds from pollHandler
        // itself.
        pollCount = DEFAULT_VALUE;
        pollHandler.sendEmptyMessage(MSG_REFRESH_TIME);
    }

    /**
     * Request code 1001 matches onActivityResult. 10010 matches onRequestPermissionsResult, which
     * launches targetActivityClass when the permission is granted. The permission is requested
     * unless a rationale should be shown (it was refused before); then only a tip appears.
     */
    public final void openScannerPage() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                HomeActivity.targetActivityClass = ScanBarCodeActivity.class;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 10010);
            } else {
                HomeActivity.showSettingsDialog(activity, R.string.toast_need_camera_permission);
            }
        } else {
            startActivityForResult(new Intent(activity, ScanBarCodeActivity.class), 1001);
        }
    }

    public final void openWifiSettings() {
        // The catch covers devices with no activity that handles the Wi-Fi settings intent.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getActivity(), R.string.toast_no_wifi_setting);
        }
    }

    public final void cancelRefreshTimer() {
        pollHandler.removeMessages(MSG_REFRESH_TIME);
    }

    public final void updateTrafficText() {
        // A zero total hides the description entirely. If formatSize yields "9999" and "GB" for
        // the total, the unlimited label replaces it, e.g. "1.5GB /" plus that label. The span
        // colors everything from the slash to the end.
        if (totalTraffic == DEFAULT_VALUE) {
            trafficButton.setDescriptionVisible(false);
            return;
        }
        String[] usedSizeStr = ByteSizeUtils.formatSize(usedTraffic);
        String[] totalSizeStr = ByteSizeUtils.formatSize(totalTraffic);
        String result;
        if (totalSizeStr[0].equals("9999") && totalSizeStr[1].equals("GB")) {
            result = usedSizeStr[0] + usedSizeStr[1] + " /" + activity.getString(R.string.unlimited);
        } else {
            result = usedSizeStr[0] + usedSizeStr[1] + " /" + totalSizeStr[0] + totalSizeStr[1];
        }
        SpannableString spannableString = new SpannableString(result);
        spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.night_text_icon_color)), result.indexOf("/"), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trafficButton.setDescription(spannableString);
    }

    public final void handleConnectedDeviceList(String data) {
        // num starts at zero so empty or unparsable data hides the badge; any exception, including
        // a missing num field, ends in the catch with num still zero.
        int num = DEFAULT_VALUE;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    num = object.getInteger("num");

                    HomeActivity.defaultMacAddress = NetworkUtils.getMacAddress();
                    // When the phone's own MAC is empty or equals that fixed literal, the device
                    // list entry whose IP matches the phone's IP provides the MAC stored in
                    // HomeActivity.defaultMacAddress.
                    if (TextUtils.isEmpty(HomeActivity.defaultMacAddress) || "02:00:00:00:00:02".equalsIgnoreCase(HomeActivity.defaultMacAddress)) {
                        String ip = NetworkUtils.getIpAddress();
                        JSONArray deviceList = JSON.parseArray(object.getString("list"));
                        if (deviceList != null) {
                            for (int index = 0; index < deviceList.size(); ++index) {
                                ConnectDeviceInfo bean = JSON.parseObject(deviceList.getString(index), ConnectDeviceInfo.class);
                                if (bean != null && ip.equalsIgnoreCase(bean.getIp())) {
                                    HomeActivity.defaultMacAddress = bean.getMac();
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (num > DEFAULT_VALUE) {
            devicesButton.setReminder(num + "");
        } else {
            devicesButton.setReminderVisible(false);
        }
    }

    public final void handleDataLimitInfo(String data) {
        // A parse failure leaves the previous dataLimit in place; refreshLimitTag and
        // openLimitPage read this field.
        try {
            dataLimit = JSON.parseObject(data, DataLimitBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTrafficView() {
        // Remote tuge connections use the text variant, which hides on a zero total and knows the
        // unlimited label; all other cases show plain used and total values.
        if (MbbDeviceInfo.isTugeDeviceType() && !localConnect) {
            updateTrafficText();
        } else {
            updateTrafficUsage();
        }
    }

    public final void refreshByRouteState() {
        // Rendering is skipped while the bind guide should be shown. Connected states whose serial
        // is unbound or mismatched also open the bind prompt.
        if (GuideManager.shouldShowBindGuide()) {
            return;
        }
        switch (routeState) {
            case TYPE_BINED_CONNECTED_DEVICE:
                showConnectedState();
                break;

            case TYPE_HAS_BINDED_DEVICE:
                showInitialState();
                openAddDialog();
                break;

            case TYPE_UNBIND_CONNECTED_DEVICE:
                showDisconnectedState();
                openAddDialog();
                break;

            case TYPE_DISCONNECT_BINDED_DEVICE:
            case TYPE_CHECK_COUPONS:
                showDisconnectedState();
                break;

            case TYPE_INITIAL:
                showInitialState();
                break;
        }
    }

    public final void updateTrafficUsage() {
        // A zero or negative total shows only the used amount. Otherwise "used /total" is built
        // and its slash-to-end part is colored, e.g. used 2, MB and total 10, GB give "2MB /10GB".
        String[] usedSizeStr = ByteSizeUtils.formatSize(usedTraffic);
        if (totalTraffic <= DEFAULT_VALUE) {
            trafficButton.setDescription(usedSizeStr[0] + usedSizeStr[1]);
        } else {
            String[] totalSizeStr = ByteSizeUtils.formatSize(totalTraffic);
            String leftText = "";
            if (usedSizeStr.length >= 2) {
                leftText = usedSizeStr[0] + usedSizeStr[1];
                trafficButton.setDescription(leftText);
            }
            String text = leftText + " /" + totalSizeStr[0] + totalSizeStr[1];
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.night_text_icon_color)), text.indexOf("/"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            trafficButton.setDescription(spannableString);
        }
    }

    public final boolean isRouteStateChanged() {
        // Returns true when the computed state differs and stores it, or when the bound serial
        // differs from lastDeviceSn with the state unchanged, such as switching between two bound
        // serials while disconnected.
        String deviceSn = DeviceHelper.getBindedDevice(activity);
        int newState = routeState;
        if (newState != TYPE_CHECK_COUPONS) {
            if (!MbbDeviceInfo.isHasConnected()) {
                if (TextUtils.isEmpty(deviceSn)) {
                    newState = TYPE_INITIAL;
                } else {
                    newState = TYPE_DISCONNECT_BINDED_DEVICE;
                }
            } else if (TextUtils.isEmpty(deviceSn)) {
                newState = TYPE_HAS_BINDED_DEVICE;
            } else if (!TextUtils.equals(deviceSn, MbbDeviceInfo.getMBB_DEVICE_SN())) {
                newState = TYPE_UNBIND_CONNECTED_DEVICE;
            } else {
                newState = TYPE_BINED_CONNECTED_DEVICE;
            }
        }

        if (newState != routeState) {
            routeState = newState;
            return true;
        }
        return !TextUtils.equals(deviceSn, lastDeviceSn);
    }

    public final void handleSpeedEvent(String data) {
        // Units are stripped, and up and down are added as integers: "12kb/s" and "30kb/s" become
        // 12 and 30, and 42 is passed to formatSpeed. When both values are empty the speed text
        // keeps its last value.
        try {
            JSONObject object = JSON.parseObject(data);
            String up = object.getString("upSpeed");
            up = processBandWidth(up);
            String down = object.getString("downSpeed");
            down = processBandWidth(down);
            if (TextUtils.isEmpty(up) && TextUtils.isEmpty(down)) {
                return;
            }
            int total = NumberUtils.parseIntSafe(up) + NumberUtils.parseIntSafe(down);
            speedText.setText(formatSpeed(total));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void handleTimeLimitInfo(String data) {
        // A parse failure keeps the previous timeLimit; tag "5" and the time-limit page depend on
        // it.
        try {
            timeLimit = JSON.parseObject(data, TimeLimitBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshLimitTag() {
        // Tag "1" means a remote vsim with no order; "2" means exactly one order and under 20%
        // remaining. For local connections: "3" when unlimited, "4" when a positive data limit is
        // used up, "5" when a positive duration is used up. No match hides the container.
        String limitType = null;
        if (MbbDeviceInfo.isHasConnected() && !localConnect && VsimDeviceInfoBean.getInstance() != null) {
            if (!VsimDeviceInfoBean.getInstance().hasOrder()) {
                limitType = "1";
            } else {
                if (orderCount == 1 && isSpeedLow()) {
                    limitType = "2";
                }
            }
        } else if (MbbDeviceInfo.isHasConnected() && localConnect) {
            if (this.unlimited) {
                limitType = "3";
            } else if (this.dataLimit != null && this.dataLimit.datalimit > 0L && this.dataLimit.dataused >= this.dataLimit.datalimit) {
                limitType = "4";
            } else {
                if (this.timeLimit != null && this.timeLimit.duration > 0 && this.timeLimit.durationused >= this.timeLimit.duration) {
                    limitType = "5";
                }
            }
        }
        if (limitType == null) {
            statusContainer.setVisibility(View.GONE);
        } else {
            // Views change only when the tag kind differs from the stored tag; the tag is stored
            // on every call, and openLimitPage reads it.
            if (this.statusText.getTag() == null || !this.statusText.getTag().toString().equals(limitType)) {
                if (limitType.equals("1")) {
                    statusContainer.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.device_limit_no_order);
                    this.statusText.setSelected(true);

                    // With no virtual SIM ordered, the traffic description is hidden as well.
                    if (!NetworkUtils.isVirtualSimOrdered()) {
                        trafficButton.setDescriptionVisible(false);
                    }
                } else if (limitType.equals("2")) {
                    statusContainer.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.device_limit_low_speed);
                    this.statusText.setSelected(true);
                } else if (limitType.equals("3")) {
                    statusContainer.setVisibility(View.VISIBLE);
                    // For tuge devices the unlimited tag shows the minimum-speed text and the
                    // indicator icon; other types show the unlimited text without the icon.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                        this.statusText.setText(R.string.minimum_speed);
                        this.indicatorIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.statusText.setText(R.string.device_limit_unlimited);
                        this.indicatorIcon.setVisibility(View.GONE);
                    }
                    this.statusText.setSelected(true);
                } else if (limitType.equals("4")) {
                    statusContainer.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.device_limit_data_used_up);
                    this.statusText.setSelected(true);
                } else if (limitType.equals("5")) {
                    statusContainer.setVisibility(View.VISIBLE);
                    this.statusText.setText(R.string.device_limit_duration_used_up);
                    this.statusText.setSelected(true);
                }
            }
        }
        this.statusText.setTag(limitType);
    }

    public final void refreshSmsReminder() {
        // Counts entries whose tag equals SMS_UNREAD_STATE; zero hides the badge instead of
        // showing "0".
        int smsCount = DEFAULT_VALUE;
        if (smsList.size() > 0) {
            for (SmsDataBean bean : smsList) {
                if (bean.getTag().equals(SmsDataBean.SMS_UNREAD_STATE)) {
                    smsCount++;
                }
            }
        }
        if (smsCount > DEFAULT_VALUE) {
            smsButton.setReminder(smsCount + "");
        } else {
            smsButton.setReminderVisible(false);
        }
    }

    // Strips the unit letters and slash from a speed value such as "12kb/s"
    public final String processBandWidth(String bandWidth) {
        // Empty input returns null, which handleSpeedEvent treats as empty and parseIntSafe
        // receives as is.
        if (TextUtils.isEmpty(bandWidth)) {
            return null;
        }
        // Each step lowercases before replacing, so unit letters in any case are removed, e.g.
        // "12KB/s" becomes "12".
        bandWidth = bandWidth.toLowerCase().replace("b", "");
        bandWidth = bandWidth.toLowerCase().replace("s", "");
        bandWidth = bandWidth.toLowerCase().replace("b", "");
        bandWidth = bandWidth.toLowerCase().replace("/", "");
        bandWidth = bandWidth.toLowerCase().replace("k", "");
        bandWidth = bandWidth.toLowerCase().replace("m", "");
        bandWidth = bandWidth.toLowerCase().replace("g", "");
        return bandWidth;
    }

    public final String formatSpeed(int speed) {
        // Below 1000 the value is shown in B/s. Otherwise it is divided by 1024 and shown with one
        // decimal in KB/s, e.g. 1500 gives about 1.46. At 1000 KB or more it is divided again for
        // MB/s.
        if (speed < 1000) {
            return getString(R.string.route_management_speed_bs, speed + "");
        }

        float kbSpeed = speed / 1024f;

        if (kbSpeed < 1000) {
            return getString(R.string.route_management_speed_kbs, NumberUtils.formatFloatScale(kbSpeed, 1));
        }

        float mbSpeed = kbSpeed / 1024f;

        return getString(R.string.route_management_speed_mbs, NumberUtils.formatFloatScale(mbSpeed, 1));
    }

    public final void cancelCouponAnim() {
        // Hides the coupon layout without touching the shown flag, unlike hideCouponAnim.
        if (couponAnimation != null) {
            couponAnimation.cancel();
            couponLayout.setVisibility(View.GONE);
        }
    }

    public final void dismissSettingDialog() {
        // Clearing the field lets showSettingDialogBox open a new dialog later.
        if (settingDialog != null) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }

    public final boolean isSpeedLow() {
        // A non-positive total never counts as low. The float multiply avoids integer division, so
        // 1 GB remaining of 10 GB gives 0.1, below 0.2, and returns true.
        if (this.totalTraffic <= 0L) {
            return false;
        }
        return this.remainTraffic * 1.0f / this.totalTraffic < 0.2F;
    }

    public final void openLimitPage() {
        // No tag means the status container is hidden, so there is nothing to open.
        if (statusText.getTag() == null) {
            return;
        }
        String type = statusText.getTag().toString();
        int index = -1;

        switch (type) {
            case "1":
                index = 0;
                break;

            case "2":
                index = 1;
                break;

            case "3":
                index = 2;
                break;

            case "4":
                index = 3;
                break;

            case "5":
                index = 4;
                break;
        }
        switch (index) {
            // Tags "1" and "2" open the top-up tab. "3" opens SIM switching only for a connected
            // tuge device. "4" and "5" open the data or time limit pages with their stored period
            // and limit, when those are known.
            case 0:
            case 1:
                HomeActivity.startHomeWithTab(getActivity(), "topup");
                break;

            case 2:
                if (MbbDeviceInfo.isHasConnected() && MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                    Intent intent = new Intent(activity, SimCardSwitchActivity.class);
                    activity.startActivity(intent);
                }
                break;

            case 3:
                if (this.dataLimit != null) {
                    DataLimitActivity.launchWithPeriod(this.activity, true, this.dataLimit.time, this.dataLimit.datalimit);
                }
                break;

            case 4:
                if (this.timeLimit != null) {
                    OnlineTimeLimitActivity.launchPeriodLimit(this.activity, true, this.timeLimit.time, this.timeLimit.duration);
                }
                break;
        }
    }

    public void openAddDialog() {
        // Shows at most one bind prompt, and none while the serial input dialog is visible or when
        // no connected serial exists. Any dismissal, including back, binds the connected serial
        // through switchDeviceSn.
        if (addDialog != null) {
            LogUtils.logInfo(TAG, "openAddDialog != null");
            return;
        }
        if (inputDialog == null || !inputDialog.isShowing()) {
            if (TextUtils.isEmpty(MbbDeviceInfo.getMBB_DEVICE_SN())) {
                return;
            }
            dismissSettingDialog();
            addDialog = new SingleButtonDialog(activity);
            addDialog.setTitle(R.string.psn_number_empty_device_bound);
            addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    addDialog = null;
                    switchDeviceSn(MbbDeviceInfo.getMBB_DEVICE_SN());
                }
            });
            addDialog.show();
        }
    }

    public final void updateSignalIcon(int rssi) {
        // SignalUtils maps the RSSI to a drawable; used both by the signal event and by
        // showConnectedState with the phone's Wi-Fi RSSI.
        int signalIconId = SignalUtils.getWifiSignalIcon(rssi);
        signalIcon.setImageResource(signalIconId);
    }

    public final void requestConnectedDevices() {
        // The reply arrives in the listener under VERSION_1_5_5 and goes to
        // handleConnectedDeviceList.
        if (routeManager != null) {
            routeManager.getProperty(VersionConstants.VERSION_1_5_5);
        }
    }

    public final void loadCoupons() {
        final String deviceSn = DeviceHelper.getBindedDevice(activity);
        // Coupons load only for a bound serial whose stored protocol value is 1, and only while
        // connected to a vsim.
        if (!DeviceHelper.isBindedDevice(activity, deviceSn) || ProtocolPreferences.getInt(activity, deviceSn, 0) != 1) {
            return;
        }
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            return;
        }
        CouponApi.getCouponList(activity, deviceSn, "0,1", new JsonResponseCallback<CommonBean<List<CouponBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<CouponBean>> result) {
                if (!isActivityAlive()) {
                    return;
                }
                if (result == null || !TextUtils.equals(result.code, "0000") || result.data == null) {
                    return;
                }
                boolean nouse = false;
                boolean used = false;
                // The loop stops early once both kinds are found. A usable coupon triggers the
                // animation, and a not-activated one triggers the activation dialog.
                for (CouponBean bean : result.data) {
                    if (nouse && used) {
                        break;
                    }
                    if (bean.isUsable()) {
                        nouse = true;
                    } else if (bean.isNotActivated()) {
                        used = true;
                    }
                }
                if (nouse) {
                    showCouponAnimation();
                }
                if (used) {
                    showSettingDialogBox();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public final void updateSupportFunctionKeys() {
        if (routeManager != null) {
            // Tuge devices are asked only for the vsim JSON; other types get the eight base
            // properties requested in one call and are marked as a local connection.
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                routeManager.getProperty(VersionConstants.VERSION_1_99_99);
            } else {
                HashMap<String, List<String>> itemMap = new HashMap<>();
                itemMap.put(VersionConstants.VERSION_1_7_1, null);
                itemMap.put(VersionConstants.VERSION_1_0_0, null);
                itemMap.put(VersionConstants.VERSION_1_1_0, null);
                itemMap.put(VersionConstants.VERSION_1_1_1, null);
                itemMap.put(VersionConstants.VERSION_1_2_0, null);
                itemMap.put(VersionConstants.VERSION_1_3_1, null);
                itemMap.put(VersionConstants.VERSION_1_3_0, null);
                itemMap.put(VersionConstants.VERSION_1_5_0, null);
                routeManager.accessProperties(true, itemMap);
                localConnect = true;
            }
        }
    }

    public final void requestCouponInfo(final boolean silent) {
        // Silent mode drops the toasts and the coupon list launch. Success still starts the
        // animation, stores the reminder flag and posts CountBean(1).
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            if (!silent) {
                Toast.makeText(activity, R.string.no_sim_won_not_displayed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        CouponApi.activateCoupon(activity, DeviceHelper.getBindedDevice(activity), new JsonResponseCallback<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> result) {
                if (!isActivityAlive()) {
                    return;
                }
                if (result != null && TextUtils.equals(result.code, "0000")) {
                    if (!silent) {
                        Intent intent = new Intent(activity, CouponListActivity.class);
                        activity.startActivity(intent);
                    }
                    showCouponAnimation();
                    PrefsUtils.putBoolean(activity, "is_home_coupon_reminder_show", true);
                    EventBus.getDefault().post(new CountBean(1));
                } else if (!silent) {
                    Toast.makeText(activity, R.string.network_redeem_coupon_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (!isActivityAlive()) {
                    return;
                }
                if (!silent) {
                    Toast.makeText(activity, R.string.network_redeem_coupon_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onUsageLoaded(List<Long> packageUsage, long dataUsage) {
        // Sums the per-package deltas plus the extra data usage, e.g. [100, 200] and 50 give 350
        // bytes used; the remainder is then the total minus that.
        long totalUsed = 0;
        for (long usageDelta : packageUsage) {
            totalUsed += usageDelta;
        }
        usedTraffic = totalUsed + dataUsage;
        remainTraffic = totalTraffic - usedTraffic;
        updateTrafficUsage();
    }

    public final void switchDeviceSn(String sn) {
        // A CountBean(2) is posted only when the serial really changes. refreshPage runs before
        // lastDeviceSn is updated, so isRouteStateChanged sees the new serial and re-renders.
        // Removing the shown key lets the coupon animation appear for the new device.
        String currentDeviceSn = DeviceHelper.getBindedDevice(getContext());
        if (!TextUtils.equals(currentDeviceSn, sn)) {
            CountBean countBean = new CountBean(2);
            EventBus.getDefault().post(countBean);
        }
        DeviceHelper.saveBindedDevice(getContext(), sn);
        PushHelper.fetchClientId(sn);
        DeviceHelper.setCurrentDevice("");
        EventBus.getDefault().post(new CountBean(3));
        refreshPage();
        lastDeviceSn = sn;
        // The guide is shown when the new serial matches the connected device or when nothing was
        // bound before.
        if (routeState == TYPE_BINED_CONNECTED_DEVICE || TextUtils.isEmpty(currentDeviceSn)) {
            showGuideOverlay();
        }
        PrefsUtils.removeKey(activity, "is_home_coupon_anmi_show");
        cancelCouponAnim();
        loadCoupons();
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2) {
            DeviceActivateUtils.requestActivateInfo(activity);
        }
    }

    public final void showGuideOverlay() {
        // The guide anchors to the activity's nav_view, not to a view in this fragment.
        View anchor = activity.findViewById(R.id.nav_view);
        GuideManager.checkTopUpOrderGuide(activity, anchor);
    }

    public final void resetState() {
        // Clears only the cached device values; routeState, limits, orderCount and smsList are
        // left as they are.
        usedTraffic = 0;
        totalTraffic = 0;
        remainTraffic = 0;
        networkName = "";
        localConnect = false;
        networkType = "";
        deviceName =  "";
        unlimited = false;
        sessionActive = false;
    }

    public final void hideCouponAnim() {
        if (couponAnimation != null) {
            // Writes false under the shown key; showCouponAnimation checks only that the key
            // exists, so the animation stays hidden afterwards.
            PrefsUtils.putBoolean(activity, "is_home_coupon_anmi_show", false);
            couponAnimation.cancel();
            couponLayout.setVisibility(View.GONE);
        }
    }
}
