/*
 * Drives a firmware upgrade of the connected device through one request client, whose single
 * success callback handles every response and tells the steps apart by which action or property
 * value a response carries. A tap reads the battery level. With enough charge and internet access,
 * it starts the upgrade, polls progress every 500 ms through a handler, and finally requests the
 * result. The shared progress field carries the last known percentage between poll responses.
 * Version names, file size and release notes come from the VersionUpdateInfoBean singleton, which
 * a successful upgrade clears.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;

import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;
import app.ui.widget.SingleButtonDialog;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

public class FirmwareUpgradeActivity extends BaseActivity {

    public Button updateButton;
    public ProgressBar progressBar;
    public LinearLayout successLayout;
    /**
     * Last reported percentage, from 0 to 100; it keeps its previous value when a poll response
     * cannot be parsed.
     */
    public int progress = 0;
    public LocalConnectClient upgradeManager;
    public TextView stateText;

    public ScrollView scrollView;
    public LinearLayout buttonLayout, contentLayout;

    //定时轮询升级进度;
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0x29A) {
                upgradeManager.doAction(VersionConstants.VERSION_1_8_4, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        showTitleResId(R.string.app_title_update);

        //设置版本号;
        TextView oldVersionView = findViewById(R.id.currentversionNumber);
        TextView versionView = findViewById(R.id.newversionNumber);
        TextView updateTitle = findViewById(R.id.tv_updateinfo);
        TextView updateContent = findViewById(R.id.sv_updateinfo);
        stateText = findViewById(R.id.stateText);
        updateButton = findViewById(R.id.updateButton);
        progressBar = findViewById(R.id.pb_update_progress);
        successLayout = findViewById(R.id.successLayout);
        successLayout.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.sv_layout);
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout = findViewById(R.id.buttonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        //如果升级详情为null,直接关闭页面;
        if (VersionUpdateInfoBean.getInstance().getVersionName() == null) {
            finish();
        }
        upgradeManager = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception exception) {
                handleError();
            }

            @Override
            public void onRequestSuccess(String resultString) {
                // Reply to VERSION_1_8_3, the start request sent after the network check. Any
                // non-empty value other than SUCCESS (case ignored) shows the error dialog.
                String wifiBssid = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_8_3, resultString);
                if (!TextUtils.isEmpty(wifiBssid)) {
                    if ("SUCCESS".equalsIgnoreCase(wifiBssid)) {
                        //开始进行升级;
                        updateButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        // Resetting progress to 0 keeps a value of 100 from an earlier attempt
                        // from ending the new one at once when a poll reply fails to parse.
                        progress = 0;
                        progressBar.setProgress(progress);
                        upgradeManager.doAction(VersionConstants.VERSION_1_8_4, null);
                    } else {
                        handleError();
                    }
                }

                //6.获取最新升级进度;
                String progressFront = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_8_4, resultString);
                if (!TextUtils.isEmpty(progressFront)) {
                    // State defaults to 0, so a reply that lacks a numeric state or fails to parse
                    // falls through to another poll with the previous progress.
                    int state = 0;
                    try {
                        JSONObject json = JSON.parseObject(progressFront);
                        progress = json.getInteger("progress");
                        state = json.getInteger("state");
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    //进度到100或状态为2时，升级完成;
                    if (progress == 100 || state == 2) {
                        progress = 100;
                        progressBar.setProgress(progress);
                        stateText.setVisibility(View.GONE);
                        upgradeManager.doAction(VersionConstants.VERSION_1_8_1, null);
                    } else if (state == 3) { //状态为3时，直接提示失败;
                        stateText.setVisibility(View.GONE);
                        handleError();
                    } else {
                        stateText.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(0x29A, 500);
                    }
                }

                //9.获取升级结果;
                String resultFront = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_8_1, resultString);
                if (!TextUtils.isEmpty(resultFront)) {
                    if ("SUCCESS".equalsIgnoreCase(resultFront)) {
                        scrollView.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        //需要对本地化数据清除，下次读取不会出现脏数据;避免出现脏数据;
                        VersionUpdateInfoBean.getInstance().setVersionName("");
                        VersionUpdateInfoBean.getInstance().setContent("");
                        VersionUpdateInfoBean.getInstance().setFileSize(0);
                        VersionUpdateInfoBean.getInstance().setVersionAlias("");
                    } else {
                        handleError(); //升级失败;
                    }
                }

                //3.检查电量;低于30%则提示,否则继续检测网络;
                String batteryStr = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_1_0, resultString);
                if (!TextUtils.isEmpty(batteryStr)) {
                    // A reading such as 85% becomes 85 before parsing. The threshold is 30, so 29
                    // stops here and 30 continues to the network check.
                    batteryStr = batteryStr.replace("%", "");
                    int battery = NumberUtils.parseIntSafe(batteryStr);
                    if (battery < 30) { //如果小于30%，不允许升级;
                        SingleButtonDialog pushDialog = new SingleButtonDialog(FirmwareUpgradeActivity.this);
                        pushDialog.setTitle(R.string.alert_charge_empty);
                        pushDialog.show();
                    } else {
                        //4.开始检查网络是否可用;
                        if (NetworkUtils.hasInternetCapability(FirmwareUpgradeActivity.this)) { //网络存在;
                            upgradeManager.doAction(VersionConstants.VERSION_1_8_3, null);
                        } else {
                            SingleButtonDialog pushDialog = new SingleButtonDialog(FirmwareUpgradeActivity.this);
                            pushDialog.setTitle(R.string.alert_network_is_abnormal);
                            pushDialog.show();
                        }
                    }
                }
            }
        });
        // Version labels show the hyphen-separated segment that starts with 20, or the whole name
        // when no segment does.
        oldVersionView.setText(parseVersionDate(VersionUpdateInfoBean.getInstance().getOldVersionName()));
        String version = parseVersionDate(VersionUpdateInfoBean.getInstance().getVersionName());
        versionView.setText(version);
        updateTitle.setText(getString(R.string.update_title, version));
        if (VersionUpdateInfoBean.getInstance().getContent() != null) {
            String content = VersionUpdateInfoBean.getInstance().getContent();
            LogUtils.log("TugeApiInterface", content);
            try {
                // The release notes are expected as a JSON array whose first element is an object
                // with a content key. A missing key appends the text null. A malformed or empty
                // array shows invalid_data instead.
                JSONArray array = JSON.parseArray(content);
                JSONObject jsonObject = JSON.parseObject(array.getString(0));
                String tips = jsonObject.getString("content");
                updateContent.setText(getString(R.string.size_desc) + " " + formatFileSize(VersionUpdateInfoBean.getInstance().getFileSize()) + "\n" +
                        getString(R.string.update_desc) + "\n" + tips);
            } catch (JSONException | NullPointerException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                updateContent.setText(R.string.invalid_data);
            }
        } else {
            updateContent.setText(R.string.history_download_failed);
        }
    }

    /**
     * Shows one generic failure dialog. It is used for a failed request, a start reply other than
     * SUCCESS, progress state 3 and a result other than SUCCESS.
     */
    public final void handleError() {
        SingleButtonDialog pushDialog = new SingleButtonDialog(FirmwareUpgradeActivity.this);
        pushDialog.setTitle(R.string.alert_activity_update_confirm);
        pushDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued poll messages stops the handler from sending another progress request
        // after the screen is gone; the client is cancelled next.
        handler.removeCallbacksAndMessages(null);
        upgradeManager.cancel();
    }

    /**
     * Divides by 1024 at most twice, using a strict greater-than. For example, 1024 stays in
     * bytes, 2048 becomes 2.0 with the KB unit, and 3145728 becomes 3072 KB and then 3.0 MB. The
     * number is passed on with 2 as the decimal count before the unit string is appended.
     */
    public final String formatFileSize(long size) {
        double retSize = size;
        String retSizeStr = getString(R.string.file_size_b);
        if (size > 1024) {
            retSize = size / 1024.0;
            retSizeStr = getString(R.string.file_size_kb);
        }
        if (retSize > 1024) {
            retSize = retSize / 1024;
            retSizeStr = getString(R.string.file_size_mb);
        }
        return NumberUtils.formatDecimalString(String.valueOf(retSize), 2) + retSizeStr;
    }

    /**
     * Starts the upgrade sequence. With no connected device it does nothing; otherwise it reads
     * VERSION_1_1_0, whose reply the callback treats as the battery level.
     */
    public void onUpdateClick(View view) {
        //如果设备断开，则不能进行升级;
        if (!MbbDeviceInfo.isHasConnected()) {
            return;
        }
        //检查电量是否大于30%;
        upgradeManager.getProperty(VersionConstants.VERSION_1_1_0);
    }

    /**
     * Splits on hyphens and returns the first segment that starts with 20, or else the input
     * unchanged. For example, A-201-B gives 201, A-B gives A-B, and a null or empty name gives the
     * text null.
     */
    public final String parseVersionDate(String versionName) {
        String result = versionName;
        if (TextUtils.isEmpty(result)) {
            result = "null";
        }
        String[] contentNode = result.split("-");
        if (contentNode != null) {
            for (String item : contentNode) {
                if (item.startsWith("20")) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

}
