/*
 * Edits an online time limit in one of three modes picked by the "type" extra: modes 1 and 2 pair
 * a day, week or month period with a duration in minutes (mode 2 also targets a MAC), and mode 3
 * has a duration only. The launch helpers pack the extras, and initFromIntent reads them into the
 * form. Toggling the switch sends the on/off state; when that succeeds with the switch on,
 * requestLimitStatus reads the current limit, and the one shared listener writes it back through
 * applyDuration. Done opens a confirm dialog that saves the limit; on success a RefreshEvent is
 * posted and the screen finishes with RESULT_OK, while any failure or non-"success" reply shows a
 * timeout dialog.
 */
package com.transsion.dorrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import app.device.helper.SoftKeyboardDetector;
import app.util.DurationUtils;
import app.util.NumberUtils;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import modules.client.core.widget.picker.OptionsPicker;
import modules.picker.view.listener.OptionsSelectListener;
import app.model.bean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the keyboard listener so the done button and reminder are re-checked each time the
 * soft keyboard closes.
 */
public class OnlineTimeLimitActivity extends BaseActivity implements SoftKeyboardDetector.KeyboardListener{

    /**
     * Holds the number the user types, in the unit currently tagged on mTvSettingUnit. Input is
     * numeric and capped at five characters.
     */
    @BindView(R.id.time_limit_value_et)
    EditText mEtSettingLimitValue;
    @BindView(R.id.common_setting_item_period)
    CommonSettingItemView mSettingPeriod;
    @BindView(R.id.tv_max_value_reminder)
    TextView mTvMaxValueReminder;
    /**
     * Its checked state is read by the response listener to decide whether a successful switch
     * change should be followed by a read of the current limit.
     */
    @BindView(R.id.setting_time_limited_on_off)
    SwitchCompat onOffSwitchCompat;
    /**
     * Container for the value field and unit. It is hidden whenever the limit is off.
     */
    @BindView(R.id.next_add_quantitative_bg)
    ConstraintLayout timeLimitEditTimeLayout;
    @BindView(R.id.tv_setting_unit)
    TextView mTvSettingUnit;
    @BindView(R.id.tv_setting_term)
    TextView mTvSettingTerm;
    @BindView(R.id.tv_setting_done)
    TextView mTvSettingDone;

    /**
     * Defaults to 1 when the extra is absent. It selects the protocol key in saveSwitchState,
     * saveLimit and requestLimitStatus, and it controls whether the period row and period maximums
     * apply.
     */
    private int type; //1-mobile limit, 2-device limit  3-router limit
    /**
     * Set only by launchMacLimit. It is sent as the first parameter of the type 2 save and read
     * actions.
     */
    private String mac;
    /**
     * Starts from the "isSwitchOn" extra and is updated by onSwitchToggled. submitLimit uses it to
     * choose between sending the switch-on state and sending the limit.
     */
    private boolean switchOn;
    /**
     * Index into periodOptions: 0 day, 1 week, 2 month. It is -1 when a period label is not found,
     * or when type 3 has no period. It drives getPeriodCode and the maximum checks in
     * updateDoneState.
     */
    private int periodIndex;
    /**
     * One client shared by every request on this screen. Its single listener below handles all
     * replies.
     */
    private LocalConnectClient presenter;
    private SoftKeyboardDetector keyboardHelper;
    /**
     * Labels in the order day, week, month. This order must match the index tests in getPeriodCode
     * and updateDoneState.
     */
    private ArrayList<String> periodOptions;
    /**
     * Timeout tip dialog, kept so that a second failure does not open another one while the first
     * is still showing.
     */
    private SingleButtonDialog loadingDialog;

    /**
     * Opens the screen in mode 1 with request code 10. A null activity does nothing. The value is
     * in minutes, as applyDuration reads it.
     */
    public static void launchPeriodLimit(Activity activity, boolean switchOn, String period, int value) {
        if (activity != null){
            Intent intent = new Intent(activity, OnlineTimeLimitActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("period", period);
            intent.putExtra("duration", value);
            intent.putExtra("isSwitchOn", switchOn);
            activity.startActivityForResult(intent, 10);
        }
    }

    /**
     * Opens the screen in mode 2 for one MAC, with request code 30.
     */
    public static void launchMacLimit(Activity activity, String mac, boolean switchOn, String period, int value) {
        if (activity != null){
            Intent intent = new Intent(activity, OnlineTimeLimitActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("mac", mac);
            intent.putExtra("period", period);
            intent.putExtra("duration", value);
            intent.putExtra("isSwitchOn", switchOn);
            activity.startActivityForResult(intent, 30);
        }
    }

    /**
     * Opens mode 3. No period extra is passed, so initFromIntent hides the period row and sets
     * periodIndex to -1.
     */
    public static void launchDurationLimit(Activity activity, boolean switchOn, int value) {
        if (activity != null){
            Intent intent = new Intent(activity, OnlineTimeLimitActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("isSwitchOn", switchOn);
            intent.putExtra("duration", value);
            activity.startActivityForResult(intent, WlanDetailSettingsActivity.REQUEST_CODE_TIME_LIMIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_time_limit);
        // Views must be bound before initFromIntent and the listeners below touch them.
        ButterKnife.bind(this);
        showTitleResId(R.string.online_time_limit_title);
        mEtSettingLimitValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTvSettingUnit.setTextColor(getColor(R.color.text_setting_value));
        // Hours is the starting unit. applyDuration may switch it to minutes when the received
        // value is not a whole number of hours.
        setUnit(R.string.text_limit_unit_hour, "h");
        initFromIntent();
        mEtSettingLimitValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        mEtSettingLimitValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on a pure insertion (count 0) when the character at the cursor is '.' and
                // the text is longer than six characters. It removes every dot and keeps the first
                // five characters, then moves the caret to the end. Example: "12.3456" becomes
                // "123456" and then "12345".
                if(count==0 && s.charAt(start) == '.' && (s.length() - 1) > 5) {
                    String tempStr = s.toString().replace(".", "");
                    tempStr = tempStr.substring(0, 5);
                    mEtSettingLimitValue.setText(tempStr);
                    mEtSettingLimitValue.setSelection(tempStr.length());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // First check only: the text must be non-empty, not ".", and parse to a positive
                // number. updateDoneState later applies the period maximums and can override this.
                mTvSettingDone.setEnabled(checkInputValid(editable));
            }
        });

        presenter = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String result) {
                // Dispatch the response by the protocol key it answers
                String resultStr = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_3_3, result);
                // Each block tests the reply against one protocol key. Set and action results
                // return once matched. The three read blocks do not return, so the keys after them
                // are still tested.
                if (!TextUtils.isEmpty(resultStr)) {
                    // A case-insensitive "success" on the mode 1 switch key re-reads the limit
                    // only while the switch is on. Any other non-empty result shows the timeout
                    // dialog.
                    if ("success".equalsIgnoreCase(resultStr)) {
                        if (onOffSwitchCompat.isChecked()) {
                            //refresh
                            requestLimitStatus();
                        }
                    } else {
                        showProgressDialog();
                    }
                    return;
                }

                // Reply to the mode 1 limit save from saveLimit.
                resultStr = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_3_4, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    if ("success".equalsIgnoreCase(resultStr)) {
                        // The event payload is rebuilt from the form, not taken from the reply.
                        // For example, 2 h with a week period gives {"duration":"120","time":"W"}.
                        String duration = getDurationMinutes();
                        String period = getPeriodCode();
                        EventBus.getDefault().post(new RefreshEvent(3,
                                buildLimitJson(duration, period)));
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        showProgressDialog();
                    }
                    return;
                }


                // Mode 1 read: a JSON object with a "time" period code and a "duration" in
                // minutes. If the label is not one of periodOptions, periodIndex becomes -1. Parse
                // errors are printed, and the form is left as it was.
                resultStr = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_4, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    try {
                        JSONObject resultJson = JSON.parseObject(resultStr);
                        String period = resultJson.getString("time");
                        int duration = resultJson.getIntValue("duration");
                        String label = DurationUtils.getRepeatLabel(OnlineTimeLimitActivity.this, period);
                        int index = periodOptions.indexOf(label);
                        periodIndex = index;
                        mSettingPeriod.setInfo(label);
                        applyDuration(duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Reply to the mode 2 switch change. It is handled the same way as in mode 1.
                resultStr = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_3_9, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    if ("success".equalsIgnoreCase(resultStr)) {
                        if (onOffSwitchCompat.isChecked()) {
                            requestLimitStatus();
                        }
                    } else {
                        showProgressDialog();
                    }
                    return;
                }

                // Reply to the mode 2 save action. On success it posts RefreshEvent 5 with the
                // same JSON shape that mode 1 uses.
                resultStr = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_6_2, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    if ("success".equalsIgnoreCase(resultStr)) {
                        String duration = getDurationMinutes();
                        String period = getPeriodCode();
                        EventBus.getDefault().post(new RefreshEvent(5,
                                buildLimitJson(duration, period)));
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        showProgressDialog();
                    }
                    return;
                }

                // Reply to the mode 2 read action. It is applied to the period row and the value
                // field in the same way as the mode 1 read.
                resultStr = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_8_2, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject resultJson = JSON.parseObject(resultStr);
                    String period = resultJson.getString("time");
                    int duration = resultJson.getIntValue("duration");
                    String label = DurationUtils.getRepeatLabel(OnlineTimeLimitActivity.this, period);
                    int index = periodOptions.indexOf(label);
                    periodIndex = index;
                    mSettingPeriod.setInfo(label);
                    applyDuration(duration);
                }

                // Reply to the mode 3 switch change.
                resultStr = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_6_4, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    if ("success".equalsIgnoreCase(resultStr)) {
                        if (onOffSwitchCompat.isChecked()) {
                            //refresh
                            requestLimitStatus();
                        }
                    } else {
                        showProgressDialog();
                    }
                    return;
                }

                // Mode 3 read: the value is a plain integer number of minutes.
                resultStr = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_5, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    int value = NumberUtils.parseIntSafe(resultStr);
                    applyDuration(value);
                }

                // Reply to the mode 3 save. RefreshEvent 4 carries only the minutes string, with
                // no period.
                resultStr = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_6_5, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    if ("success".equalsIgnoreCase(resultStr)) {
                        EventBus.getDefault().post(new RefreshEvent(4,
                                getDurationMinutes()));
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        showProgressDialog();
                    }
                    return;
                }

            }

            @Override
            public void onRequestFail(Exception e) {
                // Any transport failure shows the same timeout dialog as a non-"success" reply.
                showProgressDialog();
            }
        });

        // Watches the value field for keyboard visibility. The detector is detached in onDestroy.
        keyboardHelper = new SoftKeyboardDetector();
        keyboardHelper.attach(mEtSettingLimitValue);
        keyboardHelper.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
        keyboardHelper.detach(mEtSettingLimitValue);
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean opened) {
        if (!opened) {
            // Passing true means an empty or zero value shows the "duration empty" reminder once
            // the keyboard is closed.
            updateDoneState(true);
        }
    }

    @OnClick({R.id.common_setting_item_period, R.id.tv_setting_done, R.id.setting_time_limited_on_off, R.id.tv_setting_unit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_setting_item_period:
                showPeriodPicker();
                break;
            case R.id.tv_setting_unit:
                // A missing tag counts as hours. Switching units does not convert the typed
                // number, so "2" in hours (120 minutes) becomes "2" minutes.
                String currentUnit = mTvSettingUnit.getTag() == null ? "h" : mTvSettingUnit.getTag().toString();
                if (TextUtils.equals(currentUnit, "min")) {
                    setUnit(R.string.text_limit_unit_hour, "h");
                } else {
                    setUnit(R.string.text_limit_unit_min, "min");
                }
                updateDoneState(true);
                break;
            case R.id.setting_time_limited_on_off:
                // The switch has already flipped when the click arrives, so isChecked gives the
                // new state.
                if (onOffSwitchCompat.isChecked()) {
                    onSwitchToggled(true);
                } else {
                    onSwitchToggled(false);
                }
                break;
            case R.id.tv_setting_done:
                showConfirmDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Sends the new switch state first. When turned on, it shows the editing rows (the period row
     * only for modes 1 and 2) and asks for the current limit. When turned off, it hides them; the
     * reminder is made INVISIBLE so it keeps its space.
     */
    private void onSwitchToggled(boolean on) {
        switchOn = on;
        saveSwitchState(on);
        if(on) {
            if (type != 3) {
                mSettingPeriod.setVisibility(View.VISIBLE);
            }else{
                mSettingPeriod.setVisibility(View.GONE);
            }
            mTvSettingTerm.setVisibility(View.VISIBLE);
            timeLimitEditTimeLayout.setVisibility(View.VISIBLE);
            mTvSettingDone.setVisibility(View.VISIBLE);
            mTvMaxValueReminder.setVisibility(View.VISIBLE);
            requestLimitStatus();
        }else {
            mSettingPeriod.setVisibility(View.GONE);
            mTvSettingTerm.setVisibility(View.GONE);
            timeLimitEditTimeLayout.setVisibility(View.GONE);
            mTvSettingDone.setVisibility(View.GONE);
            mTvMaxValueReminder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The value is in minutes. Whole hours are shown in hours, so 180 shows "3" h and 90 shows
     * "90" min. Zero or a negative value leaves the text as it is and only sets the hint. The done
     * state is then re-checked without the empty reminder.
     */
    private void applyDuration(int value) {
        if (value > 0) {
            if (value % 60 == 0) {
                mEtSettingLimitValue.setText(NumberUtils.formatFloat(value / 60));
                setUnit(R.string.text_limit_unit_hour, "h");
            } else {
                mEtSettingLimitValue.setText(NumberUtils.formatFloat(value));
                setUnit(R.string.text_limit_unit_min, "min");
            }
            mEtSettingLimitValue.setSelection(mEtSettingLimitValue.getText().length());
        } else {
            mEtSettingLimitValue.setHint(R.string.switch_off_limit_tips);
        }

        updateDoneState(false);
    }

    /**
     * Mode 3 needs only a positive value. Modes 1 and 2 cap the minutes by period: day 1440
     * (24×60), week 10080 (7×1440), month 44640 (31×1440). Example: a week period with 170 h gives
     * 10200 minutes, which is over 10080, so done is disabled and the reminder turns red.
     */
    private void updateDoneState(boolean remindEmpty) {
        boolean validDuration = true;
        String durationStr = getDurationMinutes();
        String hint = "";
        if (type == 3) {
            validDuration = NumberUtils.compareNumbers(durationStr, "0") > 0;
            if (remindEmpty && !validDuration) {
                hint = getString(R.string.limit_duration_empty);
            }
        } else {
            boolean positive = NumberUtils.compareNumbers(durationStr, "0") > 0;
            int durationInt = NumberUtils.parseIntSafe(durationStr);
            // The period checks run when the value is positive, or when the empty reminder is not
            // requested. Otherwise only the empty hint is shown.
            if (positive || !remindEmpty) {
                if (periodIndex == 0) {
                    if (1440 < durationInt) {
                        validDuration = false;
                    }
                    hint = getString(R.string.limit_day_max_reminder);
                } else if (periodIndex == 1) {
                    if (10080 < durationInt) {
                        validDuration = false;
                    }
                    hint = getString(R.string.limit_week_max_reminder);
                } else if (periodIndex == 2) {
                    if (44640 < durationInt) {
                        validDuration = false;
                    }
                    hint = getString(R.string.limit_month_max_reminder);
                } else {
                    // An index outside 0 to 2 has no maximum and no hint.
                    validDuration = positive;
                }
            } else {
                hint = getString(R.string.limit_duration_empty);
                validDuration = positive;
            }
        }

        // This overrides the enabled state set by the text watcher.
        mTvSettingDone.setEnabled(validDuration);

        if (TextUtils.isEmpty(hint)) {
            mTvMaxValueReminder.setVisibility(View.INVISIBLE);
        } else {
            mTvMaxValueReminder.setVisibility(View.VISIBLE);
            mTvMaxValueReminder.setText(hint);
            mTvMaxValueReminder.setTextColor(getColor(validDuration ? R.color.text_content : R.color.color_FF0031));
        }

    }

    /**
     * Sends one parameter, "1" or "0". Mode 1 uses VERSION_1_3_3, mode 2 uses VERSION_1_3_9, and
     * any other type uses VERSION_1_6_4.
     */
    private void saveSwitchState(boolean on) {
        List<String> params;
        String action = "";
        if (type == 1) {
            params = new ArrayList<>();
            params.add(on ? "1" : "0");
            action = VersionConstants.VERSION_1_3_3;
            presenter.setProperty(action, params);
        } else if (type == 2) {
            params = new ArrayList<>();
            params.add(on ? "1" : "0");
            action = VersionConstants.VERSION_1_3_9;
            presenter.setProperty(action, params);
        } else {
            params = new ArrayList<>();
            params.add(on ? "1" : "0");
            action = VersionConstants.VERSION_1_6_4;
            presenter.setProperty(action, params);
        }
    }

    /**
     * The parameter order is fixed by mode: [period, minutes] as a property for mode 1, [mac,
     * period, minutes] as an action for mode 2, and [minutes] as a property for mode 3. Any other
     * type sends nothing.
     */
    private void saveLimit() {
        String value = getDurationMinutes();
        List<String> limitParams;
        String action = "";
        if (type == 1) {
            limitParams = new ArrayList<String>();
            String period = getPeriodCode();
            limitParams.add(period);
            limitParams.add(value);
            action = VersionConstants.VERSION_1_3_4;
            presenter.setProperty(action, limitParams);
        } else if (type == 2) {
            limitParams = new ArrayList<String>();
            limitParams.add(mac);
            String period = getPeriodCode();
            limitParams.add(period);
            limitParams.add(value);
            action = VersionConstants.VERSION_1_3_6_2;
            presenter.doAction(action, limitParams);
        } else if (type == 3) {
            limitParams = new ArrayList<String>();
            limitParams.add(value);
            action = VersionConstants.VERSION_1_6_5;
            presenter.setProperty(action, limitParams);
        }
    }

    /**
     * Converts the field to a minutes string. Empty text gives "0", "5" in hours gives "300", and
     * "45" in minutes is returned as typed.
     */
    private String getDurationMinutes() {
        String valueStr = mEtSettingLimitValue.getText().toString();
        String timeUnit = mTvSettingUnit.getTag() == null ? "h" : mTvSettingUnit.getTag().toString();

        if (TextUtils.isEmpty(valueStr)) {
            valueStr = "0";
        } else {
            if (TextUtils.equals(timeUnit, "h")) {
                int hour = NumberUtils.parseIntSafe(valueStr);
                int min = 60 * hour;
                valueStr = min + "";
            }
        }
        return valueStr;
    }

    /**
     * Mode 2 reads through an action that takes the MAC. The other modes read a property.
     */
    private void requestLimitStatus() {
        String action = "";
        if (type == 1) {
            action = VersionConstants.VERSION_1_3_4;
            presenter.getProperty(action);
        } else if (type == 2) {
            List<String> macs = new ArrayList<String>();
            macs.add(mac);
            action = VersionConstants.VERSION_1_3_8_2;
            presenter.doAction(action, macs);
        } else if (type == 3) {
            action = VersionConstants.VERSION_1_6_5;
            presenter.getProperty(action);
        }
    }

    /**
     * The tag is the unit flag that getDurationMinutes and the unit click read back. The text is
     * only the visible label.
     */
    private void setUnit(int unitResId, String unitFlag) {
        mTvSettingUnit.setText(unitResId);
        mTvSettingUnit.setTag(unitFlag);
    }

    private void initFromIntent() {
        // The options must exist before the period lookups below index into them.
        periodOptions = new ArrayList<>();
        periodOptions.add(getResources().getString(R.string.tx_protection_day_unit));
        periodOptions.add(getResources().getString(R.string.tx_protection_weak_unit));
        periodOptions.add(getResources().getString(R.string.tx_protection_month_unit));

        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            mac = getIntent().getStringExtra("mac");
            switchOn = getIntent().getBooleanExtra("isSwitchOn", false);
            int duration = getIntent().getIntExtra("duration", 0);
            String period = getIntent().getStringExtra("period");

            if (type == 3) {
                if (switchOn) {
                    mTvSettingTerm.setVisibility(View.VISIBLE);
                    timeLimitEditTimeLayout.setVisibility(View.VISIBLE);
                    mTvSettingDone.setVisibility(View.VISIBLE);
                    // With no period, mode 3 keeps periodIndex at -1, so updateDoneState checks
                    // only positivity and getPeriodCode falls back to "D".
                    if (TextUtils.isEmpty(period)) {
                        mSettingPeriod.setVisibility(View.GONE);
                        periodIndex = -1;
                    } else {
                        String label = DurationUtils.getRepeatLabel(this, period);
                        int index = periodOptions.indexOf(label);
                        periodIndex = index;
                    }
                } else {
                    mTvSettingTerm.setVisibility(View.GONE);
                    timeLimitEditTimeLayout.setVisibility(View.GONE);
                    mTvSettingDone.setVisibility(View.GONE);
                }
            } else {
                if (switchOn) {
                    mSettingPeriod.setVisibility(View.VISIBLE);
                    mTvSettingTerm.setVisibility(View.VISIBLE);
                    timeLimitEditTimeLayout.setVisibility(View.VISIBLE);
                    mTvSettingDone.setVisibility(View.VISIBLE);
                    // The received period code is mapped to a label and then to its index. A label
                    // that is not in periodOptions gives -1.
                    String label = DurationUtils.getRepeatLabel(this, period);
                    int index = periodOptions.indexOf(label);
                    periodIndex = index;
                    mSettingPeriod.setInfo(label);
                } else {
                    mSettingPeriod.setVisibility(View.GONE);
                    mTvSettingTerm.setVisibility(View.GONE);
                    timeLimitEditTimeLayout.setVisibility(View.GONE);
                    mTvSettingDone.setVisibility(View.GONE);
                }
                // The wider right margin applies only to the period row, which modes 1 and 2 show.
                mSettingPeriod.setInfoRightMargin(getResources().getDimensionPixelSize(R.dimen.standard_common_setting_item_margin_right_more_text));
            }

            // Setting the switch from code does not fire the click handler, so opening the screen
            // sends no switch request.
            if (switchOn) {
                applyDuration(duration);
                onOffSwitchCompat.setChecked(true);
            } else {
                onOffSwitchCompat.setChecked(false);
            }
        }
    }


    /**
     * Rejects empty text, a lone ".", and anything that does not parse to a positive long.
     */
    private boolean checkInputValid(Editable s) {
        return !TextUtils.isEmpty(s) && !TextUtils.equals(s.toString(), ".") && NumberUtils.parseLongSafe(s.toString()) > 0;
    }

    /**
     * Any index other than 0, 1 or 2, including -1, is sent as the day code "D".
     */
    private String getPeriodCode() {
        if (periodIndex == 0) {
            return "D";
        } else if (periodIndex == 1) {
            return "W";
        } else if (periodIndex == 2) {
            return "M";
        }
        return "D";
    }

    /**
     * Both values are stored as strings under "duration" and "time". If building fails, an empty
     * string is returned.
     */
    private String buildLimitJson(String duration, String time) {
        JSONObject object = new JSONObject();
        String result = "";
        try {
            object.put("duration", duration);
            object.put("time", time);

            result = object.toJSONString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The picker opens on the current periodIndex. Only the first option column is used, and
     * picking re-checks the maximum for the new period.
     */
    private void showPeriodPicker() {
        OptionsPicker<String> jpv = new OptionsPicker<String>();
        jpv.showPicker(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                periodIndex = option1;
                mSettingPeriod.setInfo(periodOptions.get(option1));
                updateDoneState(false);
            }
        }, periodOptions, periodIndex);
    }

    private void showConfirmDialog() {
        // Mode 1 and any unrecognised type use the mobile message.
        int tipsContentResId = R.string.dialog_tips_message_mobile;
        if (type == 3) {
            tipsContentResId = R.string.dialog_tips_message_router;
        } else if (type == 2) {
            tipsContentResId = R.string.dialog_tips_message_device;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentText(tipsContentResId);
        confirmDialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                submitLimit();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show();
    }

    /**
     * If the switch is recorded as off, the first confirm sends switch-on instead of the limit.
     * The later read then fills the form.
     */
    private void submitLimit() {
        if (!switchOn) {
            saveSwitchState(true);
        } else {
            saveLimit();
        }
    }

    /**
     * At most one timeout dialog is shown at a time. A fresh one is created once the previous one
     * is no longer showing.
     */
    private void showProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new SingleButtonDialog(this);
        loadingDialog.setTitle(R.string.dialog_timeout_tips);
        loadingDialog.show();
    }
}
