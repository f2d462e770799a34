/*
 * Lists the devices connected to the device, leaving out this phone, and adds the checked ones to
 * the blacklist when the user leaves the page. onCreate starts one scanRequest read for
 * VERSION_1_5_5, and its success callback fills deviceItems through loadDevices. The back key and
 * the title back icon both call submitSelectedDevices. That method sends one set request per
 * checked MAC on the same scanRequest, or closes at once when none is checked. selectedCount
 * tracks the checked rows and then counts down as set results arrive, closing the page at zero.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import app.adapter.CheckableAdapter;
import app.util.NetworkUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * blacklist add activity
 */
public class BlacklistAddActivity extends BaseActivity {
    // ui
    private ListView deviceListView;
    private View emptyView;
    // list data
    private CheckableAdapter deviceAdapter;
    private List<Map<String, Object>> deviceItems;
    private LocalConnectClient scanRequest;
    /**
     * Raised and lowered by row taps; after submit it is the number of set answers still awaited.
     */
    private int selectedCount;

    private void initDeviceItems(){
        deviceItems = new ArrayList<>();
    }

    private void initDeviceListView(){
        deviceListView = findViewById(R.id.list_connected_devices);
        deviceAdapter = new CheckableAdapter(this, deviceItems, R.layout.connect_device_list_simple_item,
                new String[]{"type_image", "device_name", "device_mac"},
                new int[]{R.id.iv_device_list_item_logo, R.id.tv_device_logo_title, R.id.tv_device_ip_title});
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps whose position is outside the current rows.
                if (position < 0 || position >= deviceItems.size()) {
                    return;
                }
                // The return value of toggleChecked decides the counter: true adds one, false
                // removes one.
                if(deviceAdapter.toggleChecked(position)){
                    selectedCount++;
                }else {
                    selectedCount--;
                }
                deviceAdapter.notifyDataSetChanged();
            }
        });

        // use the emptyView
        emptyView = findViewById(R.id.tv_empty_layout);
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back icon both submit through here. The page closes once
        // the submit is done.
        submitSelectedDevices();
    }

    private void submitSelectedDevices(){
        // SET add black list mac
        if (selectedCount > 0) {
            showWaitingDialog();
            for (Map item : deviceItems) {
                Object checkedObj =  item.get("isChecked");
                // The value is read through toString, so any stored form of true counts; rows
                // built by loadDevices start with false.
                if (checkedObj != null && Boolean.parseBoolean(checkedObj.toString())) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(item.get("device_mac").toString());
                    // Each MAC goes out in its own request; three checked rows send three set
                    // requests and wait for three results.
                    scanRequest.setProperty(VersionConstants.VERSION_1_4_0, list);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Expects a JSON object whose "list" field holds an array of device objects, each mapped to
     * ConnectDeviceInfo. Rows are cleared first. A JSONException ends the loop, keeping the rows
     * already added, and the list is still refreshed. A missing "list" returns before the adapter
     * is notified.
     */
    private void loadDevices(String resultContent){
        deviceItems.clear();
        dismissWaitingDialog();
        // check json data
        try {
            JSONObject jsonObject = JSON.parseObject(resultContent);
            JSONArray deviceList = JSON.parseArray(jsonObject.getString("list"));
            if (deviceList == null) {
                return;
            }

            // The phone's own MAC and IP, compared without case, so the phone does not appear as a
            // device that can be blacklisted.
            String hostMac = NetworkUtils.getMacAddress();
            String hostIP = NetworkUtils.getIpAddress();

            for (int i = 0; i < deviceList.size(); i++) {
                ConnectDeviceInfo connectDeviceInfo = JSON.parseObject(deviceList.getString(i), ConnectDeviceInfo.class);
                if(connectDeviceInfo==null || hostMac.equalsIgnoreCase(connectDeviceInfo.getMac())
                      || hostIP.equalsIgnoreCase(connectDeviceInfo.getIp()))
                {
                    // skip the mbb-host
                    continue;
                }
                connectDeviceInfo.setIconID(R.drawable.icon_device);
                Map<String, Object> item = new HashMap<String, Object>();//实例化一个map集合
                //创建当前设备列表信息
                item.put("type_image", connectDeviceInfo.getIconID());
                item.put("device_name", connectDeviceInfo.getName());
                item.put("device_mac", connectDeviceInfo.getMac());
                // is checked
                item.put("isChecked", false);
                deviceItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //use the emptyView to solve no data
        deviceListView.setEmptyView(emptyView);
        // now refresh list
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist_add_layout);

        // init title
        showTitleResId(R.string.add_device);
        ImageView backIcon = findViewById(R.id.iv_left_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelectedDevices();
            }
        });
        // init connected device list
        this.initDeviceItems();
        this.initDeviceListView();
        showWaitingDialog();

        scanRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();

                // The exception text is parsed for a set result. Only when one is found does the
                // count drop, and the page closes when it reaches exactly zero.
                String propertyResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_4_0, e.toString());
                if(!TextUtils.isEmpty(propertyResult)){
                    selectedCount--;
                    if(selectedCount==0){
                        //this is the last one
                        finish();
                    }
                }
            }

            @Override
            public void onRequestSuccess(String reusltContent) {
                //GET scan devices result
                String propertyValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_5, reusltContent);
                if(!TextUtils.isEmpty(propertyValue)){
                    loadDevices(propertyValue);
                }

                //set response
                String propertyResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_4_0, reusltContent);
                if(!TextUtils.isEmpty(propertyResult)){
                    selectedCount--;
                    // Uses <= 0 so the page still closes if the count has dropped below zero.
                    if(selectedCount<=0){
                        //this is the last one
                        finish();
                    }
                }
            }
        });
        // GET wlanconnectlist again
        scanRequest.getProperty(VersionConstants.VERSION_1_5_5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever read or set requests are still running on the shared client.
        scanRequest.cancel();
    }

}
