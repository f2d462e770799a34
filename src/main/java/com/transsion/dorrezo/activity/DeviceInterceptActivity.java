/*
 * Shows access controls for one client device, identified by the name and MAC in the launch
 * intent. It offers a black-list switch, plus data-limit and time-limit rows that are shown only
 * when getIsSupportFunByKey reports support for them. One LocalConnectClient carries every
 * request, and its single reply listener checks each reply body for every result it knows, so
 * reads, sets and actions share one path. Switch changes go out through toggleBlackList. Refused
 * or failed replies flip the switch back with its listener detached, so the revert sends no new
 * request. Time-limit details come either from the client or from a RefreshEvent on the EventBus,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;

import app.model.bean.RefreshEvent;
import app.util.BrandIconUtils;
import app.util.DurationUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInterceptActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener  {
    @BindView(R.id.item_black_list)
    public CommonSettingItemView mBlackListSwitch;
    @BindView(R.id.item_online_data_limit)
    public CommonSettingItemView mOnlineDataLimit;
    @BindView(R.id.item_online_time_limit)
    public CommonSettingItemView mOnlinOnlineTimeLimit;

    public String deviceName;
    public String deviceMac;
    public LocalConnectClient requestManager;

    /**
     * Cached from the latest time-limit replies and passed to the time-limit editor on click. The
     * status read sets the flag, and updateTimeLimitInfo sets the time and duration.
     */
    public boolean timeLimitEnabled;
    public String timeLimitTime;
    public int timeLimitDuration;
    /**
     * Set once in onCreate. These flags decide which rows are visible and whether the time-limit
     * status is read at all.
     */
    public boolean supportsTimeLimit;
    public boolean supportsDataLimit;
    // True while a blacklist set or action request sent from the switch has not been answered.
    private boolean blackListRequestPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_intercept);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            deviceName = getIntent().getStringExtra("device_name");
            deviceMac = getIntent().getStringExtra("device_mac");
        }
        deviceName = BrandIconUtils.normalizeBrandName(deviceName);
        showTitleBar(deviceName);
        // Attached before any request goes out. The reply paths detach it whenever they move the
        // switch themselves.
        mBlackListSwitch.setOnCheckedChangeListener(this);
        supportsTimeLimit = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_9,
                MbbDeviceInfo.FUN_PROPERTY);
        supportsDataLimit = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_8,
                MbbDeviceInfo.FUN_PROPERTY);
        if (supportsDataLimit) {
            mOnlineDataLimit.setVisibility(View.VISIBLE);
        } else {
            mOnlineDataLimit.setVisibility(View.GONE);
        }

        if (supportsTimeLimit) {
            mOnlinOnlineTimeLimit.setVisibility(View.VISIBLE);
        } else {
            mOnlinOnlineTimeLimit.setVisibility(View.GONE);
        }
        // The client must exist before the reads below. The black-list read is always sent; the
        // time-limit status read is sent only when that function is supported.
        initRequestManager();
        requestManager.getProperty(VersionConstants.VERSION_1_4_0);
        if (supportsTimeLimit) {
            requestManager.getProperty(VersionConstants.VERSION_1_3_9);
        }
        // 注册订阅者
        EventBus.getDefault().register(this);

    }

    public final void initRequestManager() {
        requestManager = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String body) {
                // Every reply passes through here, whatever request it answers. Each parser call
                // returns empty when the body holds no result for its key, so only the matching
                // branches below run.
                String blackList = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_4_0,
                        body);
                if (!TextUtils.isEmpty(blackList)) {
                    applyBlackList(blackList);
                }
                String blackListResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_4_0,
                        body);
                // A set reply other than success means the change was refused. The switch is
                // flipped back with the listener detached, so the revert sends nothing, and a
                // toast reports the denial.
                if (!TextUtils.isEmpty(blackListResult) && !"success".equalsIgnoreCase(blackListResult)) {
                    mBlackListSwitch.setOnCheckedChangeListener(null);
                    mBlackListSwitch.toggleSwitch();
                    mBlackListSwitch.setOnCheckedChangeListener(DeviceInterceptActivity.this);
                    Toast.makeText(DeviceInterceptActivity.this,R.string.request_denied,Toast.LENGTH_SHORT).show();
                }

                String blackListActionResult = ProtocolResponseParser.getActionParamOut(VersionConstants
                        .VERSION_1_4_0_2, body);
                // Either a set or an action result answers the pending switch request, so a later
                // transport failure will no longer revert the switch.
                if (!TextUtils.isEmpty(blackListResult) || !TextUtils.isEmpty(blackListActionResult)) {
                    blackListRequestPending = false;
                }
                if (!TextUtils.isEmpty(blackListActionResult)
                        && !"success".equalsIgnoreCase(blackListActionResult)) {
                    mBlackListSwitch.setOnCheckedChangeListener(null);
                    mBlackListSwitch.toggleSwitch();
                    mBlackListSwitch.setOnCheckedChangeListener(DeviceInterceptActivity.this);
                    Toast.makeText(DeviceInterceptActivity.this,R.string
                                    .network_intercept_failed,
                            Toast.LENGTH_SHORT).show();
                }

                String timeLimitStatus = ProtocolResponseParser.getPropertyReadValue(VersionConstants
                        .VERSION_1_3_9, body);
                if (!TextUtils.isEmpty(timeLimitStatus)) {
                    // Status "1" sets timeLimitEnabled, then fetches the limit's time and duration
                    // with a second action keyed by this device's MAC. That action's reply is
                    // handled by the block below.
                    if ("1".equalsIgnoreCase(timeLimitStatus)) {
                        timeLimitEnabled = true;
                        List<String> params = new ArrayList<>();
                        params.add(deviceMac);
                        requestManager.doAction(VersionConstants.VERSION_1_3_8_2, params);
                    } else {
                        // Any other non-empty status clears the flag and shows the not-set label.
                        timeLimitEnabled = false;
                        mOnlinOnlineTimeLimit.setInfo(R.string.not_set);
                    }
                }

                String timeLimitInfo = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_8_2,
                        body);
                if (!TextUtils.isEmpty(timeLimitInfo)) {
                    updateTimeLimitInfo(timeLimitInfo);
                }
            }

            @Override
            public void onRequestFail(Exception error) {
                if (blackListRequestPending) {
                    blackListRequestPending = false;
                    mBlackListSwitch.setOnCheckedChangeListener(null);
                    mBlackListSwitch.toggleSwitch();
                    mBlackListSwitch.setOnCheckedChangeListener(DeviceInterceptActivity.this);
                    Toast.makeText(DeviceInterceptActivity.this, R.string.operation_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The body is a semicolon-separated MAC list: for "AA;BB" with deviceMac "BB", the switch is
     * checked. Matching is exact and case-sensitive. A list without this MAC leaves the switch as
     * it is rather than unchecking it.
     */
    public final void applyBlackList(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String[] macList = body.split(";");
        if (macList != null && macList.length > 0) {
            for (String mac : macList) {
                if (TextUtils.equals(mac, deviceMac)) {
                    mBlackListSwitch.setOnCheckedChangeListener(null);
                    mBlackListSwitch.setChecked(true);
                    mBlackListSwitch.setOnCheckedChangeListener(this);
                    return;
                }
            }
        }
    }

    /**
     * The name and MAC are stored under the same keys that onCreate reads back.
     */
    public static void launchDeviceIntercept(Context context, String deviceName, String deviceMac, boolean intercept) {
        if (context != null) {
            Intent intent = new Intent(context, DeviceInterceptActivity.class);
            intent.putExtra("device_name", deviceName);
            intent.putExtra("device_mac", deviceMac);
            intent.putExtra("is_from_home", intercept);
            context.startActivity(intent);
        }
    }

    @OnClick({R.id.item_online_time_limit, R.id.item_online_data_limit})
    public void onClick(View v) {
        // Every action here is keyed by the MAC, so nothing starts without one.
        if (TextUtils.isEmpty(deviceMac)) {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.item_online_data_limit:

                break;
            case R.id.item_black_list:
                toggleBlackList();
                break;
            // The editor receives the values cached from the last replies. Before any detail reply
            // arrives, those are a null time and a zero duration.
            case R.id.item_online_time_limit:
                // Launch time limit
                OnlineTimeLimitActivity.launchMacLimit(DeviceInterceptActivity.this, deviceMac, timeLimitEnabled,
                        timeLimitTime, timeLimitDuration);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 30 re-reads the time-limit status. When a limit is on, that read in turn
        // refetches the details through the reply listener.
        if (requestCode == 30) {
            if (supportsTimeLimit) {
                requestManager.getProperty(VersionConstants.VERSION_1_3_9);
            }
        }
    }

    /**
     * The content is a JSON object with "time" and "duration", and a missing duration reads as 0
     * through getIntValue. Any parse failure, including a null parse result, falls to the catch
     * and shows the unlimited label.
     */
    public final void updateTimeLimitInfo(String content) {
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            timeLimitTime = jsonObject.getString("time");
            timeLimitDuration = jsonObject.getIntValue("duration");
            String info = DurationUtils.formatIntervalLabel(this, timeLimitDuration, timeLimitTime);
            mOnlinOnlineTimeLimit.setInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
            mOnlinOnlineTimeLimit.setInfo(R.string.time_unlimited);
        }
    }

    /**
     * Reads the switch state that has just changed. Checked sends a property set with this MAC;
     * unchecked sends the VERSION_1_4_0_2 action. The pending flag is set first so a failure can
     * undo the switch.
     */
    public final void toggleBlackList() {
        boolean selected = mBlackListSwitch.isChecked();
        blackListRequestPending = true;
        if (selected) {
            ArrayList<String> macList = new ArrayList<>();
            macList.add(deviceMac);
            requestManager.setProperty(VersionConstants.VERSION_1_4_0, macList);
        } else {
            ArrayList<String> macList = new ArrayList<>();
            macList.add(deviceMac);
            requestManager.doAction(VersionConstants.VERSION_1_4_0_2, macList);
        }
    }

    /**
     * Every change by the user sends a request. The reply handler and applyBlackList change the
     * switch with this listener detached, so they send none.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        toggleBlackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestManager.cancel();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can update the row directly. Only events of type 5 are
     * handled; their data is parsed as time-limit JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIntenetSettingEvent(RefreshEvent event) {
        if (event.type == 5) {
            updateTimeLimitInfo(event.data);
        }
    }
}
