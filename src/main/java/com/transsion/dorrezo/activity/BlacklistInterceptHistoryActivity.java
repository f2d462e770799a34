/*
 * Lists the device names returned by a local-connection action on a history screen. onCreate
 * builds the views and an empty list bound to a SimpleAdapter, then shows a waiting dialog and
 * sends the 1.4.1 action. The listener closes the dialog and passes the action output to
 * parseHistory, which appends one row per top-level JSON key to deviceList. It then shows either
 * the list with its count or the empty view. The pending request is cancelled in onDestroy.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlacklistInterceptHistoryActivity extends BaseActivity {

    /**
     * Rows backing the adapter, each map holding a single "device_name" entry. setupList creates
     * the list, so it must run before any response is parsed.
     */
    public List<Map<String, Object>> deviceList;

    public SimpleAdapter adapter;

    public ListView listView;

    public View emptyView;

    public TextView headerCount;

    public TextView countText;

    public LocalConnectClient dataRequest;

    /**
     * Adds one row per top-level key of the JSON object and ignores the values. Strings of two or
     * fewer characters are skipped, so an empty object "{}" adds nothing. A parse error is printed
     * and keeps any rows already added. The list is not cleared here, so each call appends to it.
     */
    public final void parseHistory(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!TextUtils.isEmpty(data) && data.length() > 2) {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    Map<String, Object> map =  new HashMap<>();
                    map.put("device_name", key);
                    deviceList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setupList(){
        listView = findViewById(R.id.lv_blacklists);
        deviceList = new ArrayList<>();
        adapter = new SimpleAdapter(this, deviceList, R.layout.list_item_blacklist_history,
                new String[]{"device_name"},
                new int[]{R.id.tv_devicename});
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_blacklist_history);
        showTitleResId(R.string.dorrezo_blacklist_history);
        emptyView = findViewById(R.id.empty);
        headerCount = findViewById(R.id.blocked_count);
        // The header is set to a zero count here; the real count is written to countText in
        // onRequestSuccess.
        headerCount.setText(getString(R.string.dorrezo_black_list_count, "0"));
        countText = findViewById(R.id.blocked_device_count);
        setupList();
        showWaitingDialog();

        dataRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(String data) {
                dismissWaitingDialog();
                // Extracts the output parameters of the 1.4.1 action from the raw response before
                // they are parsed.
                String result = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_4_1, data);
                parseHistory(result);
                // With at least one row, the list and its count replace the empty view; for
                // example, keys A and B give a count of "2". notifyDataSetChanged is needed
                // because the rows were added to the same list the adapter already holds.
                if (BlacklistInterceptHistoryActivity.this.deviceList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(getString(R.string.dorrezo_black_list_count, "" + BlacklistInterceptHistoryActivity.this.deviceList.size()));
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                }
            }
        });
        // Sends the action with no input parameters; the listener above handles both reply and
        // failure.
        dataRequest.doAction(VersionConstants.VERSION_1_4_1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataRequest.cancel();
    }
}
