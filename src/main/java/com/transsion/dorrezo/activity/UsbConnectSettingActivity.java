/*
 * Shows the device's USB connection setting as a switch and writes changes back to the device over
 * LocalConnectClient, using the property for VERSION_1_7_2. onCreate leaves at once if no device
 * is connected. Otherwise it shows the state passed in the intent, starts a read and shows a
 * waiting dialog. One listener handles both read and set responses. A set response triggers a new
 * read, and the read value updates the switch. On failure the switch goes back to the last
 * confirmed state, and a dialog closes the screen once it is confirmed. onDestroy cancels the
 * client.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.ui.widget.SingleButtonDialog;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;
import app.connect.request.BaseJsonListener;

import java.util.ArrayList;

public class UsbConnectSettingActivity extends BaseActivity{

    /**
     * Intent extra key for the starting state. A missing intent or a missing extra both count as
     * false.
     */
    public static String USB_CONNECT_STATE_EXTRA = "usb_connect_state";
    
    public SwitchCompat connectSwitch;
    public LocalConnectClient settingRequest;
    /**
     * Last state the device confirmed, or the intent value until the first read returns.
     * onRequestFail uses it to undo a switch change the device did not accept.
     */
    public boolean connected;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usb_connect_setting_activity);
        showTitleResId(R.string.usb_connect);
        connectSwitch = findViewById(R.id.usb_connect_switch);
        connected = getIntent() != null && getIntent().getBooleanExtra(USB_CONNECT_STATE_EXTRA,false);
        // finish() does not return, so onCreate returns right after it and sends no read
        // request.
        if (!MbbDeviceInfo.isHasConnected()) {
            finish();
            return;
        }
        connectSwitch.setChecked(connected);
        // This listener also receives the responses to setProperty calls made in the click
        // listener below.
        settingRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                // The switch has already flipped when the user taps it, so it has to be reset to
                // the last confirmed state.
                connectSwitch.setChecked(connected);
                SingleButtonDialog singleButtonDialog = new SingleButtonDialog(UsbConnectSettingActivity.this);
                singleButtonDialog.setTitle(R.string.set_fail);
                singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                singleButtonDialog.show();
            }

            @Override
            public void onRequestSuccess(String response) {
                dismissWaitingDialog();
                String usb = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_7_2, response);
                if (!TextUtils.isEmpty(usb)) {
                    // Only "1", in any case, means connected. Any other non-empty value, such as
                    // "0", turns the switch off.
                    connected = "1".equalsIgnoreCase(usb);
                    connectSwitch.setChecked(connected);
                }
                // After a set response, read the property back to refresh the switch
                String result = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_7_2, response);
                if (!TextUtils.isEmpty(result)){
                    settingRequest.getProperty(VersionConstants.VERSION_1_7_2);
                }
            }
        });
        showWaitingDialog();
        settingRequest.getProperty(VersionConstants.VERSION_1_7_2);
        connectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                // CompoundButton toggles itself before it calls the click listener, so isChecked()
                // already holds the new state. Turning the switch on sends "1".
                list.add(connectSwitch.isChecked() ? "1" : "0");
                settingRequest.setProperty(VersionConstants.VERSION_1_7_2,list);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // settingRequest is still null when onCreate finished early because no device was
        // connected.
        if (settingRequest != null) {
            settingRequest.cancel();
        }
    }

}
