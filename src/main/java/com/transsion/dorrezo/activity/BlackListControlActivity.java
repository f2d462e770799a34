/*
 * Lists the MAC addresses on the connected device's blacklist. The user can check entries and
 * remove them, or open BlacklistAddActivity when nothing is checked. onStart reloads the list each
 * time the page becomes visible, so entries added on the add page appear on return. A removal
 * batch sends one request per checked MAC on removeRequest and counts the answers in pendingCount
 * against removeCount. When the last answer arrives, the list is reloaded, or an error dialog that
 * closes the page is shown if any request in the batch failed.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;

import app.adapter.CheckableAdapter;
import app.ui.widget.SingleButtonDialog;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * blacklist manage activity
 */
public class BlackListControlActivity extends BaseActivity {
    // ui
    private TextView countText;
    /**
     * Attached to the list view, which shows it while the adapter has no rows.
     */
    private View emptyView;
    private ListView blacklistView;
    private Button actionButton;

    // list data
    private CheckableAdapter blacklistAdapter;
    /**
     * Created by initItemList before initListView hands it to the adapter. populateBlacklist
     * clears and refills this same list, so the adapter keeps seeing it.
     */
    private List<Map<String, Object>> blacklistItems;
    private LocalConnectClient loadRequest;
    private LocalConnectClient removeRequest;
    /**
     * Counts finished remove requests, failures and successes alike, and is compared with the
     * number of removes sent.
     */
    private int pendingCount;
    /**
     * Number of remove requests sent in the current batch.
     */
    private int removeCount;
    /**
     * Set by any failed remove in the current batch and reset when a new batch starts; it decides
     * between reloading and the error dialog.
     */
    private boolean allItemsLoaded;

    private void initItemList(){
        blacklistItems = new ArrayList<Map<String, Object>>();
    }

    private void initListView(){
        blacklistView = findViewById(R.id.list_blacklist);
        // The three keys are bound to the three view ids in the same order; each row also carries
        // "isChecked", which the remove loop reads.
        blacklistAdapter = new CheckableAdapter(this, blacklistItems, R.layout.connect_device_list_simple_item,
                new String[]{"type_image", "device_name", "device_mac"},
                new int[]{R.id.iv_device_list_item_logo, R.id.tv_device_logo_title, R.id.tv_device_ip_title});
        blacklistView.setAdapter(blacklistAdapter);
        blacklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the row's check state, then relabels the button, since checking the first
                // row or unchecking the last one changes its action.
                blacklistAdapter.toggleChecked(position);
                blacklistAdapter.notifyDataSetChanged();
                updateActionButtonText();
            }
        });

        // use the emptyView to solve no data problem
        blacklistView.setEmptyView(emptyView);
    }

    /**
     * The button reads "Remove" when any row is checked, otherwise "Add". This is the same test
     * its click handler uses to choose between removing and opening the add page.
     */
    private void updateActionButtonText(){
        actionButton.setText(blacklistAdapter.hasChecked()
                ? getResources().getText(R.string.remove)
                : getResources().getText(R.string.add_update));
    }

    /**
     * Confirming the set-failure message closes the page.
     */
    private void showExitDialog(){
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(this);
        singleButtonDialog.setTitle(R.string.dialog_desc_set_value_fail);
        singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        singleButtonDialog.show();
    }

    /**
     * Expects MACs joined by ';'. For example, "m1;m2" gives two unchecked rows with empty names,
     * and the count text is formatted with "2". Null or empty input leaves the list empty and the
     * count blank. Rows are rebuilt on every load, so earlier check marks are dropped.
     */
    private void populateBlacklist(String resultContent){
        blacklistItems.clear();
        if(!TextUtils.isEmpty(resultContent)) {
            String[] macList = resultContent.split(";");
            for (String mac : macList) {
                Map<String, Object> item = new HashMap<String, Object>();//实例化一个map集合
                //创建当前设备列表信息
                ConnectDeviceInfo connectDeviceInfo = new ConnectDeviceInfo(mac,
                        "", R.drawable.icon_device);
                item.put("type_image", connectDeviceInfo.getIconID());
                item.put("device_name", connectDeviceInfo.getName());
                item.put("device_mac", connectDeviceInfo.getMac());
                //是否被选中
                item.put("isChecked", false);
                blacklistItems.add(item);
            }
        }
        blacklistAdapter.notifyDataSetChanged();
        updateActionButtonText();

        int count = blacklistItems.size();
        if(count>0) {
            // The count is passed to the format string as text.
            countText.setText(getString(R.string.device_blacklist_device_count,  ""+count));
        } else {
            countText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist_control_layout);

        // init title
        showTitleResId(R.string.setting_item_blacklist_control);

        countText = findViewById(R.id.tv_device_count);
        emptyView = findViewById(R.id.tv_empty_layout);

        // initItemList must run first, and emptyView must already be found, because initListView
        // uses both.
        this.initItemList();
        this.initListView();

        // app -> device, GET all black list macs;
        loadRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                // A failed load leaves the current rows as they were.
                dismissWaitingDialog();
            }

            @Override
            public void onRequestSuccess(String reusltContent) {
                // The value read for VERSION_1_4_0 is the ';'-joined string that populateBlacklist
                // splits.
                String blackListJsonStr = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_4_0, reusltContent);
                populateBlacklist(blackListJsonStr);

                // dismiss floating window when get the result
                dismissWaitingDialog();
            }
        });
        // app -> device, SET remove black list mac
        removeRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                // A failure is counted like a success so the batch can still complete.
                pendingCount++;
                allItemsLoaded = true;
                // This check shows the dialog only when the failing answer is the last one.
                // Otherwise the later success that completes the count sees allItemsLoaded.
                // Example with three removes where the second fails: success (1 of 3), failure (2
                // of 3, flag set), success (3 of 3, flag set), which shows the error dialog with
                // no reload.
                if(pendingCount==removeCount && allItemsLoaded){
                    dismissWaitingDialog();
                    // show error dialog when failed
                    showExitDialog();
                }
            }
            @Override
            public void onRequestSuccess(String content) {
                pendingCount++;
                // Reloads the list once every remove sent has been answered.
                if(pendingCount==removeCount){
                    if(allItemsLoaded){
                        dismissWaitingDialog();
                        // show error dialog when any remove failed
                        showExitDialog();
                        return;
                    }
                    //GET all black list macs again
                    loadRequest.getProperty(VersionConstants.VERSION_1_4_0);
                }
            }
        });

        // set button click listener
        actionButton = findViewById(R.id.execute_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(blacklistAdapter.hasChecked()) {
                    showWaitingDialog();
                    // Both counters and the failure flag are reset before any request of the new
                    // batch goes out.
                    pendingCount = 0;
                    removeCount = 0;
                    allItemsLoaded = false;
                    // remove
                    for(Map item : blacklistItems){
                        // Every row built by populateBlacklist holds a Boolean here, so the cast
                        // holds for loaded rows.
                        if((Boolean)item.get("isChecked")) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(item.get("device_mac").toString());
                            removeCount++;
                            // One doAction with VERSION_1_4_0_2 per checked MAC; three checked
                            // rows give removeCount 3 and three awaited answers.
                            removeRequest.doAction(VersionConstants.VERSION_1_4_0_2, list);
                        }
                    }
                } else {
                    // add, into black-list-add page intent
                    Intent intent = new Intent(BlackListControlActivity.this, BlacklistAddActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both clients are created in onCreate, so neither is null here.
        loadRequest.cancel();
        removeRequest.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hidden while the load runs, so the empty text does not flash before the answer arrives.
        emptyView.setVisibility(View.INVISIBLE);
        showWaitingDialog();
        // from black-list-add page back into the black-list-control page
        // GET all black list macs again
        loadRequest.getProperty(VersionConstants.VERSION_1_4_0);

    }

}
