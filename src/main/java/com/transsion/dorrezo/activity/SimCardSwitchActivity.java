/*
 * Shows and changes the SIM mode of a connected device: an automatic mode (switch on) or a manual
 * choice between two rows of a radio list. Setup builds the list, then reads the mode property
 * through a LocalConnectClient while a waiting dialog shows. A single reply listener applies the
 * read value to the UI. After a successful set, it offers a follow-up action in a confirm dialog,
 * and it closes the screen when an action reply arrives. The toggle and the button both go through
 * sendSimMode. That method turns a row choice into the mode strings "2", "1" or "0" that
 * updateModeUi reads back.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.adapter.MapRadioAdapter;
import app.connect.request.BaseJsonListener;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimCardSwitchActivity extends BaseActivity {

    public ListView listView;
    public MapRadioAdapter adapter;
    public LocalConnectClient presenter;
    public Button switchButton;
    /**
     * Parallel arrays: row i of the list shows titleResIds[i] with tipResIds[i]. Row 0 pairs with
     * mode "1" and row 1 with mode "0" in both updateModeUi and sendSimMode.
     */
    public static final int[] titleResIds = {R.string.sim_card_switch_auto,
            R.string.sim_card_switch_manual};
    public static final int[] tipResIds = {R.string.sim_card_switch_auto_tip,
            R.string.sim_card_switch_manual_tip};
    public SwitchCompat simModeSwitch;
    public TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_card_switch_activity);
        showTitleResId(R.string.sim_card_switch_title);
        // Closes unless a device is connected and its type is TUGE_DEVICE. The return skips
        // initContent, so presenter stays null, which is why onDestroy checks it.
        if (!MbbDeviceInfo.isHasConnected() || MbbDeviceInfo.getMBB_DEVICE_TYPE() != MbbDeviceInfo.TUGE_DEVICE) {
            finish();
            return;
        }
        listView = findViewById(R.id.listview);
        simModeSwitch = findViewById(R.id.sim_multi_mode_switch);
        tipView = findViewById(R.id.sim_manual_tip);
        // Must run before updateModeUi below, because updateModeUi calls adapter.setSelected and
        // the adapter is created here.
        initContent();
        switchButton = findViewById(R.id.sim_attach_button);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 gives sendSimMode(1), which sends "1". Row 1 gives sendSimMode(2), which
                // sends "0".
                int sel = adapter.getSelected();
                sendSimMode(sel + 1);
            }
        });
        // The mode comes from the intent extra, else from the cached device info, else defaults to
        // "2". The device's reply to the read started in initContent can later replace it.
        String simCardMode = getIntent().getStringExtra("simCardMode");

        if (TextUtils.isEmpty(simCardMode)) {
            if (VsimDeviceInfoBean.getInstance() != null) {
                simCardMode = VsimDeviceInfoBean.getInstance().getRealModem();
            } else {
                simCardMode = "2";
            }
        }

        updateModeUi(simCardMode);
        // The tip is shown only in automatic mode, since updateModeUi does not touch tipView.
        if (simModeSwitch.isChecked()) {
            listView.setVisibility(View.INVISIBLE);
            switchButton.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        simModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simModeSwitch.isChecked()) {
                    listView.setVisibility(View.INVISIBLE);
                    switchButton.setVisibility(View.INVISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    // Turning the switch on sends mode "2" at once. Turning it off sends nothing
                    // until the button is pressed.
                    sendSimMode(0);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    switchButton.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                    int sel = 0;
                    // Preselects row 0, or row 1 when the cached device info reports the SIM as
                    // absent. This only moves the radio mark.
                    if (VsimDeviceInfoBean.getInstance() != null && VsimDeviceInfoBean.getInstance().isSimAbsent()) {
                        sel = 1;
                    }
                    adapter.setSelected(sel);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * "2" checks the switch and hides the list and button. "1" and "0" uncheck it and select row 0
     * or row 1. Any other string leaves the UI as it is.
     */
    public final void updateModeUi(String realModem) {
        if (realModem.equals("2")) {
            simModeSwitch.setChecked(true);
            listView.setVisibility(View.INVISIBLE);
            switchButton.setVisibility(View.INVISIBLE);
        } else if (realModem.equals("1")) {
            simModeSwitch.setChecked(false);
            adapter.setSelected(0);
            listView.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
        } else if (realModem.equals("0")) {
            simModeSwitch.setChecked(false);
            adapter.setSelected(1);
            listView.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initContent() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < titleResIds.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", getResources().getString(titleResIds[i]));
            map.put("tip", getResources().getString(tipResIds[i]));
            list.add(map);
        }
        adapter = new MapRadioAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
            }
        });

        // Every reply of this client comes here. The same JSON is searched for a read value, a set
        // result and an action result, and each one found is acted on.
        presenter = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
            }

            @Override
            public void onRequestSuccess(String json) {
                dismissWaitingDialog();
                String propertyReadValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_99_98, json);
                if (!TextUtils.isEmpty(propertyReadValue)) {
                    updateModeUi(propertyReadValue);
                }
                // A set result asks for confirmation; both answers close the screen. Confirm first
                // sends action VERSION_1_7_1_2 with parameter "1".
                String propertySetResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_99_98, json);
                if (!TextUtils.isEmpty(propertySetResult)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(SimCardSwitchActivity.this);
                    confirmDialog.setContentText(R.string.sim_card_switch_restart_tip);
                    confirmDialog.setActionListener(new ActionDialog.ActionListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            ArrayList<String> params = new ArrayList<>();
                            params.add("1");
                            presenter.doAction(VersionConstants.VERSION_1_7_1_2, params);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                            finish();
                        }
                    });
                    confirmDialog.show();
                }
                // A reply to that action also closes the screen.
                String actionResult = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_7_1_2, json);
                if (!TextUtils.isEmpty(actionResult)) {
                    finish();
                }
            }
        });
        presenter.getProperty(VersionConstants.VERSION_1_99_98);
        // The dialog is dismissed by either callback above, whether the read succeeds or fails.
        showWaitingDialog();
    }

    /**
     * Maps a choice to a mode string: 1 gives "1", 2 gives "0", and 0 or any other value keeps the
     * default "2".
     */
    public final void sendSimMode(int i) {
        String simCardMode = "2";
        switch (i) {
            case 1:
                simCardMode = "1";
                break;
            case 2:
                simCardMode = "0";
                break;
        }
        ArrayList<String> params = new ArrayList<>();
        params.add(simCardMode);
        presenter.setProperty(VersionConstants.VERSION_1_99_98, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate finished early before initContent.
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
