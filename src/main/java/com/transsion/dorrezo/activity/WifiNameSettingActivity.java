/*
 * Lets the user rename the device's Wi-Fi network through the LocalConnectClient property for
 * VERSION_1_5_0. onCreate sets up the views, disables the apply button and starts a read of the
 * current name. The read fills the edit box and sets originalName. A text watcher enables apply
 * only for non-empty text that differs from originalName. Apply sends the text as a set request,
 * and any set result closes the screen. A failed request shows a toast.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.device.helper.ByteLengthFilter;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;
import app.connect.request.BaseJsonListener;

import java.util.ArrayList;

public class WifiNameSettingActivity extends BaseActivity implements View.OnClickListener{

    public TextView descriptionView;
    public EditText nameEdit;
    public TextView confirmButton;
    /**
     * Null until the first read returns a name. TextUtils.equals(s, null) is false, so before that
     * any non-empty text enables apply.
     */
    public String originalName;
    public LocalConnectClient nameRequest;

    /**
     * Sends the name as a one-element value list. nameRequest must already exist, so this is only
     * valid after onCreate.
     */
    public final void sendName(String name){
        ArrayList<String> list = new ArrayList<String>();
        list.add(name);
        nameRequest.setProperty(VersionConstants.VERSION_1_5_0,list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_text_view) {
            // Checked at click time. Without a device connection, only a toast appears: no request
            // is sent and no waiting dialog is shown.
            if (MbbDeviceInfo.isHasConnected()) {
                showWaitingDialog();
                sendName(nameEdit.getText().toString());
            } else {
                Toast.makeText(WifiNameSettingActivity.this, R.string.device_not_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_setting);
        showTransparentTitleRes(R.string.wifi_name_setting);
        descriptionView = findViewById(R.id.description_text_view);
        nameEdit = findViewById(R.id.name_edit);
        confirmButton = findViewById(R.id.apply_text_view);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        // The device serial number is put into the privacy description text.
        descriptionView.setText(getResources().getString(R.string.wifi_name_privacy_superclaim_content, MbbDeviceInfo.getMBB_DEVICE_SN()));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only allow applying a non-empty name that differs from the current one
                if (!TextUtils.isEmpty(s) && !TextUtils.equals(s,originalName) ){
                    confirmButton.setEnabled(true);
                }else{
                    confirmButton.setEnabled(false);
                }
            }
        });
        // Each edit passes through ByteLengthFilter with a limit of 32, and this includes text set
        // from a read.
        nameEdit.setFilters(new InputFilter[]{new ByteLengthFilter(32)});
        nameRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                Toast.makeText(WifiNameSettingActivity.this, R.string.wifi_name_set_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String response) {
                String name = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_0, response);
                if (!TextUtils.isEmpty(name)) {
                    originalName = name;
                    // The new text equals originalName, so the watcher keeps apply disabled. The
                    // cursor then moves to the end of the name.
                    nameEdit.setText(originalName);
                    nameEdit.setSelection(originalName.length());
                }
                // A non-empty set result means the device answered the rename, so the screen
                // closes and the waiting dialog goes with it.
                String result = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_5_0, response);
                if (!TextUtils.isEmpty(result)){
                    finish();
                }
            }
        });
        // The first read starts without a waiting dialog. Apply stays disabled until the user
        // changes the text.
        nameRequest.getProperty(VersionConstants.VERSION_1_5_0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nameRequest is always created in onCreate, so no null check is needed here, unlike in
        // UsbConnectSettingActivity.
        nameRequest.cancel();
    }

}
