/*
 * Lets the user view, switch on or off, and edit a data usage limit (a period plus a size) on a
 * connected device through a LocalConnectClient, in one of three protocol variants picked by the
 * intent's "type" extra. onCreate binds views, fills the screen from the intent, then creates the
 * client whose single response listener handles every reply. Toggling the switch sends a switch
 * property; a successful reply triggers queryLimit, whose read reply fills the size and period
 * fields. Confirming the Done button sends the limit, and a successful set reply posts a
 * RefreshEvent, returns RESULT_OK and finishes.
 */
package com.transsion.dorrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.DataLimitBean;
import com.transsion.dorrezo.view.CommonSettingItemView;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import modules.client.core.widget.picker.OptionsPicker;
import modules.picker.view.listener.OptionsSelectListener;
import app.device.helper.DecimalInputFilter;
import app.device.helper.SoftKeyboardDetector;
import app.model.bean.RefreshEvent;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import app.util.ByteSizeUtils;
import app.util.DurationUtils;
import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataLimitActivity extends BaseActivity implements SoftKeyboardDetector.KeyboardListener {

    @BindView(R.id.limit_switch_title)
    public TextView mLimitSwitchTitle;
    @BindView(R.id.device_intercept_remind)
    public TextView mdeviceInterceptRemind;
    @BindView(R.id.setting_period)
    public CommonSettingItemView mSettingPeriod;
    @BindView(R.id.setting_done)
    public TextView mTvSettingDone;
    @BindView(R.id.setting_term)
    public TextView mTvSettingTerm;
    @BindView(R.id.setting_Limit_value)
    public EditText mEtSettingLimitValue;
    @BindView(R.id.setting_unit)
    public TextView mTvSettingUnit;
    @BindView(R.id.tv_max_value_reminder)
    public TextView mTvMaxValueReminder;
    @BindView(R.id.on_off_switch)
    public SwitchCompat onOffSwitchCompat;
    @BindView(R.id.limit_edit_time_layout)
    public ConstraintLayout mLimitEditTimeLayout;

    /**
     * The three type codes choose which protocol keys queryLimit, submitLimit and
     * submitSwitchState use; TYPE_W09_W07 also hides the period row and sends no period.
     */
    private static final int TYPE_T1 = 1;
    private static final int TYPE_AP = 2;
    private static final int TYPE_W09_W07 = 3;
    public int type;
    public ArrayList<String> periodOptions;
    /**
     * Index into periodOptions, 0 to 2, matching getPeriodCode; it can be -1 when indexOf finds no
     * matching label.
     */
    public int periodIndex;
    public LocalConnectClient dataLimitApi;
    public SingleButtonDialog loadingDialog;
    public String mac;
    public SoftKeyboardDetector keyboardHelper;

    /**
     * Mirrors the switch; applyLimit reads it to decide between sending the switch or the limit.
     */
    public boolean switchOn;

    /**
     * Opens the screen in TYPE_T1 mode with the current period code and limit in KB, using TYPE_T1
     * (1) as the request code.
     */
    public static void launchWithPeriod(Activity activity,boolean switchOn, String time, long datalimit) {
        if (activity != null) {
            Intent intent = new Intent(activity, DataLimitActivity.class);
            intent.putExtra("type", TYPE_T1);
            intent.putExtra("period", time);
            intent.putExtra("dataSize", datalimit);
            intent.putExtra("isSwitchOn",switchOn);
            activity.startActivityForResult(intent, TYPE_T1);
        }
    }

    /**
     * Opens the screen in TYPE_W09_W07 mode with no period extra, so the period row stays hidden.
     */
    public static void launchWithoutPeriod(Activity activity,boolean switchOn, long datalimit) {
        if (activity != null) {
            Intent intent = new Intent(activity, DataLimitActivity.class);
            intent.putExtra("type", TYPE_W09_W07);
            intent.putExtra("isSwitchOn",switchOn);
            intent.putExtra("dataSize", datalimit);

            activity.startActivityForResult(intent, TYPE_AP);
        }
    }



    /**
     * Enables Done only when the entered number compares greater than zero; showError decides
     * whether the size error text is shown or the reminder is hidden.
     */
    public final void refreshSettingState(boolean showError) {
        String errorText = "";
        boolean enableSetting = true;
        // An empty field or "0.00" counts as not above zero here, so Done is disabled for both.
        if (NumberUtils.compareNumbers(mEtSettingLimitValue.getText().toString(), "0") <= 0) {
            if (showError) {
                errorText = getString(R.string.data_device_limitation_size_setting_error);
            }
            enableSetting = false;
        }
        mTvSettingDone.setEnabled(enableSetting);
        if (!TextUtils.isEmpty(errorText)) {
            mTvMaxValueReminder.setVisibility(View.VISIBLE);
            mTvMaxValueReminder.setText(errorText);
        } else {
            mTvMaxValueReminder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Serialises limit and period into DataLimitBean JSON for the RefreshEvent payload; any
     * serialisation exception yields an empty string.
     */
    public final String toDataLimitJson(long limitKb, String period) {
        try {
            DataLimitBean dataLimitInfo = new DataLimitBean();
            dataLimitInfo.datalimit = limitKb;
            dataLimitInfo.time = period;
            return JSON.toJSONString(dataLimitInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Calling this also re-runs refreshSettingState(false), so it resets the Done state and hides
     * the reminder as a side effect.
     */
    public final long getLimitSize() {
        refreshSettingState(false);
        // Number and unit are joined before parsing, for example "1.5" and "GB" become "1.5GB",
        // and the result is in KB.
        return ByteSizeUtils.parseSizeToKb(mEtSettingLimitValue.getText().toString() + mTvSettingUnit.getText().toString());
    }

    /**
     * Index 0, 1 and 2 give "D", "W" and "M", the same order initFromIntent builds periodOptions
     * in; any other index, including -1, falls back to "D".
     */
    public final String getPeriodCode() {
        if (this.periodIndex == 0) {
            return "D";
        } else if (this.periodIndex == 1) {
            return "W";
        } else if (this.periodIndex == 2) {
            return "M";
        }
        return "D";
    }

    /**
     * Sends the read request for the current type; the reply comes back asynchronously in
     * onRequestSuccess, which fills the fields.
     */
    public final void queryLimit() {
        if (this.type == TYPE_T1){
            this.dataLimitApi.getProperty(VersionConstants.DATA_LIMIT);
        } else if (this.type == TYPE_AP) {
            List<String> val = new ArrayList<>();
            val.add(this.mac);
            this.dataLimitApi.doAction(VersionConstants.GET_DEVICE_DATA_LIMIT, val);
        } else if (this.type == TYPE_W09_W07){
            this.dataLimitApi.getProperty(VersionConstants.DATA_LIMIT_OTHER);
        }
    }


    /**
     * Only updates local state; nothing is sent until Done is confirmed.
     */
    public final void showPeriodPicker() {
        OptionsPicker<String> periodPicker = new OptionsPicker<>();
        periodPicker.showPicker(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                DataLimitActivity.this.periodIndex = option1;
                DataLimitActivity.this.mSettingPeriod.setInfo(DataLimitActivity.this.periodOptions.get(option1));
            }
        }, this.periodOptions, this.periodIndex);
    }

    /**
     * Must run after ButterKnife.bind because it touches bound views; it does not use
     * dataLimitApi, which is created later in onCreate.
     */
    public final void initFromIntent() {
        // Label order here defines the period index mapping used by getPeriodCode and the picker.
        this.periodOptions = new ArrayList<>();
        this.periodOptions.add(DurationUtils.getRepeatLabel(this, "D"));
        this.periodOptions.add(DurationUtils.getRepeatLabel(this, "W"));
        this.periodOptions.add(DurationUtils.getRepeatLabel(this, "M"));
        if (getIntent() != null) {
            this.type = getIntent().getIntExtra("type", TYPE_T1);
            this.mac = getIntent().getStringExtra("mac");
            this.switchOn = getIntent().getBooleanExtra("isSwitchOn", false);
            long dataSizeTemp = getIntent().getLongExtra("dataSize", 0L);
            String periodTemp = getIntent().getStringExtra("period");

            if (this.type == TYPE_W09_W07){
                mSettingPeriod.setVisibility(View.GONE);
                if(this.switchOn){
                    mTvSettingTerm.setVisibility(View.VISIBLE);
                    mLimitEditTimeLayout.setVisibility(View.VISIBLE);
                    mTvSettingDone.setVisibility(View.VISIBLE);
                    String str = DurationUtils.getRepeatLabel(DataLimitActivity.this, periodTemp);
                    // The period stays hidden for this type, but periodIndex is still derived from
                    // the "period" extra, which launchWithoutPeriod never sets.
                    this.periodIndex = this.periodOptions.indexOf(str);
                }else{
                    mTvSettingTerm.setVisibility(View.GONE);
                    mLimitEditTimeLayout.setVisibility(View.GONE);
                    mTvSettingDone.setVisibility(View.GONE);
                }

            }else {
                if(this.switchOn){
                    mSettingPeriod.setVisibility(View.VISIBLE);
                    mTvSettingTerm.setVisibility(View.VISIBLE);
                    mLimitEditTimeLayout.setVisibility(View.VISIBLE);
                    mTvSettingDone.setVisibility(View.VISIBLE);
                    String timeLabel = DurationUtils.getRepeatLabel(DataLimitActivity.this, periodTemp);
                    this.periodIndex = this.periodOptions.indexOf(timeLabel);
                    this.mSettingPeriod.setInfo(timeLabel);
                }else{
                    mSettingPeriod.setVisibility(View.GONE);
                    mTvSettingTerm.setVisibility(View.GONE);
                    mLimitEditTimeLayout.setVisibility(View.GONE);
                    mTvSettingDone.setVisibility(View.GONE);
                }
            }



            // setChecked here does not send anything, because the switch reacts only through
            // onClick, not through a checked-change listener.
            if(this.switchOn){
                setLimitValue(dataSizeTemp);
                onOffSwitchCompat.setChecked(true);
                refreshSettingState(false);
            }else{
                onOffSwitchCompat.setChecked(false);
            }

        }
    }

    /**
     * Rejects an empty field and a lone ".", which the number comparison could not treat as a
     * value.
     */
    public final boolean isValidInput(Editable input) {
        return !TextUtils.isEmpty(input) && !TextUtils.equals(input.toString(), ".");
    }

    /**
     * The limit is always sent in KB as a decimal string; TYPE_AP also prepends the mac and both
     * T1 and AP include the period code before the limit.
     */
    public final void submitLimit() {
        String limit = getLimitSize() + "";
        if (this.type == TYPE_T1){
            List<String> val = new ArrayList<>();
            val.add(getPeriodCode());
            val.add(limit);
            this.dataLimitApi.setProperty(VersionConstants.DATA_LIMIT, val);
        } else if (this.type == TYPE_AP) {
            List<String> val = new ArrayList<>();
            val.add(this.mac);
            val.add(getPeriodCode());
            val.add(limit);
            this.dataLimitApi.doAction(VersionConstants.SET_DEVICE_DATA_LIMIT, val);
        } else if (this.type == TYPE_W09_W07){
            List<String> val = new ArrayList<>();
            val.add(limit);
            this.dataLimitApi.setProperty(VersionConstants.DATA_LIMIT_OTHER, val);
        }

    }

    /**
     * The switch state goes out as "1" or "0"; any type other than T1 and AP uses the
     * VERSION_SWITCH_OTHER key.
     */
    public final void submitSwitchState(boolean switchOn){
        if (this.type == TYPE_T1) {
            List<String> val = new ArrayList<>();
            val.add(switchOn ? "1" : "0");
            this.dataLimitApi.setProperty(VersionConstants.DATA_LIMIT_SWITCH, val);
        } else if (this.type == TYPE_AP) {
            List<String> val = new ArrayList<>();
            val.add(switchOn ? "1" : "0");
            this.dataLimitApi.setProperty(VersionConstants.DEVICE_DATA_LIMIT_SWITCH, val);
        } else {
            List<String> val = new ArrayList<>();
            val.add(switchOn ? "1" : "0");
            this.dataLimitApi.setProperty(VersionConstants.VERSION_SWITCH_OTHER, val);
        }
    }

    /**
     * When the limit is off, confirming first turns the switch on; the success reply then calls
     * queryLimit rather than sending the edited limit.
     */
    public final void applyLimit() {
        if(!switchOn){
            submitSwitchState(true);
        }else{
            submitLimit();
        }
    }

    /**
     * Takes a size in KB; zero or negative leaves the field empty with a hint and Done disabled.
     */
    public final void setLimitValue(long value) {
        if (value > 0) {
            // KB to bytes for formatSize, for example 2048 KB becomes 2097152 bytes; index 0 of
            // the result goes to the field and index 1 to the unit label.
            long bytes = value * 1024;
            String[] valueUnit = ByteSizeUtils.formatSize(bytes);
            this.mEtSettingLimitValue.setText(valueUnit[0]);
            // Moves the cursor to the end of the restored number.
            this.mEtSettingLimitValue.setSelection(valueUnit[0].length());
            this.mTvSettingUnit.setText(valueUnit[1]);
        } else {
            this.mEtSettingLimitValue.setHint(R.string.data_device_limitation_size_empty);
            refreshSettingState(false);
        }
    }

    /**
     * Caps the digit count when a decimal point is deleted and keeps Done in step with each edit.
     */
    class SettingLimitTextWatcher implements TextWatcher {
        SettingLimitTextWatcher() {}

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            // Deleting the dot would leave more than 6 digits: keep only the first 6
            if (after == 0 && s.charAt(start) == '.' && s.length() - 1 > 6) {
                // For example, deleting the dot in "123456.78" (9 chars, 8 digits left) gives
                // "12345678", cut to "123456".
                String text = s.toString().replace(".", "");
                String subText = text.substring(0, 6);
                DataLimitActivity.this.mEtSettingLimitValue.setText(subText);
                DataLimitActivity.this.mEtSettingLimitValue.setSelection(subText.length());
            }
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            // Unlike refreshSettingState, this only checks that the text is non-empty and not a
            // lone ".", so "0" re-enables Done until the keyboard closes.
            DataLimitActivity.this.mTvSettingDone.setEnabled(DataLimitActivity.this.isValidInput(s));
        }
    }

    /**
     * Done always goes through this confirmation; only onConfirm acts, while cancel leaves the
     * dialog to close itself.
     */
    public final void showConfirmDialog(){
        if(type == TYPE_W09_W07){
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(DataLimitActivity.this);
        confirmDialog.setContentText(R.string.data_warn_limit_improvement);
        confirmDialog.setActionListener(new ActionDialog.ActionListener(){
            @Override
            public void onConfirm() {
                applyLimit();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * Creates a new dialog only when none is showing, so repeated failures do not stack dialogs;
     * every failed or non-"success" reply ends here.
     */
    public final void showLoadingDialog() {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new SingleButtonDialog(this);
            this.loadingDialog.setTitle(R.string.loading);
            this.loadingDialog.show();
        }
    }

    /**
     * Errors are shown only once the keyboard is hidden, so typing stays free of messages.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (!visible) {
            refreshSettingState(true);
        }
    }

    /**
     * Sends the new state at once, before changing any views; the editing rows are shown or hidden
     * locally without waiting for the reply.
     */
    public final void onSwitchChanged(boolean isChecked) {
        submitSwitchState(isChecked);
        switchOn = isChecked;
        if (isChecked) {
            if (this.type != TYPE_W09_W07) {
                mSettingPeriod.setVisibility(View.VISIBLE);
            }
            mTvSettingTerm.setVisibility(View.VISIBLE);
            mLimitEditTimeLayout.setVisibility(View.VISIBLE);
            mTvSettingDone.setVisibility(View.VISIBLE);
            // Reads the current limit now as well as after the switch reply, so the fields fill
            // even if the reply is slow.
            queryLimit();
        } else {
            mSettingPeriod.setVisibility(View.GONE);
            mTvSettingTerm.setVisibility(View.GONE);
            mLimitEditTimeLayout.setVisibility(View.GONE);
            mTvSettingDone.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the reminder's space in the layout.
            mTvMaxValueReminder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wired by the generated binding through debounced click listeners.
     */
    @OnClick({R.id.setting_period, R.id.setting_done, R.id.setting_unit, R.id.on_off_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_done: {
                showConfirmDialog();
                break;
            }
            case R.id.setting_period: {
                showPeriodPicker();
                break;
            }
            case R.id.on_off_switch:{
                // A SwitchCompat toggles itself before its click listener runs, so isChecked
                // already holds the new state.
                onSwitchChanged(onOffSwitchCompat.isChecked());
                break;
            }
            case R.id.setting_unit: {
                // Any unit other than "MB", including the fixed initial label, switches to "MB".
                if (TextUtils.equals("MB", this.mTvSettingUnit.getText())) {
                    this.mTvSettingUnit.setText("GB");
                } else {
                    this.mTvSettingUnit.setText("MB");
                }
                break;
            }
        }
    }

    /**
     * Order matters: bind views, set fixed texts, apply the intent, then attach the input filter
     * and watcher, so the intent's value is not re-checked by the watcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_limit);
        ButterKnife.bind(this);
        showTitleResId(R.string.data_device_limitation_switch_title);
        mTvSettingUnit.setText(R.string.data_device_limitation_unit_fixed_name);
        mTvSettingUnit.setTextColor(getColor(R.color.black));
        mLimitSwitchTitle.setText(R.string.data_device_limitation_switch_title);
        mdeviceInterceptRemind.setText(R.string.data_device_limitation_remind);
        initFromIntent();
        this.mEtSettingLimitValue.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        this.mEtSettingLimitValue.addTextChangedListener(new SettingLimitTextWatcher());
        // One listener serves all request types; each parser call returns empty when the response
        // is not of that kind, and the checks run in a fixed order.
        this.dataLimitApi = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response){
                // Reply to the T1 switch property: on success the limit is re-read only if the
                // switch is still on.
                String result = ProtocolResponseParser.getPropertySetResult(VersionConstants.DATA_LIMIT_SWITCH, response);
                if (!TextUtils.isEmpty(result)) {
                    if ("success".equalsIgnoreCase(result)) {
                        if (DataLimitActivity.this.onOffSwitchCompat.isChecked()) {
                            DataLimitActivity.this.queryLimit();
                        }
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                    // Set replies return early so a set reply does not reach the read and other
                    // set checks below.
                    return;
                }
                // Read replies do not return, so the code falls through to the set checks, which
                // return empty for a read reply.
                String jobj = ProtocolResponseParser.getPropertyReadValue(VersionConstants.DATA_LIMIT, response);
                if (TextUtils.isEmpty(jobj)) {
                    // AP reads the same period and limit through its query action.
                    jobj = ProtocolResponseParser.getActionParamOut(VersionConstants.GET_DEVICE_DATA_LIMIT, response);
                }
                if (!TextUtils.isEmpty(jobj)) {
                    long datalimit = 0;
                    String time = "";
                    try {
                        // A null bean gives period "" and limit 0, which leaves the field empty
                        // with the hint via setLimitValue.
                        DataLimitBean result1 = JSON.parseObject(jobj, DataLimitBean.class);
                        time = result1 != null ? result1.time : "";
                        datalimit = result1 != null ? result1.datalimit : 0;
                        String str = DurationUtils.getRepeatLabel(DataLimitActivity.this, time);
                        DataLimitActivity.this.periodIndex = DataLimitActivity.this.periodOptions.indexOf(str);
                        DataLimitActivity.this.mSettingPeriod.setInfo(str);
                        DataLimitActivity.this.setLimitValue(datalimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reply to the T1 limit set: on success the values are read back from the screen,
                // not from the reply.
                String limitResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.DATA_LIMIT, response);
                if (!TextUtils.isEmpty(limitResult)) {
                    if ("success".equalsIgnoreCase(limitResult)) {
                        long limit = DataLimitActivity.this.getLimitSize();
                        String time = DataLimitActivity.this.getPeriodCode();
                        EventBus.getDefault().post(new RefreshEvent(6, DataLimitActivity.this.toDataLimitJson(limit, time)));
                        // -1 is Activity.RESULT_OK; the empty Intent carries no data, and the
                        // caller gets the new values through the EventBus post.
                        DataLimitActivity.this.setResult(-1, new Intent());
                        DataLimitActivity.this.finish();
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                    return;
                }
                String limitSwitchResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.DEVICE_DATA_LIMIT_SWITCH, response);
                if (!TextUtils.isEmpty(limitSwitchResult)) {
                    if ("success".equalsIgnoreCase(limitSwitchResult)) {
                        if (DataLimitActivity.this.onOffSwitchCompat.isChecked()) {
                            DataLimitActivity.this.queryLimit();
                        }
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                    return;
                }
                String actionResult = ProtocolResponseParser.getActionParamOut(VersionConstants.SET_DEVICE_DATA_LIMIT, response);
                if (!TextUtils.isEmpty(actionResult)) {
                    if ("success".equalsIgnoreCase(actionResult)) {
                        long limit2 = DataLimitActivity.this.getLimitSize();
                        String time2 = DataLimitActivity.this.getPeriodCode();
                        EventBus.getDefault().post(new RefreshEvent(8, DataLimitActivity.this.toDataLimitJson(limit2, time2)));
                        DataLimitActivity.this.setResult(-1, new Intent());
                        DataLimitActivity.this.finish();
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                    return;
                }

                // The W09/W07 read value is a bare number in KB rather than JSON, so it is parsed
                // directly.
                String jValue = ProtocolResponseParser.getPropertyReadValue(VersionConstants.DATA_LIMIT_OTHER, response);
                if (!TextUtils.isEmpty(jValue)) {
                    long datalimit = NumberUtils.parseLongSafe(jValue);
                    DataLimitActivity.this.setLimitValue(datalimit);
                }

                String switchResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_SWITCH_OTHER, response);
                if (!TextUtils.isEmpty(switchResult)) {
                    if ("success".equalsIgnoreCase(switchResult)) {
                        if (DataLimitActivity.this.onOffSwitchCompat.isChecked()) {
                            DataLimitActivity.this.queryLimit();
                        }
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                    return;
                }

                // The W09/W07 success event carries only the limit in KB as a string, since that
                // variant has no period.
                String setResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.DATA_LIMIT_OTHER, response);
                if (!TextUtils.isEmpty(setResult)) {
                    if ("success".equalsIgnoreCase(setResult)) {
                        long limit = DataLimitActivity.this.getLimitSize();
                        EventBus.getDefault().post(new RefreshEvent(7, "" + limit));
                        DataLimitActivity.this.setResult(-1, new Intent());
                        DataLimitActivity.this.finish();
                    } else {
                        DataLimitActivity.this.showLoadingDialog();
                    }
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                e.printStackTrace();
                DataLimitActivity.this.showLoadingDialog();
            }
        });
        // The detector calls onKeyboardVisibilityChanged on this activity and is detached in
        // onDestroy.
        this.keyboardHelper = new SoftKeyboardDetector();
        this.keyboardHelper.attach(this.mEtSettingLimitValue);
        this.keyboardHelper.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no reply reaches views of a destroyed activity.
        this.dataLimitApi.cancel();
        this.keyboardHelper.detach(this.mEtSettingLimitValue);
    }
}
