/*
 * Shows a network management list of three entries below a header switch, each with a count or
 * detail text read from the connected device through LocalConnectClient. Each onResume hides the
 * list and sends one action and two property reads; a single listener takes whichever payloads a
 * response carries, stores them in mainValue, subValue and extraInfo, and rebuilds the rows before
 * showing the list again. The header switch stores the reminder preference and restarts the
 * background request service.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.reminder.RequestDataService;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import app.device.helper.RequestDataHelper;
import app.util.LinkUtils;
import app.util.NumberUtils;
import app.util.PrefsUtils;
import app.util.TextEllipsis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络管理
 */
public class NetworkManagementActivity extends BaseActivity {

    private ListView listView;
    private SimpleAdapter listAdapter;
    private ArrayList<Map<String, Object>> listItems;
    /**
     * Created once in onCreate with one listener for all three requests; onDestroy cancels it.
     */
    private LocalConnectClient networkRequest;
    /**上网提醒开关*/
    private SwitchCompat reminderSwitch;
    /**
     * Counts kept as strings for direct display; they start at "0" and keep their last value when
     * a later response lacks the matching payload.
     */
    private String mainValue = "0";
    private String subValue = "0";

    private TextView infoText;
    private String extraInfo;

    /**
     * Parallel to subTitleIds: index i of both arrays builds one row, so the two must keep the
     * same length and order.
     */
    private final int[] mainTitleIds = {
            R.string.blacklist_control,
            R.string.blacklist_intercept_history,
            R.string.wlan_detail_settings,
    };
    private final int[] subTitleIds = {
            R.string.blacklist_control_desc,
            R.string.blacklist_intercept_history_desc,
            R.string.wlan_detail_settings_desc,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_management);
        setStatusBarTransparent();
        setupList();

        ImageView back = findViewById(R.id.button_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        infoText = findViewById(R.id.text_connecting_device_info);
        networkRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception error) {
                // On failure the rows are rebuilt and shown with the values from earlier
                // responses.
                infoText.setText(subValue);
                refreshItems();
                dismissWaitingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                String jsonStrOut = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_4_1, response);
                String jsonStrIn = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_4_0, response);
                String jsonStrOut2 = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_1, response);

                // The count is the number of ';'-separated entries, for example "a;b;c" gives 3.
                // An empty value resets it to "0" only if the response mentions that property;
                // otherwise the previous count stays.
                if (!TextUtils.isEmpty(jsonStrIn)) {
                    String[] blacklist = jsonStrIn.split(";");
                    mainValue = "" + blacklist.length;
                } else {
                    // 有进行查询命令，但返回值为空（0）
                    if (response != null && response.contains(VersionConstants.VERSION_1_4_0)) {
                        mainValue = "0";
                    }
                }
                if (!TextUtils.isEmpty(jsonStrOut)) {
                    // The action's output is a JSON object whose values are summed, and the sum is
                    // also shown in the header text.
                    subValue = sumJsonValues(jsonStrOut);
                    infoText.setText(subValue);
                }

                if (!TextUtils.isEmpty(jsonStrOut2)) {
                    extraInfo = jsonStrOut2;
                }

                // 更新上面的文字
                refreshItems();
                dismissWaitingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkRequest.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is hidden until a response or failure calls refreshItems, so stale numbers are
        // not shown while the requests run.
        showWaitingDialog();

        // 查询黑名单和拦截历史黑名单的数据，同样需要先隐藏数据
        listView.setVisibility(View.GONE);
        networkRequest.doAction(VersionConstants.VERSION_1_4_1, null);
        networkRequest.getProperty(VersionConstants.VERSION_1_4_0);
        networkRequest.getProperty(VersionConstants.VERSION_1_5_1);
    }

    /**
     * 累加JSON中各字段的数值
     */
    private String sumJsonValues(String jsonStr) {
        // Each non-null value is parsed with parseIntSafe and added. Example: {"a":"3","b":2}
        // gives "5". If parsing the JSON fails, the sum so far is returned, so "0" when nothing
        // was read.
        int sum = 0; // 用于存储累加的结果
        try {
            JSONObject jsonMap = JSON.parseObject(jsonStr);
            for (Object raw : jsonMap.values()) {
                if (raw != null) {
                    sum += NumberUtils.parseIntSafe(raw.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + sum;
    }

    /**
     * Positions are list positions, with the header at 0, so 1 to 3 match the three rows; the
     * fourth row's value, extraInfo, is shortened with TextEllipsis.
     */
    private String getItemInfo(int position) {
        String text = "";
        switch (position) {
            case 0:
                break;
            case 1:
                text = mainValue;
                break;
            case 2:
                text = subValue;
                break;
            case 3:
                if (!TextUtils.isEmpty(extraInfo)) {
                    text = TextEllipsis.ellipsize(extraInfo);
                }
                break;
        }
        return text;
    }

    /**
     * 初始化列表和头部的提醒开关
     */
    private void setupList() {
        listItems = new ArrayList<>();
        buildItems();

        // The keys in the array are bound in order to the four view ids, so each map built in
        // buildItems must use the same keys.
        listAdapter = new SimpleAdapter(this, listItems, R.layout.list_item_small_network, new String[]{"main", "sub", "icon", "info"},
                new int[]{R.id.text_item_main, R.id.text_item_sub, R.id.link_item_icon, R.id.text_item_info});

        listView = findViewById(R.id.list_network_management);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions count the header as 0, so 1 to 3 open the screens for the three rows
                // in array order.
                switch (position) {
                    case 1:
                        // 黑名单管理
                        intent = new Intent(NetworkManagementActivity.this, BlackListControlActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // 拦截历史（黑名单）
                        intent = new Intent(NetworkManagementActivity.this, BlacklistInterceptHistoryActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        // 局域网（无线）详细设置
                        intent = new Intent(NetworkManagementActivity.this, WlanDetailSettingsActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        Toast.makeText(NetworkManagementActivity.this, R.string.long_click_for_details,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // 添加头部，第一行
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_item_small_network_header, null);
        reminderSwitch = headerView.findViewById(R.id.switch_notification_internet_byte_limitation);
        // The switch starts from the stored "connect_reminder" value, default false, before its
        // listener is attached, so this initial setChecked does not restart the service.
        boolean enableReminder = PrefsUtils.getBoolean(this, "connect_reminder", false);
        reminderSwitch.setChecked(enableReminder);
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is stored first. A running service is stopped, then the service is
                // started again with the new setting.
                PrefsUtils.putBoolean(NetworkManagementActivity.this, "connect_reminder",
                        isChecked);
                // 服务正在运行时重新启动一次
                if (LinkUtils.isServiceRunning(getApplicationContext(), RequestDataService.class.getName())) {
                    // On Android O and later, a running service is first told through
                    // postConnectedEvent; the start call below runs in every case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        RequestDataHelper.postConnectedEvent();
                    }
                }
                RequestDataHelper.startRequestService(NetworkManagementActivity.this);
            }
        });

        // Added after setAdapter, which the ListView on API 19 and later accepts.
        listView.addHeaderView(headerView);

        // 隐藏数据，等待查询
        listView.setVisibility(View.GONE);
    }

    /**
     * 刷新item
     */
    private void buildItems() {
        listItems.clear();
        // Row i asks getItemInfo for i + 1 because the header takes list position 0.
        for (int i = 0; i < mainTitleIds.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("main", getResources().getString(mainTitleIds[i]));
            map.put("sub", getResources().getString(subTitleIds[i]));
            map.put("icon", R.drawable.ic_arrow_right_line);
            map.put("info", getItemInfo(i + 1));
            listItems.add(map);
        }
    }

    private void refreshItems() {
        buildItems();
        listView.setVisibility(View.VISIBLE);
        // The adapter keeps the same listItems instance, so refilling it in place and notifying is
        // enough to redraw.
        listAdapter.notifyDataSetChanged();
    }
}
