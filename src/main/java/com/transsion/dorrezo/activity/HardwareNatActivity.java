/*
 * Shows a switch for the device's hardware NAT property and keeps it in step with the device
 * through LocalConnectClient. On create it reads the property and checks the switch when the value
 * is "1". Each click sends the switch's new state as "1" or "0". A waiting dialog covers each
 * request, and both callbacks dismiss it. natRequest is replaced on every load or save.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import network.AppConstants;
import f.h.protocol.LocalConnectClient;

import app.connect.request.BaseJsonListener;

import localconnect.protocol.ProtocolResponseParser;

import app.ui.widget.ToastUtils;

import java.util.ArrayList;

/**
 *  硬件Nat设置
 */
public class HardwareNatActivity extends BaseActivity {

    public SwitchCompat natSwitch;
    public LocalConnectClient natRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_nat);
        showTitleResId(R.string.hardware_nat_title);
        natSwitch = findViewById(R.id.switch_nat);
        // A click listener, not a checked-change listener, so the setChecked calls in the
        // callbacks never start another save.
        natSwitch.setOnClickListener( new View.OnClickListener(){
        @Override
        public void onClick(View v) {
                saveNatStatus();
            }
        });
        loadNatStatus();
    }

    public final void loadNatStatus() {
        showWaitingDialog();
        natRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                dismissWaitingDialog();
                String parseXml = ProtocolResponseParser.getPropertyReadValue(AppConstants.HARDWARE_NAT, response);
                // A null or empty value leaves the switch in its current state.
                if (!TextUtils.isEmpty(parseXml)) {
                    natSwitch.setChecked("1".equals(parseXml));
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
            }
        });
        natRequest.getProperty(AppConstants.HARDWARE_NAT);
    }

    public final void saveNatStatus() {
        showWaitingDialog();
        natRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                dismissWaitingDialog();
                String parseXml = ProtocolResponseParser.getPropertySetResult(AppConstants.HARDWARE_NAT, response);
                // Compared case-insensitively. A null result counts as failure.
                boolean isSuccess = "SUCCESS".equalsIgnoreCase(parseXml);
                if (!isSuccess) {
                    ToastUtils.showToast(HardwareNatActivity.this, R.string.setting_error);
                    // The click has already toggled the switch, so flipping it again restores the
                    // state from before the click.
                    natSwitch.setChecked(!natSwitch.isChecked());
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                ToastUtils.showToast(HardwareNatActivity.this, R.string.setting_error);
                natSwitch.setChecked(!natSwitch.isChecked());
            }
        });
        // The property value is sent as a one-element list.
        ArrayList<String> value = new ArrayList<>();
        if (natSwitch.isChecked()) {
            value.add("1");
            natRequest.setProperty(AppConstants.HARDWARE_NAT, value);
        } else {
            value.add("0");
            natRequest.setProperty(AppConstants.HARDWARE_NAT, value);
        }

    }

}
