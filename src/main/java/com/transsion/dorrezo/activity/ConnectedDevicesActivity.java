/*
 * Shows the devices attached to the connected device in a RecyclerView, grouped under host Wi-Fi,
 * guest Wi-Fi and bound-but-not-connected headers. Each onResume calls requestDeviceInfo, which
 * sends up to three requests (device limit, connected list, bound MACs) through one
 * LocalConnectClient and counts them in pendingRequests. The shared listener decrements that
 * counter for each payload it recognises and for each failure. When the counter reaches zero,
 * updateView rebuilds displayItems from connectedItems and boundMacs. An EventBus refresh event
 * can also replace the connected list directly.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import app.adapter.DeviceItem;
import app.adapter.DeviceListAdapter;
import app.adapter.HeaderItem;
import app.common.adapter.OnItemClickListener;
import app.common.adapter.TreeNode;
import app.model.bean.ItemBean;
import app.ui.widget.SectionSpacingDecoration;
import app.util.NetworkUtils;
import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectedDevicesActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.tv_connected_devices_title) public TextView mTvConnectedDevicesCount;
    @BindView(R.id.rcv_binded_device_list) public RecyclerView mRvBindedDevcesList;

    /**
     * Length of the last connected-device array. It includes entries that fall under neither host
     * nor guest, and it is shown in the title together with maxDevices.
     */
    public int totalCount;

    /**
     * The list handed to both the adapter and the spacing decoration. It is cleared and refilled
     * in place so both keep seeing the same object.
     */
    public List<TreeNode> displayItems;

    public DeviceListAdapter deviceAdapter;

    public int pendingRequests; // 尚未返回的请求数

    public int maxDevices = 0; // 支持的最大设备数

    public String localMac; // 当前连接设备的MAC

    public String localIp; // 当前连接设备的IP

    /**
     * Header and device nodes parsed from the 1.5.5 reply. They are kept apart from displayItems
     * so that bound MACs can be checked against them.
     */
    public List<TreeNode> connectedItems;

    public String[] boundMacs; // 绑定的MAC地址

    public LocalConnectClient dataRequest;

    // 在已连接设备列表中查找该MAC
    public final boolean isMacConnected(List<TreeNode> connectedDevices, String mac) {
        if (connectedDevices == null || connectedDevices.isEmpty() || TextUtils.isEmpty(mac)) {
            return false;
        }
        // Only device nodes are compared, ignoring case; header nodes and nodes without device
        // info are skipped.
        for (TreeNode item : connectedDevices) {
            if (!item.isGroup()) {
                DeviceItem deviceItem = (DeviceItem) item;
                if (deviceItem.getDevice() != null && mac.equalsIgnoreCase(deviceItem.getDevice().getMac())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One listener serves all three requests, so every reply is tested for each expected payload
     * and the counter drops once per payload found. This must run before requestDeviceInfo uses
     * dataRequest, which onCreate ensures by calling it ahead of onResume.
     */
    public final void initDataRequest() {
        dataRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                // A failure counts as a finished request, so the screen still updates with
                // whatever did arrive.
                pendingRequests--;
                if (isAllRequestsDone()) {
                    updateView();
                }
                dismissWaitingDialog();
            }

            @Override
            public void onRequestSuccess(String data) {
                // 获取设备支持的最大设备数
                String maxData = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_6, data);
                // The 1.5.6 payload is a JSON object whose "maxnum" field gives the limit. An
                // exception while reading it is only printed, and the request still counts as
                // answered.
                if (!TextUtils.isEmpty(maxData)) {
                    pendingRequests--;
                    try {
                        JSONObject jsonObject = JSON.parseObject(maxData);
                        maxDevices = NumberUtils.parseIntSafe(jsonObject.getString("maxnum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 获取设备已连接设备
                String connectData = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_5, data);
                if (!TextUtils.isEmpty(connectData)) {
                    pendingRequests--;
                    parseConnectedDevices(connectData);
                }

                // 获取设备的绑定设备MAC
                String bindData = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_12, data);
                // The bind reply counts as answered even when its output is empty, provided the
                // raw response mentions the 1.3.12 key. Without this, a device with no bound MACs
                // would keep the counter from reaching zero.
                if (!TextUtils.isEmpty(bindData) || (data != null && data.contains(VersionConstants.VERSION_1_3_12))) {
                    pendingRequests--;
                    parseBoundMacs(bindData);
                }

                // 如果所有请求都返回，结果已经很明确了，解析数据即可
                if (isAllRequestsDone()) {
                    updateView();
                    dismissWaitingDialog();
                }
            }
        });
    }

    // 利用解析好的主机和访客的已连接信息，再添加绑定设备的信息
    public final void buildDisplayItems() {
        // Rebuilt from scratch: connected nodes come first, then a header holding each bound MAC
        // that is not among them. For example, bound {A, B} with only A connected adds a header
        // counting 1 and a node for B. Bound-only nodes carry just the MAC.
        displayItems.clear();
        displayItems.addAll(connectedItems);
        if (boundMacs != null && boundMacs.length > 0) {
            List<TreeNode> boundedAndNotConnectedItems = new ArrayList<>();
            HeaderItem boundMacHeaderItem = new HeaderItem(true);
            for (int i = 0; i < boundMacs.length; i++) {
                boolean isConnected = isMacConnected(connectedItems, boundMacs[i]);
                if (!isConnected) {
                    ConnectDeviceInfo mbbDeviceInfo = new ConnectDeviceInfo();
                    mbbDeviceInfo.setMac(boundMacs[i]);
                    DeviceItem boundedDeviceItem = new DeviceItem(false);
                    boundedDeviceItem.setDevice(mbbDeviceInfo);
                    boundedDeviceItem.setParent(boundMacHeaderItem);
                    boundMacHeaderItem.addChild(boundedDeviceItem);
                    // 显示时，添加绑定MAC地址信息
                    boundedAndNotConnectedItems.add(boundedDeviceItem);
                }
            }
            // The bound header is added only when at least one bound MAC is missing from the
            // connected list.
            if (!boundedAndNotConnectedItems.isEmpty()) {
                boundMacHeaderItem.setText(getString(R.string.dorrezo_binded_device_count, boundedAndNotConnectedItems.size()));
                displayItems.add(boundMacHeaderItem);
                displayItems.addAll(boundedAndNotConnectedItems);
            }
        }
    }

    public final boolean isAllRequestsDone() {
        return pendingRequests == 0;
    }

    // 根据请求返回的数据刷新界面
    public final void updateView() {
        // 显示对象树状信息
        buildDisplayItems();
        // The title shows the connected total against the limit, for example 5 and 10.
        mTvConnectedDevicesCount.setVisibility(View.VISIBLE);
        mTvConnectedDevicesCount.setText(getString(R.string.dorrezo_connected_devices_title,
                totalCount, maxDevices));
        deviceAdapter.notifyDataSetChanged();
    }

    public final void requestDeviceInfo() {
        // Resets the limit before the request. If 1.5.6 is unsupported, the limit is fixed at 10
        // and no request is counted for it. The connected list is always requested, and the bound
        // MACs only when action 1.3.12 is supported. Each call therefore adds 1 to 3 to
        // pendingRequests.
        maxDevices = 0;
        // 支持的最大设备数 1.5.6
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_5_6, MbbDeviceInfo.FUN_PROPERTY)) {
            // 运行到这里，表示判断该功能有支持
            pendingRequests++;
            dataRequest.getProperty(VersionConstants.VERSION_1_5_6);
        } else {
            // 运行到这里，表示判断该功能不支持
            maxDevices = 10;
        }
        // 已连接设备 1.5.5
        pendingRequests++;//需要获取已连接设备信息了
        dataRequest.getProperty(VersionConstants.VERSION_1_5_5);
        // 绑定设备MAC 1.3.12
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_12, MbbDeviceInfo.FUN_ACTION)) {
            pendingRequests++;
            dataRequest.doAction(VersionConstants.VERSION_1_3_12, null);
        }
    }

    /**
     * Splits on ";", so "AA;BB" gives two MACs. An empty payload leaves the previous array in
     * place.
     */
    public final void parseBoundMacs(String boundMacData) {
        if (!TextUtils.isEmpty(boundMacData)) {
            boundMacs = boundMacData.split(";");
        }
    }

    /**
     * Reads the "list" array of a JSON object, and totalCount takes its full length. Each entry
     * goes under the host header if isHostWifi is true, otherwise under the guest header if
     * isGuestWifi is true, otherwise nowhere. A header and its devices are appended only when it
     * has children, host before guest. For example, two host devices and one guest give host
     * header (2), two nodes, guest header (1), one node. A JSONException is printed and keeps the
     * nodes already added.
     */
    public final void parseConnectedDevices(String data) {
        totalCount = 0;
        connectedItems.clear();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObject = JSON.parseObject(data);
                JSONArray jsonArray = dataObject.getJSONArray("list");
                if (jsonArray != null) {
                    HeaderItem hostWifiHeaderItem = new HeaderItem(true);
                    HeaderItem guestWifiHeaderItem = new HeaderItem(true);
                    int size = jsonArray.size();
                    totalCount += size;
                    List<TreeNode> hostWifiDevices = new ArrayList<>();
                    List<TreeNode> guestWifiDevices = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        ConnectDeviceInfo mbbDeviceInfo = JSON.parseObject(jsonArray.getString(i),
                                ConnectDeviceInfo.class);
                        if (mbbDeviceInfo != null) {
                            DeviceItem deviceItem = new DeviceItem(false);
                            deviceItem.setDevice(mbbDeviceInfo);
                            if (mbbDeviceInfo.isHostWifi()) {
                                deviceItem.setParent(hostWifiHeaderItem);
                                hostWifiHeaderItem.addChild(deviceItem);
                                hostWifiDevices.add(deviceItem);
                            } else if (mbbDeviceInfo.isGuestWifi()) {
                                deviceItem.setParent(guestWifiHeaderItem);
                                guestWifiHeaderItem.addChild(deviceItem);
                                guestWifiDevices.add(deviceItem);
                            }
                        }
                    }
                    // 主机显示
                    if (!hostWifiDevices.isEmpty()) {
                        hostWifiHeaderItem.setText(getString(R.string.dorrezo_host_wifi_devices,
                                hostWifiDevices.size()));
                        connectedItems.add(hostWifiHeaderItem);
                        connectedItems.addAll(hostWifiDevices);
                    }
                    // 访客显示
                    if (!guestWifiDevices.isEmpty()) {
                        guestWifiHeaderItem.setText(getString(R.string.dorrezo_guest_wifi_devices,
                                guestWifiDevices.size()));
                        connectedItems.add(guestWifiHeaderItem);
                        connectedItems.addAll(guestWifiDevices);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only device nodes react to a tap. Guest Wi-Fi devices and this phone itself (same MAC or
        // same IP, ignoring case) do not open the intercept screen.
        if (position >= 0 && position < displayItems.size()) {
            TreeNode item = displayItems.get(position);
            if (!item.isGroup()) {
                DeviceItem deviceItem = (DeviceItem) item;
                if (deviceItem.getDevice() != null && !deviceItem.getDevice().isGuestWifi()) {
                    if (deviceItem.getDevice() != null
                            && !localMac.equalsIgnoreCase(deviceItem.getDevice().getMac())
                            && !localIp.equalsIgnoreCase(deviceItem.getDevice().getIp())) {
                        DeviceInterceptActivity.launchDeviceIntercept(this,
                                deviceItem.getDevice().getName(),
                                deviceItem.getDevice().getMac(),
                                false);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_device);
        showTitleResId(R.string.dorrezo_connected_devices_menu_title);
        ButterKnife.bind(this);
        // Both lists must exist before displayItems is handed to the adapter and the spacing
        // decoration.
        connectedItems = new ArrayList<>();
        // 设备列表
        displayItems = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(this, displayItems);
        mRvBindedDevcesList.setLayoutManager(new LinearLayoutManager(this));
        mRvBindedDevcesList.addItemDecoration(new SectionSpacingDecoration(displayItems));
        mRvBindedDevcesList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(this);
        // 获取当前设备的网络信息
        localMac = NetworkUtils.getMacAddress();
        localIp = NetworkUtils.getIpAddress();
        initDataRequest();
        // Registered here and unregistered in onDestroy, so refresh events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dataRequest.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(ItemBean itemBean) {
        // 6: 已连接设备列表刷新
        if (itemBean.code == 6) {
            // A code-6 event carries the connected-device JSON in its message. It is applied only
            // while MbbDeviceInfo reports a connection, and it redraws without touching
            // pendingRequests or the waiting dialog.
            if (MbbDeviceInfo.isHasConnected()) {
                if (itemBean.message != null) {
                    displayItems.clear();
                    connectedItems.clear();
                    parseConnectedDevices(itemBean.message);
                    // 显示对象树状信息
                    updateView();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The waiting dialog appears only while the list is empty; later resumes refresh in the
        // background while the old list stays visible.
        if (displayItems.isEmpty()) {
            showWaitingDialog();
        }
        requestDeviceInfo();
    }
}
