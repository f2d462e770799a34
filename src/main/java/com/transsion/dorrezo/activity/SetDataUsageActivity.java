/*
 * Edits one data-usage value on the connected device: either the total limit ("total") or the
 * amount already used ("used"), chosen by the "type" extra that launchTotalLimit or
 * launchUsedLimit sets. The user types a number, toggles MB/GB, and Done sends it with
 * LocalConnectClient.setProperty. On a "success" reply the entered size in bytes is posted on
 * EventBus as a RefreshEvent and a sticky ItemBean, and the screen closes. A request failure or
 * any other reply shows a dialog that closes the screen on confirm. In "used" mode DataUsageHelper
 * first loads current usage, which fills the field and sets usedTotal for getSettingJson.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;

import app.device.helper.DataUsageHelper;
import app.device.helper.DecimalInputFilter;
import app.connect.request.BaseJsonListener;
import app.model.bean.ItemBean;
import app.model.bean.RefreshEvent;
import app.ui.widget.SingleButtonDialog;
import app.util.ByteSizeUtils;
import app.util.DateUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetDataUsageActivity extends BaseActivity implements DataUsageHelper.UsageCallback {

    /**
     * Overwritten from the intent. If the extra is missing it becomes null, so the title and Done
     * act as "used", the period label is empty and no usage load starts.
     */
    public String type = "total";
    @BindView(R.id.tv_setting_subtitle)
    public TextView mTvSettingSubTitle;
    @BindView(R.id.tv_setting_done)
    public TextView mTvSettingDone;
    @BindView(R.id.et_setting_limit_value)
    public EditText mEtSettingLimitValue;
    @BindView(R.id.tv_setting_unit)
    public TextView mTvSettingUnit;
    @BindView(R.id.tv_usage_input_hint)
    public TextView mTvUsageInputHint;
    public LocalConnectClient apiClient;
    public long totalLimit;
    /**
     * Bytes summed by onUsageLoaded; getSettingJson converts it with bytesToKb.
     */
    public long usedTotal;
    public DataUsageHelper usageLoader;
    public DataUsageSettingInfoBean usageSetting;

    /**
     * Only the total launcher passes a current limit to prefill the field. The used launcher
     * leaves "total" unset, so totalLimit reads 0.
     */
    public static void launchTotalLimit(Context context, DataUsageSettingInfoBean infoBean, long totalLimit) {
        if (context != null) {
            Intent totalIntent = new Intent(context, SetDataUsageActivity.class);
            totalIntent.putExtra("type", "total");
            totalIntent.putExtra("data", infoBean);
            totalIntent.putExtra("total", totalLimit);
            context.startActivity(totalIntent);
        }
    }

    public static void launchUsedLimit(Context context, DataUsageSettingInfoBean infoBean) {
        if (context != null) {
            Intent usedIntent = new Intent(context, SetDataUsageActivity.class);
            usedIntent.putExtra("type", "used");
            usedIntent.putExtra("data", infoBean);
            context.startActivity(usedIntent);
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_data_usage);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            usageSetting = getIntent().getParcelableExtra("data");
            totalLimit = getIntent().getLongExtra("total", 0);
        }

        if (TextUtils.equals("total", type)) {
            showTitleResId(R.string.data_usage_total_hint);
            mTvUsageInputHint.setText(R.string.max_used);
        } else {
            showTitleResId(R.string.data_usage_used_hint);
            mTvUsageInputHint.setText(R.string.current_used);
        }
        if (usageSetting == null) {
            usageSetting = new DataUsageSettingInfoBean();
        }
        mTvSettingSubTitle.setText(getPeriodLabel(type, usageSetting.getPeriod()));
        showLimitValue(totalLimit);
        mEtSettingLimitValue.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        mEtSettingLimitValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When a '.' is deleted and more than 6 characters would remain, the digits are
                // joined and cut to 6. For example, deleting the dot in "123456.78" leaves 8
                // characters, 8 > 6, so the field becomes "123456" with the cursor at the end.
                // Without this, the integer part could grow past 6 digits.
                if (after == 0 && s.charAt(start) == '.') {
                    if (s.length() - 1 > 6) {
                        String stringSub = s.toString().replace(".", "");
                        stringSub = stringSub.substring(0, 6);
                        mEtSettingLimitValue.setText(stringSub);
                        mEtSettingLimitValue.setSelection(stringSub.length());
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Done stays disabled for an empty field or a lone "."; "0." is accepted.
                if (!checkInputValid(s)) {
                    mTvSettingDone.setEnabled(false);
                } else {
                    mTvSettingDone.setEnabled(true);
                }
            }
        });
        // apiClient must exist before any Done click and before onDestroy, which calls cancel() on
        // it unconditionally.
        initRequestManager();
        if ("used".equals(type)) {
            usageLoader = new DataUsageHelper();
            usageLoader.setUsageCallback(this);
            usageLoader.updateUsageSetting(usageSetting);
            // The waiting dialog stays up until onUsageLoaded dismisses it.
            showWaitingDialog();
        }
    }

    /**
     * Maps the mode and period to a subtitle; for example, ("used", PERIOD_WEEK) gives
     * weekly_is_used. Any other pair gives "".
     */
    public final String getPeriodLabel(String usageType, String period) {
        int hintTextRes = 0;
        if ("total".equals(usageType) && DataUsageSettingInfoBean.PERIOD_MONTH.equals(period)) {
            hintTextRes = R.string.monthly;
        } else if ("total".equals(usageType) && DataUsageSettingInfoBean.PERIOD_WEEK.equals(period)) {
            hintTextRes = R.string.weekly;
        } else if ("used".equals(usageType) && DataUsageSettingInfoBean.PERIOD_MONTH.equals(period)) {
            hintTextRes = R.string.monthly_is_used;
        } else if ("used".equals(usageType) && DataUsageSettingInfoBean.PERIOD_WEEK.equals(period)) {
            hintTextRes = R.string.weekly_is_used;
        }
        return hintTextRes == 0 ? "" : getString(hintTextRes);
    }

    /**
     * Builds the used-mode payload. The entry plus its unit is parsed to KB, and usedTotal in KB
     * is subtracted. For example, an entry parsing to 5000 KB with usedTotal converting to 2000 KB
     * sends "3000". Period and start time are kept, and today's date is added as yyyy-MM-dd.
     */
    public final String getSettingJson() {
        long usedLimitValue = ByteSizeUtils.parseSizeToKb(mEtSettingLimitValue.getText().toString()
                + mTvSettingUnit.getText().toString());
        long total = usedLimitValue - ByteSizeUtils.bytesToKb(usedTotal);
        String date = DateUtils.formatDate("yyyy-MM-dd", new Date());
        return JSON.toJSONString(new DataUsageSettingInfoBean(usageSetting.period, usageSetting.startTime,
                total + "", date));
    }

    public final void initRequestManager() {
        apiClient = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                dismissWaitingDialog();
                showExitConfirm();
            }

            @Override
            public void onRequestSuccess(String response) {
                // A reply is checked for both actions independently; an empty result means the
                // reply is not about that action.
                String totalResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.ACTION_TOTAL_LIMIT, response);
                if (!TextUtils.isEmpty(totalResult)) {
                    if ("success".equalsIgnoreCase(totalResult)) {
                        long totalSize = ByteSizeUtils.parseSizeToBytes(mEtSettingLimitValue.getText().toString()
                                + mTvSettingUnit.getText().toString());
                        // Total mode posts RefreshEvent 2 and sticky ItemBean 8; used mode below
                        // posts 1 and 7 and also attaches the settings JSON. Each carries the
                        // entered size in bytes as text.
                        EventBus.getDefault().post(new RefreshEvent(2, "" + totalSize));
                        EventBus.getDefault().postSticky(new ItemBean(8, "" + totalSize));

                        finish();
                    } else {
                        showExitConfirm();
                    }
                }

                String usedResult = ProtocolResponseParser.getPropertySetResult(VersionConstants.ACTION_USED_LIMIT, response);
                if (!TextUtils.isEmpty(usedResult)) {
                    if ("success".equalsIgnoreCase(usedResult)) {
                        long totalSize = ByteSizeUtils.parseSizeToBytes(mEtSettingLimitValue.getText().toString()
                                + mTvSettingUnit.getText().toString());
                        EventBus.getDefault().post(new RefreshEvent(1, "" + totalSize, getSettingJson()));
                        EventBus.getDefault().postSticky(new ItemBean(7, "" + totalSize));

                        finish();
                    } else {
                        showExitConfirm();
                    }
                }
                // Runs on every reply, including after finish().
                dismissWaitingDialog();
            }
        });
    }

    public final boolean checkInputValid(Editable s) {
        return !TextUtils.isEmpty(s) && !TextUtils.equals(s.toString(), ".");
    }

    /**
     * formatSize yields {number, unit}. A "0" number leaves the field empty so the hint shows, but
     * the unit is still applied.
     */
    public final void showLimitValue(long value) {
        String[] limits = ByteSizeUtils.formatSize(value);
        if (!limits[0].equals("0")) {
            mEtSettingLimitValue.setText(limits[0]);
            mEtSettingLimitValue.setSelection(limits[0].length());
            mEtSettingLimitValue.requestFocus();
        }
        mTvSettingUnit.setText(limits[1]);
    }

    public final void showExitConfirm() {
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(this);
        singleButtonDialog.setTitle(2131886175);
        singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        singleButtonDialog.show();
    }

    @Override
    public void onUsageLoaded(List<Long> ssids, long usedBytes) {
        usedTotal = 0L;
        for (Long ssid : ssids) {
            usedTotal += ssid;
        }
        long total = usedTotal + usedBytes;
        showLimitValue(total);
        EventBus.getDefault().post(new RefreshEvent(1, "" + total));
        dismissWaitingDialog();
    }

    @OnClick({R.id.tv_setting_unit, R.id.tv_setting_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setting_done:
                String limitValue = mEtSettingLimitValue.getText().toString();
                String limitUnit = mTvSettingUnit.getText().toString();

                List<String> limitValues = new ArrayList<>();
                if ("total".equals(type)) {
                    // Total mode sends the KB value as text; used mode sends the JSON from
                    // getSettingJson.
                    limitValues.add("" + ByteSizeUtils.parseSizeToKb(limitValue + limitUnit));
                    apiClient.setProperty(VersionConstants.ACTION_TOTAL_LIMIT, limitValues);
                } else {
                    limitValues.add(getSettingJson());
                    apiClient.setProperty(VersionConstants.ACTION_USED_LIMIT, limitValues);
                }
                showWaitingDialog();
                break;
            case R.id.tv_setting_unit:
                CharSequence unit = mTvSettingUnit.getText();
                // Anything other than "MB", including an unexpected unit from formatSize, switches
                // to "MB".
                if (TextUtils.equals("MB", unit)) {
                    mTvSettingUnit.setText("GB");
                } else {
                    mTvSettingUnit.setText("MB");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // usageLoader exists only in "used" mode, hence the null check.
        if (null != usageLoader) {
            usageLoader.cancelRequest();
        }
        apiClient.cancel();
    }
}
