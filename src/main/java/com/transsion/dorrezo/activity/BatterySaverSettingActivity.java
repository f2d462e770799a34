/*
 * Turns the connected device's power-saving mode on or off through one switch. onCreate closes the
 * page when no device is connected and shows the state passed in the "power_saving_state" extra.
 * It then asks the device for the real value and only after that registers the switch listener.
 * powerSavingEnabled holds the last state the device confirmed and requestedPowerSaving the last
 * state asked for. The listener sends a set request only when the switch differs from
 * requestedPowerSaving, so a programmatic setChecked preceded by syncing that flag sends nothing.
 * Each confirmed state is posted on the default EventBus as a FlagBean(1) with selected set.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.model.bean.FlagBean;
import app.ui.widget.SingleButtonDialog;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BatterySaverSettingActivity extends BaseActivity {

    /**
     * Public so callers can use the same key when putting the initial state into the intent.
     */
    public static String powerSavingStateExtra = "power_saving_state";

    private SwitchCompat powerSwitch;
    private TextView statusText;
    /**
     * The read and every set share this one client, so its success callback tells the answers
     * apart by looking for both a read value and a set result in each response.
     */
    private LocalConnectClient settingRequest;
    private boolean powerSavingEnabled;
    private boolean requestedPowerSaving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_setting_layout);
        showTitleResId(R.string.battery_saver_title);

        powerSwitch = findViewById(R.id.switch_battery_power);
        statusText = findViewById(R.id.tv_battery_power_status);

        // close this page for not connected device
        if (!MbbDeviceInfo.isHasConnected()) {
            // finish() only schedules closing, so onCreate returns here.
            finish();
            return;
        }

        // get default state
        powerSavingEnabled = getIntent() != null
                && getIntent().getBooleanExtra(powerSavingStateExtra, false);
        // Synced before the first updateSwitchState. The listener is not registered yet anyway, so
        // this initial setChecked sends nothing.
        requestedPowerSaving = powerSavingEnabled;
        // update ui first
        updateSwitchState(powerSavingEnabled);
        // init request
        settingRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                // show error dialog, close the page on confirm
                SingleButtonDialog singleButtonDialog = new SingleButtonDialog(BatterySaverSettingActivity.this);
                singleButtonDialog.setTitle(R.string.dialog_desc_set_value_fail);
                singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        BatterySaverSettingActivity.this.finish();
                    }
                });
                singleButtonDialog.show();
                // Rolls back to the last confirmed state. requestedPowerSaving is restored before
                // setChecked, so the listener sees a match and does not send another request.
                requestedPowerSaving = powerSavingEnabled;
                powerSwitch.setChecked(powerSavingEnabled);

            }

            @Override
            public void onRequestSuccess(String content) {
                dismissWaitingDialog();

                // A response may carry a read value, a set result, both or neither; each is
                // handled on its own below.
                String propertyValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.POWER_SAVING_PROPERTY, content);
                String propertyResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.POWER_SAVING_PROPERTY, content);

                if(!TextUtils.isEmpty(propertyValue)){
                    // "1" (case ignored) means on; any other non-empty value counts as off.
                    powerSavingEnabled= "1".equalsIgnoreCase(propertyValue);
                    requestedPowerSaving = powerSavingEnabled;
                    updateSwitchState(powerSavingEnabled);
                    // post the new state
                    FlagBean flagBean = new FlagBean(1);
                    flagBean.selected = powerSavingEnabled;
                    EventBus.getDefault().post(flagBean);
                }

                if(!TextUtils.isEmpty(propertyResult)){
                    // Any non-empty result other than "SUCCESS" (case ignored) is handled as a
                    // failure.
                    if("SUCCESS".equalsIgnoreCase(propertyResult)){
                        // The device's set result carries no value, so the stored state takes
                        // the last requested state.
                        powerSavingEnabled = requestedPowerSaving;
                        // post the new state
                        FlagBean flagBean = new FlagBean(1);
                        flagBean.selected = powerSavingEnabled;
                        EventBus.getDefault().post(flagBean);
                    }else {
                        // show error dialog, close the page on confirm
                        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(BatterySaverSettingActivity.this);
                        singleButtonDialog.setTitle(R.string.dialog_desc_set_value_fail);
                        singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BatterySaverSettingActivity.this.finish();
                            }
                        });
                        singleButtonDialog.show();
                        // Same rollback as onRequestFail: the flag first, then the switch, so no
                        // new request is sent.
                        requestedPowerSaving = powerSavingEnabled;
                        powerSwitch.setChecked(powerSavingEnabled);

                    }
                }
            }
        });

        // read device state
        settingRequest.getProperty(VersionConstants.POWER_SAVING_PROPERTY);
        // Registered after the initial state is shown, so only later changes reach the device.
        powerSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // setChecked from a read or a restore matches the requested state: nothing to send
                if (checked == requestedPowerSaving) {
                    return;
                }
                requestedPowerSaving = checked;
                ArrayList<String> list = new ArrayList<>();
                // The device takes the new state as a single-item list holding "1" or "0".
                list.add(checked ? "1" : "0");
                settingRequest.setProperty(VersionConstants.POWER_SAVING_PROPERTY, list);
                // The tip text changes at once, before the device answers.
                statusText.setText(checked ? R.string.power_saving_open_tip : R.string.power_saving_close_tip);
            }
        });
    }

    /**
     * Callers must set requestedPowerSaving to the same value first, otherwise the listener treats
     * the change as a user toggle and sends a set request.
     */
    private void updateSwitchState(boolean isOpen){
        if(isOpen){
            powerSwitch.setChecked(true);
            statusText.setText(R.string.power_saving_open_tip);
        } else {
            powerSwitch.setChecked(false);
            statusText.setText(R.string.power_saving_close_tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a disconnected device.
        if (settingRequest != null) {
            settingRequest.cancel();
        }
    }

}
