/*
 * Shows and edits the Wi-Fi settings of the device reached through LocalConnectClient, either the
 * main network or the guest network depending on the launch extra. onCreate reads the extras,
 * checks which optional properties the device supports, lays out the views, attaches listeners and
 * then sends one batched read. A single listener built in requestSettings handles every reply,
 * both read values that fill the fields and set results that finish the screen or show a failure
 * dialog. The Done button stays disabled until dataLoaded is set by a read reply. Limit
 * sub-screens report back through EventBus RefreshEvent and onActivityResult, which triggers a
 * fresh read of the limit switch.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;

import app.ui.widget.SingleButtonDialog;
import app.model.bean.RefreshEvent;
import app.device.helper.ByteLengthFilter;
import app.device.helper.CharFilter;
import app.device.helper.SoftKeyboardDetector;
import app.util.ByteSizeUtils;
import app.util.DurationUtils;
import app.util.NumberUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WlanDetailSettingsActivity extends BaseActivity implements SoftKeyboardDetector.KeyboardListener {

    /**
     * onActivityResult compares the request code against these two values to decide which limit
     * switch property to read again.
     */
    public static final int REQUEST_CODE_TIME_LIMIT = 20;
    public static final int REQUEST_CODE_DATA_LIMIT = 2;

    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.et_wifi_name)
    TextView mEtWifiName;
    @BindView(R.id.et_wifi_password)
    TextView mEtWifiPassword;
    @BindView(R.id.cb_hide_wifi)
    CheckBox mCbHideWifi;
    @BindView(R.id.tv_password_tip)
    TextView mTvPasswordTip;
    @BindView(R.id.ll_detail_setting_container)
    LinearLayout mLlDetailSettingContainer;
    @BindView(R.id.tv_more_settings)
    TextView mTvMoreSettings;
    @BindView(R.id.guest_wifi_switch)
    CommonSettingItemView mGuestWifiSwitch;
    @BindView(R.id.time_limit)
    CommonSettingItemView mTimeLimit;
    @BindView(R.id.data_limit)
    CommonSettingItemView mDataLimit;
    @BindView(R.id.cb_no_guest_password)
    CheckBox mCbNoGuestPassword;

    /**
     * Created in requestSettings during onCreate; onDestroy calls cancel on it without a null
     * check, so it must exist before the activity can be destroyed.
     */
    private LocalConnectClient wifiRequester;
    private SingleButtonDialog exitDialog;
    /**
     * These three hold the values from the first read reply; submitSettings compares the fields
     * against them and finishes without sending anything when all three match. They are only set
     * when the read value is non-empty, so an SSID that never arrived stays null.
     */
    private String originalSsid;
    private String originalPassword;
    private boolean originalHideWifi;
    /**
     * Chosen from the "isGuest" extra; it selects the guest or main property group for reads,
     * writes and reply parsing.
     */
    private boolean isGuest;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Flipped by the more-settings row. Once true, updateGuestUi hides that row, so within this
     * screen it is never switched back to false.
     */
    private boolean moreSettingsExpanded;
    /**
     * Each support flag is computed in onCreate only for the mode that uses it; the flags for the
     * other mode stay false.
     */
    private boolean supportHideWifi;
    private boolean guestEnabled = false;
    private boolean supportTimeLimit;
    private boolean supportDataLimit;

    /**
     * Current limit state, filled from read replies and RefreshEvents and passed to the limit
     * sub-screens when they are opened.
     */
    private boolean timeLimitEnabled;
    private int timeLimitValue;
    private long dataLimitBytes;
    private boolean dataLimitEnabled;

    //an operation before data load is not valid
    private boolean dataLoaded;

    /**
     * Attached to the password field in bindListeners and detached in onDestroy; its callback
     * refreshes the password tip when the keyboard closes.
     */
    private SoftKeyboardDetector passwordWatcher;


    /**
     * A null context is ignored. The two extra keys must match the ones read in onCreate.
     */
    public static void launch(Context context, boolean isGuest, boolean guestWifiEnabled) {
        if (context != null) {
            Intent intent = new Intent(context, WlanDetailSettingsActivity.class);
            intent.putExtra("isGuest", isGuest);
            intent.putExtra("isGuestEnabled", guestWifiEnabled);
            context.startActivity(intent);
        }
    }

    /**
     * Only the tip colour changes; the text is always the same string. The rule is at least 8
     * characters unless the guest "no password" box is checked. For example, "abc12" on the main
     * network has length 5 and turns red, while an empty field with the box checked on the guest
     * network stays the hint colour.
     */
    private void updatePasswordTip() {
        boolean tooShort = false;
        String text = mEtWifiPassword.getText().toString();
        // && binds tighter than ||, so this reads as "not (guest and no-password checked)".
        if (isGuest && !mCbNoGuestPassword.isChecked() || !isGuest) {   //guest no password is ok
            tooShort = text.length() < 8;
        }
        mTvPasswordTip.setTextColor(getColor(tooShort ? R.color.red : R.color.editTextHintColor));
        mTvPasswordTip.setText(R.string.internet_setting_secure_wifi_password_tips);
    }

    @OnClick({R.id.tv_done, R.id.tv_more_settings, R.id.time_limit, R.id.data_limit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_done:
                if (isGuest) {
                    submitGuestSettings();
                } else {
                    submitSettings();
                }
                break;
            case R.id.tv_more_settings:
                // The toggle only changes what updateGuestUi shows; no request is sent.
                moreSettingsExpanded = !moreSettingsExpanded;
                updateGuestUi(guestEnabled);
                break;
            case R.id.time_limit:
                // The sub-screens receive the current values so they can start from the device
                // state loaded here.
                OnlineTimeLimitActivity.launchDurationLimit(this, timeLimitEnabled, timeLimitValue);
                break;
            case R.id.data_limit:
                DataLimitActivity.launchWithoutPeriod(this, dataLimitEnabled, dataLimitBytes);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; every caller passes the field. With guest
     * Wi-Fi off, only the switch shows and the whole detail container hides. With it on, the
     * container shows without the hide-Wi-Fi box, and the limit rows appear only after more
     * settings is expanded and only when the device supports them. Main mode hides every
     * guest-only view.
     */
    private void updateGuestUi(boolean guestEnabled) {
        if (isGuest) {
            if (!guestEnabled) {
                mGuestWifiSwitch.setVisibility(View.VISIBLE);
                mGuestWifiSwitch.setChecked(false);
                mLlDetailSettingContainer.setVisibility(View.GONE);
                return;
            } else {
                mGuestWifiSwitch.setVisibility(View.VISIBLE);
                mGuestWifiSwitch.setChecked(true);
            }
            mLlDetailSettingContainer.setVisibility(View.VISIBLE);
            mCbHideWifi.setVisibility(View.GONE);
            if (moreSettingsExpanded) {
                mTvMoreSettings.setVisibility(View.GONE);
            } else {
                mTvMoreSettings.setVisibility(View.VISIBLE);
                mTimeLimit.setVisibility(View.GONE);
                mDataLimit.setVisibility(View.GONE);
                return;
            }
            mTimeLimit.setVisibility(supportTimeLimit ? View.VISIBLE : View.GONE);
            mDataLimit.setVisibility(supportDataLimit ? View.VISIBLE : View.GONE);
        } else {
            mGuestWifiSwitch.setVisibility(View.GONE);
            mCbHideWifi.setVisibility(supportHideWifi ? View.VISIBLE : View.GONE);
            mTvMoreSettings.setVisibility(View.GONE);
            mCbNoGuestPassword.setVisibility(View.GONE);
            mTimeLimit.setVisibility(View.GONE);
            mDataLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Validity only. Whether anything changed is checked later, in submitSettings.
     */
    private void updateDoneButton() {
        if (!dataLoaded) {
            return;
        }
        if (isSsidValid(mEtWifiName.getText()) && isPasswordValid(mEtWifiPassword.getText())) {
            mTvDone.setEnabled(true);
        } else {
            mTvDone.setEnabled(false);
        }
    }

    private boolean isSsidValid(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    private boolean isPasswordValid(CharSequence text) {
        // A checked no-password box accepts any text, even empty. Otherwise "1234567" (7
        // characters) fails and "12345678" passes.
        return mCbNoGuestPassword.isChecked() || !TextUtils.isEmpty(text) && text.length() >= 8;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan_detail_settings);
        ButterKnife.bind(this);

        // With the caps of 32 and 63 here and the minimum of 8 in isPasswordValid, an accepted
        // password is at least 8 characters long and within the 63 cap.
        mEtWifiName.setFilters(new InputFilter[]{new ByteLengthFilter(32), new CharFilter(' ')});
        mEtWifiPassword.setFilters(new InputFilter[]{new ByteLengthFilter(63), new CharFilter(' ')});
        // Kept disabled until a read reply sets dataLoaded and the fields pass validation.
        mTvDone.setEnabled(false);
        if (getIntent() != null) {
            isGuest = getIntent().getBooleanExtra("isGuest", false);
            guestEnabled = getIntent().getBooleanExtra("isGuestEnabled", false);
        }
        showTitleResId(isGuest ? R.string.guest_wifi : R.string.internet_setting_wifi_network_settings);
        if (isGuest) {
            // Each check gates an optional read in requestSettings and the visibility of a row in
            // updateGuestUi.
            supportTimeLimit = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_6_4, MbbDeviceInfo.FUN_PROPERTY);
            supportDataLimit = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_SWITCH_OTHER, MbbDeviceInfo.FUN_PROPERTY);
        } else {
            supportHideWifi = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_5_8, MbbDeviceInfo.FUN_PROPERTY);
        }
        // This runs before bindListeners, so setting the switch's initial state cannot reach the
        // switch listener yet. requestSettings must come before anything that uses wifiRequester.
        updateGuestUi(guestEnabled);
        bindListeners();
        requestSettings();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
        dismissExitDialog();
        mainHandler.removeCallbacksAndMessages(null);
        wifiRequester.cancel();
        passwordWatcher.detach(mEtWifiPassword);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Every input that affects validity calls updateDoneButton. The guest switch and the
     * no-password box also re-run updateGuestUi, and the box refreshes the password tip at once.
     */
    private void bindListeners() {
        mEtWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        });
        mEtWifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        });

        mCbHideWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateDoneButton();
            }
        });

        mGuestWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The field is updated before updateGuestUi is called, because callers pass the
                // field in.
                guestEnabled = isChecked;
                updateDoneButton();
                updateGuestUi(guestEnabled);
            }
        });

        mCbNoGuestPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDoneButton();
                updateGuestUi(guestEnabled);
                updatePasswordTip();
            }
        });

        // Password tip updates are tied to the keyboard closing, not to each keystroke, through
        // onKeyboardVisibilityChanged.
        passwordWatcher = new SoftKeyboardDetector();
        passwordWatcher.attach(mEtWifiPassword);
        passwordWatcher.setListener(this);
    }

    /**
     * For the TUGE_DEVICE type, SSID and password go as one JSON value under the SSID property.
     * Other devices get an ordered batch of the SSID, the password and, when supported, the hidden
     * flag as "1" or "0". The reply is handled in the listener built by requestSettings, while the
     * waiting dialog is shown.
     */
    private void submitSettings() {
        // TextUtils.equals compares the text by content, so an Editable matches a String with the
        // same characters. With nothing edited, the screen simply closes.
        if (mCbHideWifi.isChecked() == originalHideWifi &&
                TextUtils.equals(originalSsid, mEtWifiName.getText()) &&
                TextUtils.equals(originalPassword, mEtWifiPassword.getText())) {
            finish();
            return;
        }
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
            JSONObject object = new JSONObject();
            try {
                object.put("SSID", mEtWifiName.getText());
                object.put("PWD", mEtWifiPassword.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> values = new ArrayList<>();
            values.add(object.toString());
            wifiRequester.setProperty(VersionConstants.VERSION_1_5_0, values);
        } else {
            List<String> ssidValues = new ArrayList<>();
            ssidValues.add(mEtWifiName.getText().toString());
            List<String> passwordValues = new ArrayList<>();
            passwordValues.add(mEtWifiPassword.getText().toString());

            // LinkedHashMap keeps insertion order, so the properties go out in the order they are
            // put. The false flag marks a write, in contrast to the true used for the read in
            // requestSettings.
            LinkedHashMap<String, List<String>> groupOfCommand = new LinkedHashMap<>();
            groupOfCommand.put(VersionConstants.VERSION_1_5_0, ssidValues);
            groupOfCommand.put(VersionConstants.VERSION_1_5_1, passwordValues);

            if (supportHideWifi) {
                List<String> hiddenValues = new ArrayList<>();
                hiddenValues.add(mCbHideWifi.isChecked() ? "1" : "0");
                groupOfCommand.put(VersionConstants.VERSION_1_5_8, hiddenValues);
            }
            wifiRequester.accessProperties(false, groupOfCommand);
        }
        showWaitingDialog();
    }

    /**
     * No change check here. With the switch off, only the switch property is written with "0".
     * With it on, the switch "1" is put first, followed by SSID and password. The password is sent
     * as "open" when the no-password box is checked.
     */
    private void submitGuestSettings() {
        if (!mGuestWifiSwitch.isChecked()) {
            List<String> switchResult = new ArrayList<>();
            switchResult.add("0");
            wifiRequester.setProperty(VersionConstants.VERSION_1_6_2, switchResult);
        } else {
            List<String> ssidValues = new ArrayList<>();
            ssidValues.add(mEtWifiName.getText().toString());
            List<String> passwordValues = new ArrayList<>();
            passwordValues.add(mCbNoGuestPassword.isChecked() ? "open" : mEtWifiPassword.getText().toString());
            LinkedHashMap<String, List<String>> groupOfCommand = new LinkedHashMap<>();
            List<String> switchResult = new ArrayList<>();
            switchResult.add("1");
            groupOfCommand.put(VersionConstants.VERSION_1_6_2, switchResult);
            groupOfCommand.put(VersionConstants.VERSION_1_6_0, ssidValues);
            groupOfCommand.put(VersionConstants.VERSION_1_6_1, passwordValues);
            wifiRequester.accessProperties(false, groupOfCommand);
        }
        showWaitingDialog();
    }

    /**
     * One listener serves every request from this client: the initial read, the writes, and the
     * follow-up reads for limits. Each block below checks its own key, so one reply can trigger
     * several of them.
     */
    private void requestSettings() {
        wifiRequester = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                Log.i("wlan setting", "onRequestFail ");
                dismissWaitingDialog();
                showExitDialog();
            }

            @Override
            public void onRequestSuccess(String s) {
                if (!isGuest) {
                    // Setting the text fires the text watchers, but updateDoneButton does nothing
                    // until dataLoaded is true.
                    String ssid = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_0, s);
                    if (!TextUtils.isEmpty(ssid)) {
                        originalSsid = ssid;
                        mEtWifiName.setText(originalSsid);
                    }
                    String password = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_1, s);
                    if (!TextUtils.isEmpty(password)) {
                        originalPassword = password;
                        mEtWifiPassword.setText(originalPassword);
                        // For the TUGE_DEVICE type, a non-empty password already counts as loaded.
                        // Otherwise loading waits for the hide-Wi-Fi value below.
                        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                            dataLoaded = true;
                        }
                    }
                    String hideWlan = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_8, s);
                    if (!TextUtils.isEmpty(hideWlan)) {
                        // Any non-empty value other than "1" (ignoring case) counts as not hidden.
                        if ("1".equalsIgnoreCase(hideWlan)) {
                            originalHideWifi = true;
                            mCbHideWifi.setChecked(true);
                        } else {
                            originalHideWifi = false;
                            mCbHideWifi.setChecked(false);
                        }
                        dataLoaded = true;
                    }
                    String hideWlanResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_5_8, s);
                    if (!TextUtils.isEmpty(hideWlanResult)) {
                        if (!"SUCCESS".equalsIgnoreCase(hideWlanResult)) {
                            showExitDialog();
                        }
                    }
                    // A SUCCESS result for the name or for the password closes the screen at once.
                    // Any other non-empty result shows the failure dialog.
                    String setWifiNameResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_5_0, s);
                    if (!TextUtils.isEmpty(setWifiNameResult)) {
                        if (!"SUCCESS".equalsIgnoreCase(setWifiNameResult)) {
                            showExitDialog();
                        } else {
                            dismissWaitingDialog();
                            finish();
                        }
                    }
                    String setWifiPasswordResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_5_1, s);
                    if (!TextUtils.isEmpty(setWifiPasswordResult)) {
                        if (!"SUCCESS".equalsIgnoreCase(setWifiPasswordResult)) {
                            showExitDialog();
                        } else {
                            dismissWaitingDialog();
                            finish();
                        }
                    }
                } else {
                    // When the switch is turned off, this is the only key written, so this block
                    // ends that path. On success, the screen finishes after the delay in
                    // finishAfterDelay.
                    String guestWifiEnabled = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_6_2, s);
                    if (!TextUtils.isEmpty(guestWifiEnabled)) {
                        Log.i("guestwifi", "geustWifiEnabled " + guestWifiEnabled);
                        if (!"SUCCESS".equalsIgnoreCase(guestWifiEnabled)) {
                            showExitDialog();
                        } else {
                            finishAfterDelay();
                        }
                    }
                    String geustWifiSsid = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_0, s);
                    if (!TextUtils.isEmpty(geustWifiSsid)) {
                        mEtWifiName.setText(geustWifiSsid);
                    }
                    String geustWifiPassword = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_1, s);
                    if (!TextUtils.isEmpty(geustWifiPassword)) {
                        mEtWifiPassword.setText(geustWifiPassword);
                        dataLoaded = true;
                    } else if (s.contains("\"" + VersionConstants.VERSION_1_6_1 + "\"")) {    //can be null
                        mCbNoGuestPassword.setChecked(true);
                        dataLoaded = true;
                    }
                    // Failure here only shows the dialog; success is left to the password and
                    // switch results.
                    String setWifiNameResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_6_0, s);
                    if (!TextUtils.isEmpty(setWifiNameResult)) {
                        Log.i("guestwifi", "setWifiNameResult " + setWifiNameResult);
                        if (!"SUCCESS".equalsIgnoreCase(setWifiNameResult)) {
                            showExitDialog();
                        }
                    }
                    String setWifiPasswordResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_6_1, s);
                    if (!TextUtils.isEmpty(setWifiPasswordResult)) {
                        Log.i("guestwifi", "setWifiPasswordResult " + setWifiPasswordResult);
                        if (!"SUCCESS".equalsIgnoreCase(setWifiPasswordResult)) {
                            showExitDialog();
                        } else {
                            finishAfterDelay();
                        }
                    }

                    // A "1" sends a second read for the minutes value, which comes back through
                    // the block below. Any other non-empty value shows the not-limited text.
                    String timeLimitSwitch = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_4, s);
                    if (!TextUtils.isEmpty(timeLimitSwitch)) {
                        if ("1".equals(timeLimitSwitch)) {
                            timeLimitEnabled = true;
                            wifiRequester.getProperty(VersionConstants.VERSION_1_6_5);
                        } else {
                            timeLimitEnabled = false;
                            mTimeLimit.setInfo(R.string.internet_setting_time_not_limit);
                        }
                    }

                    // This local shadows the field, but applyTimeLimit writes the field. The catch
                    // falls back to the not-limited text if applying throws.
                    String timeLimitValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_5, s);
                    if (!TextUtils.isEmpty(timeLimitValue)) {
                        try {
                            applyTimeLimit(timeLimitValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTimeLimit.setInfo(R.string.internet_setting_time_not_limit);
                        }
                    }

                    // Same pattern as the time limit: a "1" triggers a read of the amount, and
                    // anything else shows not-limited.
                    String dataLimitSwitch = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_SWITCH_OTHER, s);
                    if (!TextUtils.isEmpty(dataLimitSwitch)) {
                        if ("1".equals(dataLimitSwitch)) {
                            dataLimitEnabled = true;
                            wifiRequester.getProperty(VersionConstants.VERSION_1_6_8);
                        } else {
                            dataLimitEnabled = false;
                            mDataLimit.setInfo(R.string.internet_setting_data_not_limit);
                        }
                    }

                    String dataLimitValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_8, s);
                    if (!TextUtils.isEmpty(dataLimitValue)) {
                        applyDataLimit(dataLimitValue);
                    }
                }
            }
        });
        // A null value list asks for a read with no argument. Guest limit switches are only
        // requested when the device supports them.
        LinkedHashMap<String, List<String>> getPropCmd = new LinkedHashMap<>();
        if (isGuest) {
            if (supportTimeLimit) {
                getPropCmd.put(VersionConstants.VERSION_1_6_4, null);
            }
            if (supportDataLimit) {
                getPropCmd.put(VersionConstants.VERSION_SWITCH_OTHER, null);
            }
            getPropCmd.put(VersionConstants.VERSION_1_6_0, null);
            getPropCmd.put(VersionConstants.VERSION_1_6_1, null);
        } else {
            getPropCmd.put(VersionConstants.VERSION_1_5_0, null);
            getPropCmd.put(VersionConstants.VERSION_1_5_1, null);
            getPropCmd.put(VersionConstants.VERSION_1_5_8, null);
        }
        wifiRequester.accessProperties(true, getPropCmd);
    }

    /**
     * Waits 1000 ms before closing the dialog and the screen. onDestroy removes the runnable if
     * the activity goes away first.
     */
    private void finishAfterDelay() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                finish();
            }
        }, 1000);
    }

    /**
     * The guard stops several failures in one reply from stacking dialogs. Confirming always
     * finishes the activity.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new SingleButtonDialog(this);
        exitDialog.setTitle(R.string.internet_setting_failed);
        exitDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        exitDialog.show();
    }

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIntenetSettingEvent(RefreshEvent event) {
        // 4: time limit changed, 7: data limit changed
        switch (event.type) {
            case 4:
                applyTimeLimit(event.data);
                break;
            case 7:
                applyDataLimit(event.data);
                break;
        }
    }

    /**
     * The parsed value is stored as it arrives (kb) and only the displayed copy is scaled. For
     * example, "2048" gives 2048 × 1024 = 2,097,152 for formatSize, and the two returned parts are
     * joined for display. Zero or negative shows not-limited.
     */
    private void applyDataLimit(String value) {
        //kb
        dataLimitBytes = NumberUtils.parseLongSafe(value);
        if (dataLimitBytes > 0) {
            String[] format = ByteSizeUtils.formatSize(dataLimitBytes * 1024);
            mDataLimit.setInfo(format[0] + format[1]);
        } else {
            mDataLimit.setInfo(R.string.internet_setting_data_not_limit);
        }
    }

    /**
     * There is no zero check here, unlike applyDataLimit; DurationUtils formats whatever minute
     * count is parsed.
     */
    private void applyTimeLimit(String value) {
        //min
        timeLimitValue = NumberUtils.parseIntSafe(value);
        mTimeLimit.setInfo(DurationUtils.formatMinutes(this, timeLimitValue));
    }

    /**
     * Refreshing only when the keyboard closes keeps the tip from turning red while the user is
     * still typing.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        if (!keyboardVisible) {
            updatePasswordTip();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TIME_LIMIT) {
            if (!supportTimeLimit) {
                return;
            }
            wifiRequester.getProperty(VersionConstants.VERSION_1_6_4);
        } else if (requestCode == REQUEST_CODE_DATA_LIMIT) {
            if (!supportDataLimit) {
                return;
            }
            wifiRequester.getProperty(VersionConstants.VERSION_SWITCH_OTHER);
        }
    }

}
