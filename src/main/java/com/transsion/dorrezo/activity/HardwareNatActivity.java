package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import network.AppConstants;
import network.NetworkRequest;

import callback.RequestCallback;

import parser.MessageParser;
import parser.ResponseChecker;

import java.util.ArrayList;

/**
 *  硬件Nat设置
 */
public class HardwareNatActivity extends BaseActivity {

    public SwitchCompat natSwitch;
    /**
     * Replaced on every load or save, so only the latest request is held.
     */
    public NetworkRequest natRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_nat);
        setActionBarTitleRes(R.string.hardware_nat_title);
        natSwitch = findViewById(R.id.switch_nat);
        // The switch has already toggled when this click runs, so saveNatStatus reads the newly
        // chosen state.
        natSwitch.setOnClickListener( new View.OnClickListener(){
        @Override
        public void onClick(View v) {
                saveNatStatus();
            }
        });
        loadNatStatus();
    }

    public final void loadNatStatus() {
        showLoading();
        natRequest = new NetworkRequest(new RequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                hideLoading();
                String parseXml = MessageParser.parseGetResponse(AppConstants.HARDWARE_NAT, response);
                // An empty parse leaves the switch unchanged.
                if (!TextUtils.isEmpty(parseXml)) {
                    natSwitch.setChecked(ResponseChecker.isEnabled(parseXml));
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                hideLoading();
            }
        });
        natRequest.requestGet(AppConstants.HARDWARE_NAT);
    }

    public final void saveNatStatus() {
        showLoading();
        natRequest = new NetworkRequest(new RequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                hideLoading();
                String parseXml = MessageParser.parseSetResponse(AppConstants.HARDWARE_NAT, response);
                boolean isSuccess = ResponseChecker.isSuccess(parseXml);
                // On a rejected set, the switch is flipped back to the state it had before the
                // click.
                if (!isSuccess) {
                    showToast(R.string.setting_error);
                    natSwitch.setChecked(!natSwitch.isChecked());
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                hideLoading();
                showToast(R.string.setting_error);
            }
        });
        // The device receives a single value, "1" for enabled and "0" for disabled.
        ArrayList<String> value = new ArrayList<>();
        if (natSwitch.isChecked()) {
            value.add("1");
            natRequest.requestSet(AppConstants.HARDWARE_NAT, value);
        } else {
            value.add("0");
            natRequest.requestSet(AppConstants.HARDWARE_NAT, value);
        }

    }

}
