/*
 * Displays and edits the connected device's internet settings: used and total data, data and
 * online-time limits, the data counting period and start, the main wifi count, SIM mode and APN.
 * onCreate builds rows for one of two device types and includes only the features the device
 * reports as supported. initRequests then sends property reads through a single
 * LocalConnectClient, whose listener recognizes each reply by its property and updates fields and
 * rows. Edits go out from pickers and dialogs as property writes or a reset action, and the shown
 * value changes only once the device reports success or the value is read back. Usage also arrives
 * through the DataUsageHelper callback and EventBus RefreshEvents, and onActivityResult and
 * onResume re-read values after other screens.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.DataLimitBean;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;
import com.transsion.dorrezo.view.CommonSettingItemView;
import com.transsion.dorrezo.view.SettingItemContainer;

import app.model.bean.ItemBean;
import app.model.bean.RefreshEvent;
import app.device.helper.DataUsageHelper;
import app.util.ByteSizeUtils;
import app.util.DateUtils;
import app.util.DurationUtils;
import app.util.NumberUtils;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import modules.client.core.widget.picker.OptionsPicker;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import modules.picker.view.listener.OptionsSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the click handler for every row and the DataUsageHelper callback target, so row
 * taps land in onClick and usage sums arrive in onUsageLoaded.
 */
public class InternetSettingsActivity extends BaseActivity implements
    View.OnClickListener, DataUsageHelper.UsageCallback {

  /**
   * Starts the screen with the caller's current usage and total. initRequests reads these extras
   * back with 0 as the default, and a total of 0 shows as unknown. A null context starts nothing.
   */
  public static void launch(Context context, long usedData, long totalData) {
    if (context != null) {
      Intent intent = new Intent(context, InternetSettingsActivity.class);
      intent.putExtra("usedData", usedData);
      intent.putExtra("totalData", totalData);
      context.startActivity(intent);
    }
  }

  @BindView(R.id.setting_item_container1)
  public SettingItemContainer mSettingItemContainer1;
  @BindView(R.id.setting_item_container2)
  public SettingItemContainer mSettingItemContainer2;
  @BindView(R.id.setting_item_container3)
  public SettingItemContainer mSettingItemContainer3;
  /**
   * These rows are created in code rather than bound, and which ones exist depends on device type
   * and feature flags, so code that writes to a row relies on the matching builder in onCreate
   * having created it.
   */
  public CommonSettingItemView simCardItem;
  public CommonSettingItemView usedDataItem;
  public CommonSettingItemView totalDataItem;
  public CommonSettingItemView dataLimitItem;
  public CommonSettingItemView onlineTimeLimitItem;
  public CommonSettingItemView topupOrderItem;
  public CommonSettingItemView apnItem;
  public CommonSettingItemView mainWifiItem;

  /**
   * Feature flags read once in onCreate; they decide which rows are built and which properties
   * initRequests asks for.
   */
  public boolean dataLimitSupported;
  public boolean onlineTimeLimitSupported;
  public boolean mainWifiSupported;
  public boolean maxWifiNumSupported;
  public boolean apnSupported;

  /**
   * SIM mode last read from the DEVICE_PORTAL property and passed to SimCardSwitchActivity on
   * click. The default "2" is the value updateSimCardModeInfo labels as SIM priority.
   */
  public String simCardMode = "2";

  public LocalConnectClient requestPresenter;
  public DataUsageHelper trafficManager;

  public long totalData;
  public long usedData;

  public boolean dataLimitEnabled;
  public boolean onlineTimeLimitEnabled;
  public String onlineTimeLimitTime;
  public int onlineTimeLimitDuration;
  /**
   * Starts as an empty bean so that a tap on the data limit row before any reply still has fields
   * to pass. Only a non-null parse in updateDataLimitInfo replaces it.
   */
  public DataLimitBean dataLimit = new DataLimitBean();
  public DataUsageSettingInfoBean dataUsageSetting;
  /**
   * Text of the current main wifi count, used to preselect it in the picker. It stays null until
   * the device replies, and while null the picker finds no matching entry.
   */
  public String maxWifiNumText;
  /**
   * Upper bound for the count picker: 10 until a MABIN_NUM_MAX reply gives a positive value.
   */
  public int maxWifiNum = 10;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_internet_setting);
    ButterKnife.bind(this);
    showTitleResId(R.string.configure_data_title);
    weekNames = getResources().getStringArray(R.array.week_names);

    dataLimitSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.ONLINE_DATA_ENABLED, MbbDeviceInfo.FUN_PROPERTY);
    onlineTimeLimitSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.ONLINE_TIME_ENABLED, MbbDeviceInfo.FUN_PROPERTY);
    mainWifiSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.MABIN_WIFI_IP, MbbDeviceInfo.FUN_PROPERTY);
    apnSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.APN_SETTING_ENABLE, MbbDeviceInfo.FUN_PROPERTY);
    maxWifiNumSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.MABIN_NUM_MAX, MbbDeviceInfo.FUN_PROPERTY);

    dataUsageSetting = new DataUsageSettingInfoBean();

    // Only the two known device types build rows, and each builder fills the three containers in
    // its own layout.
    int mbbDeviceType = MbbDeviceInfo.getMBB_DEVICE_TYPE();
    if(mbbDeviceType == MbbDeviceInfo.TUGE_DEVICE){
      initItemsForDeviceType1();
    }else if(mbbDeviceType == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE){
      initItemsForDeviceType2();
    }

    initRequestHandler();
    trafficManager = new DataUsageHelper();
    trafficManager.setUsageCallback(this);
    initRequests(mbbDeviceType);

    DateUtils.getDayOfMonthStart(31);

    // Registered here and unregistered in onDestroy, so RefreshEvents reach this screen for its
    // whole life.
    EventBus.getDefault().register(this);
  }

  /**
   * Layout for the TUGE_DEVICE type: SIM card and top-up rows, then usage and limit rows, then
   * APN. When the device reports a real SIM, the usage rows lose their arrow and click handler. In
   * that case the total row is built and later filled but never added to a container.
   */
  public final void initItemsForDeviceType1(){
    boolean isTugeDevice = MbbDeviceInfo.isTugeDeviceType();
    boolean isCardReal = isTugeDevice && VsimDeviceInfoBean.getInstance() != null
        && VsimDeviceInfoBean.getInstance().getRealSim();

    simCardItem = new CommonSettingItemView(this);
    simCardItem.setId(R.id.ivw_sim_card);
    simCardItem.setTitle(R.string.sim_card);
    simCardItem.setOnClickListener(this);
    mSettingItemContainer1.addView(simCardItem);

    topupOrderItem = new CommonSettingItemView(this);
    topupOrderItem.setId(R.id.ivw_topup_order);
    topupOrderItem.setTitle(R.string.top_up_order);
    topupOrderItem.setDividerVisibilty(false);
    topupOrderItem.setOnClickListener(this);
    mSettingItemContainer1.addView(topupOrderItem);

    usedDataItem = new CommonSettingItemView(this);
    usedDataItem.setId(R.id.ivw_used_data);
    usedDataItem.setTitle(R.string.frequently_data_tips);
    usedDataItem.setInfo(R.string.unknown);
    mSettingItemContainer2.addView(usedDataItem);

    if (isCardReal) {
      usedDataItem.setArrowVisible(false);
    }
    else {
      usedDataItem.setArrowVisible(true);
      usedDataItem.setOnClickListener(this);
    }

    totalDataItem = new CommonSettingItemView(this);
    totalDataItem.setId(R.id.ivw_total_data);
    totalDataItem.setTitle(R.string.total_data_tips);
    totalDataItem.setInfo(R.string.unknown);
    if (isCardReal) {
      totalDataItem.setArrowVisible(false);
    }
    else {
      totalDataItem.setArrowVisible(true);
      totalDataItem.setOnClickListener(this);
      mSettingItemContainer2.addView(totalDataItem);
    }

    if (dataLimitSupported) {
      dataLimitItem = new CommonSettingItemView(this);
      dataLimitItem.setId(R.id.ivw_data_limit);
      dataLimitItem.setTitle(R.string.data_limit);
      dataLimitItem.setInfo(R.string.unknown);
      dataLimitItem.setOnClickListener(this);
      mSettingItemContainer2.addView(dataLimitItem);
    }

    if (onlineTimeLimitSupported) {
      onlineTimeLimitItem = new CommonSettingItemView(this);
      onlineTimeLimitItem.setId(R.id.ivw_online_time_limit);
      onlineTimeLimitItem.setTitle(R.string.online_time_limit);
      onlineTimeLimitItem.setInfo(R.string.unknown);
      onlineTimeLimitItem.setOnClickListener(this);
      mSettingItemContainer2.addView(onlineTimeLimitItem);
    }

    if (mainWifiSupported) {
      mainWifiItem = new CommonSettingItemView(this);
      mainWifiItem.setId(R.id.ivw_max_wifi_num);
      mainWifiItem.setTitle(R.string.max_wifi_num_title);
      mainWifiItem.setInfo(R.string.unknown);
      mainWifiItem.setOnClickListener(this);
      mSettingItemContainer2.addView(mainWifiItem);
    }
    // Which row ends up last in the second container depends on the flags, so whichever one it is
    // hides its divider. getChildAt returns null when the container is empty, hence the null
    // check.
    View lastSetting = mSettingItemContainer2.getChildAt(mSettingItemContainer2.getChildCount() - 1);
    if (lastSetting != null && lastSetting instanceof CommonSettingItemView) {
      ((CommonSettingItemView) lastSetting).setDividerVisibilty(false);
    }


    // Without APN support the whole third container is hidden rather than left empty.
    if (apnSupported) {
      apnItem = new CommonSettingItemView(this);
      apnItem.setId(R.id.ivw_person_setting_apn);
      apnItem.setTitle(R.string.person_setting_apn);
      apnItem.setDividerVisibilty(false);
      apnItem.setOnClickListener(this);
      mSettingItemContainer3.addView(apnItem);
    }
    else {
      mSettingItemContainer3.setVisibility(View.GONE);
    }
  }

  /**
   * Layout for the MBB_LOCAL_CONNECT_DEVICE type. The first container holds the counting period,
   * start time, used and total rows, plus the optional data limit and reset rows. The second holds
   * the time limit and wifi count, and the third holds APN.
   */
  public final void initItemsForDeviceType2(){
    periodItem = new CommonSettingItemView(this);
    periodItem.setId(R.id.ivw_data_counting_period);
    periodItem.setTitle(R.string.data_counting_period);
    periodItem.setOnClickListener(this);
    mSettingItemContainer1.addView(periodItem);

    startTimeItem = new CommonSettingItemView(this);
    startTimeItem.setId(R.id.ivw_counting_start_time);
    startTimeItem.setTitle(R.string.counting_start_time);
    startTimeItem.setOnClickListener(this);
    mSettingItemContainer1.addView(startTimeItem);

    usedDataItem = new CommonSettingItemView(this);
    usedDataItem.setId(R.id.ivw_used_data);
    usedDataItem.setTitle(R.string.frequently_data_tips);
    usedDataItem.setInfo(R.string.unknown);
    usedDataItem.setOnClickListener(this);
    mSettingItemContainer1.addView(usedDataItem);

    totalDataItem = new CommonSettingItemView(this);
    totalDataItem.setId(R.id.ivw_total_data);
    totalDataItem.setTitle(R.string.total_data_tips);
    totalDataItem.setInfo(R.string.unknown);
    totalDataItem.setOnClickListener(this);
    mSettingItemContainer1.addView(totalDataItem);

    if (dataLimitSupported) {
      dataLimitItem = new CommonSettingItemView(this);
      dataLimitItem.setId(R.id.ivw_data_limit);
      dataLimitItem.setTitle(R.string.data_limit);
      dataLimitItem.setInfo(R.string.unknown);
      mSettingItemContainer1.addView(dataLimitItem);

      dataLimitItem.setOnClickListener(this);
    }

    // Reset support is checked as a device action (FUN_ACTION), not a property. This row leads to
    // doAction through the confirm dialog.
    if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.RESET_USED, MbbDeviceInfo.FUN_ACTION)) {
      resetUsageItem = new CommonSettingItemView(this);
      resetUsageItem.setId(R.id.ivw_reset_used);
      resetUsageItem.setTitle(R.string.reset_used);
      resetUsageItem.setDividerVisibilty(false);
      resetUsageItem.setOnClickListener(this);
      mSettingItemContainer1.addView(resetUsageItem);
    }


    if (onlineTimeLimitSupported) {
      onlineTimeLimitItem = new CommonSettingItemView(this);
      onlineTimeLimitItem.setId(R.id.ivw_online_time_limit);
      onlineTimeLimitItem.setTitle(R.string.online_time_limit);
      onlineTimeLimitItem.setInfo(R.string.unknown);
      onlineTimeLimitItem.setOnClickListener(this);
      mSettingItemContainer2.addView(onlineTimeLimitItem);
    }

    if (mainWifiSupported) {

      mainWifiItem = new CommonSettingItemView(this);
      mainWifiItem.setId(R.id.ivw_max_wifi_num);
      mainWifiItem.setTitle(R.string.max_wifi_num_title);
      mainWifiItem.setInfo(R.string.unknown);
      mainWifiItem.setDividerVisibilty(false);
      mainWifiItem.setOnClickListener(this);
      mSettingItemContainer2.addView(mainWifiItem);
    }
    View lastSetting = mSettingItemContainer2.getChildAt(mSettingItemContainer2.getChildCount() - 1);
    if (lastSetting != null && lastSetting instanceof CommonSettingItemView) {
      ((CommonSettingItemView) lastSetting).setDividerVisibilty(false);
    }

    if (apnSupported) {
      apnItem = new CommonSettingItemView(this);
      apnItem.setId(R.id.ivw_person_setting_apn);
      apnItem.setTitle(R.string.person_setting_apn);
      apnItem.setDividerVisibilty(false);
      apnItem.setOnClickListener(this);
      mSettingItemContainer3.addView(apnItem);
    }
    else {
      mSettingItemContainer3.setVisibility(View.GONE);
    }

  }

  /**
   * Sends the opening reads; each reply arrives asynchronously in the listener built by
   * initRequestHandler. The two wifi keys go out in one accessProperties batch, which is why the
   * listener lets the wifi count branch fall through to the upper-bound branch.
   */
  public final void initRequests(int deviceType) {

    // Only type 1 has the SIM card row that the SIM mode reply fills.
    if (deviceType == 1)
      requestPresenter.getProperty(VersionConstants.DEVICE_PORTAL);

    if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.DATA_USAGE_SETTING, MbbDeviceInfo.FUN_PROPERTY)) {
      requestPresenter.getProperty(VersionConstants.DATA_USAGE_SETTING);
    }

    if (onlineTimeLimitSupported)
      requestPresenter.getProperty(VersionConstants.ONLINE_TIME_ENABLED);

    if (dataLimitSupported)
      requestPresenter.getProperty(VersionConstants.ONLINE_DATA_ENABLED);

    // LinkedHashMap keeps the batched keys in insertion order; each key is given a null value
    // list.
    LinkedHashMap<String, List<String>> getMethods = new LinkedHashMap<>();
    if (mainWifiSupported)
      getMethods.put(VersionConstants.MABIN_WIFI_IP, null);

    if (maxWifiNumSupported) {
      getMethods.put(VersionConstants.MABIN_NUM_MAX, null);
    }

    if (getMethods.size() > 0) {
      requestPresenter.accessProperties(true, getMethods);
    }

    // The intent extras fill the used and total rows at once, before any device reply, usage
    // callback or bus event replaces them.
    if (getIntent() != null) {
      totalData = getIntent().getLongExtra("totalData", 0);
      usedData = getIntent().getLongExtra("usedData", 0);
    }

    updateTotalDataInfo();
    updateUsedDataInfo();

  }

  /**
   * One listener handles every reply from this client. It tests the reply against each property in
   * turn, and most branches return once matched, so the order of the checks decides which branch
   * wins when a reply could match more than one. Any request failure shows the generic failure
   * dialog.
   */
  public final void initRequestHandler() {

    requestPresenter = new LocalConnectClient(new BaseJsonListener() {
      @Override
      public void onRequestSuccess(String data) {
        String prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.DEVICE_PORTAL, data);
        if (!TextUtils.isEmpty(prperty)) {
          // Stored so that a later tap passes the device's current mode to SimCardSwitchActivity.
          simCardMode = prperty;
          updateSimCardModeInfo(simCardMode);
          return;
        }

        //main wifi max
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.MABIN_WIFI_IP, data);
        if (!TextUtils.isEmpty(prperty)) {
          // A parse error leaves intMaxNum at 0, which falls back to showing maxWifiNum. For
          // example, {"mainwifimaxnum":"4"} shows 4, while a missing key shows the current bound.
          int intMaxNum = 0;
          try {
            JSONObject jsonObject = JSON.parseObject(prperty);
            intMaxNum = NumberUtils.parseIntSafe(jsonObject.getString("mainwifimaxnum"));
          } catch (Exception e) {
            e.printStackTrace();
          }
          maxWifiNumText = intMaxNum > 0 ? String.format("%d", intMaxNum) : String.format("%d",
              maxWifiNum);
          mainWifiItem.setInfo(maxWifiNumText);

        }
        //upper bound of the main wifi max
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.MABIN_NUM_MAX, data);
        if (!TextUtils.isEmpty(prperty)) {
          String maxNum = "";
          try {
            JSONObject jsonObject = JSON.parseObject(prperty);
            maxNum = jsonObject.getString("mainwifimaxnum");
          } catch (Exception e) {
            e.printStackTrace();
          }
          // A missing or non-positive bound resets to 10, so the picker always offers at least one
          // choice.
          int intMaxNum = NumberUtils.parseIntSafe(maxNum);
          if (intMaxNum <= 0)
            intMaxNum = 10;

          maxWifiNum = intMaxNum;
          return;
        }

        //result of setting main wifi max
        prperty = ProtocolResponseParser.getPropertySetResult(VersionConstants.MABIN_WIFI_IP, data);
        if (!TextUtils.isEmpty(prperty)) {
          // On success, the value chosen in the picker and held in the row's tag becomes the shown
          // text. The row is not updated before the device confirms.
          if ("SUCCESS".equalsIgnoreCase(prperty)) {
            if (mainWifiItem.getTag() != null) {
              maxWifiNumText = mainWifiItem.getTag().toString();
              mainWifiItem.setInfo(maxWifiNumText);
            }
          }
          else {
            showInfoDialog();
          }
          return;
        }


        //time limit flag
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.ONLINE_TIME_ENABLED, data);
        if (!TextUtils.isEmpty(prperty)) {
          // Only an enabled flag ("1") leads to a second read for the limit value; any other value
          // shows unlimited without one.
          if ("1".equals(prperty)) {
            onlineTimeLimitEnabled = true;
            requestPresenter.getProperty(VersionConstants.ONLINE_TIME_VALUE);
          }
          else {
            onlineTimeLimitEnabled = false;
            onlineTimeLimitItem.setInfo(R.string.unlimited);
          }
          return;
        }
        //time limit flag value
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.ONLINE_TIME_VALUE, data);
        if (!TextUtils.isEmpty(prperty)) {
          updateOnlineTimeLimitInfo(prperty);
          return;
        }

        //data limit flag
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.ONLINE_DATA_ENABLED, data);
        if (!TextUtils.isEmpty(prperty)) {
          // Same two-step read as the time limit: the flag first, then the value only when the
          // flag is "1".
          if ("1".equals(prperty)) {
            dataLimitEnabled = true;
            requestPresenter.getProperty(VersionConstants.ONLINE_DATA_VALUE);
          }
          else {
            dataLimitEnabled = false;
            dataLimitItem.setInfo(R.string.unlimited);
          }
          return;
        }
        //data limit flag value
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.ONLINE_DATA_VALUE, data);
        if (!TextUtils.isEmpty(prperty)) {
          updateDataLimitInfo(prperty);
          return;
        }
        //data usage settings
        prperty = ProtocolResponseParser.getPropertyReadValue(VersionConstants.DATA_USAGE_SETTING, data);
        if (!TextUtils.isEmpty(prperty)) {
          // A parsed setting replaces the shared dataUsageSetting that the pickers and
          // formatStartTime read. It also refreshes the period and start rows and is handed to the
          // usage helper. No return follows, so the same reply is still tested for the set and
          // reset results below.
          DataUsageSettingInfoBean settingInfoBean = JSON.parseObject(prperty, DataUsageSettingInfoBean.class);
          if (settingInfoBean != null) {
            dataUsageSetting = settingInfoBean;
            periodItem.setInfo(
                DurationUtils.getRepeatLabel(InternetSettingsActivity.this, dataUsageSetting.getPeriod()));
            startTimeItem.setInfo(
                formatStartTime(dataUsageSetting.getStartTimeVaule()));
            saveDataUsageRemote(dataUsageSetting);
          }
        }
        //result of setting data usage setting
        prperty = ProtocolResponseParser.getPropertySetResult(VersionConstants.DATA_USAGE_SETTING, data);
        if (!TextUtils.isEmpty(prperty)) {
          // A successful write is confirmed by reading the setting back, which runs the read
          // branch above and refreshes the rows.
          if ("SUCCESS".equalsIgnoreCase(prperty)) {
            requestPresenter.getProperty(VersionConstants.DATA_USAGE_SETTING);
          }
          else {
            showInfoDialog();
          }
        }
        //reset used
        prperty = ProtocolResponseParser.getActionParamOut(VersionConstants.RESET_USED, data);
        if (!TextUtils.isEmpty(prperty)) {
          // After a successful reset, the current period and start are written back unchanged with
          // two empty fields. The set result then triggers a re-read through the branches above.
          // For example, a monthly period starting on 5 sends a bean built from the month period
          // and "5".
          if ("SUCCESS".equalsIgnoreCase(prperty)) {
            DataUsageSettingInfoBean bean = new DataUsageSettingInfoBean(dataUsageSetting.period, "" + dataUsageSetting.startTime, "", "");
            List<String> valueList = new ArrayList<>();
            valueList.add(JSON.toJSONString(bean));
            requestPresenter.setProperty(VersionConstants.DATA_USAGE_SETTING, valueList);
          }
          else {
            showInfoDialog();
          }
        }
      }

      @Override
      public void onRequestFail(Exception e) {
        showInfoDialog();
      }
    });
  }

  @Override
  public void onUsageLoaded(List<Long> sumList, long cfCounterData) {
    long count = 0;
    for (Long aLong : sumList) {
      count += aLong;
    }
    count += cfCounterData;
    usedData = count;
    updateUsedDataInfo();


    // publish the updated used data
    EventBus.getDefault().post(
        new ItemBean(0x7, usedData
            + ""));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10) {
      if (!onlineTimeLimitSupported)
        return;
      requestPresenter.getProperty(VersionConstants.ONLINE_TIME_ENABLED);
    }
    else if (requestCode == 1) {
      if (!dataLimitSupported)
        return;
      requestPresenter.getProperty(VersionConstants.ONLINE_DATA_ENABLED);
    }
    else if (requestCode == 1000) {
      if (!MbbDeviceInfo.isTugeDeviceType())
        return;
      trafficManager.fetchDataUsage();
      requestPresenter.getProperty(VersionConstants.TOTAL_DATA);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivw_data_counting_period:
        showPeriodPicker();
        break;
      case R.id.ivw_counting_start_time:
        showStartTimePicker();
        break;
      case R.id.ivw_total_data:
        if (!MbbDeviceInfo.isTugeDeviceType()) {
          SetDataUsageActivity.launchTotalLimit(this, dataUsageSetting, totalData);
        }
        else {
          TopupOrderSwitchActivity.start(this);
        }
        break;
      case R.id.ivw_used_data:
        if (!MbbDeviceInfo.isTugeDeviceType())
          SetDataUsageActivity.launchUsedLimit(this, dataUsageSetting);
        else {
          TopupOrderSwitchActivity.start(this);
        }
        break;
      case R.id.ivw_data_limit:
        // dataLimit holds the last parsed limit or the empty starting bean, so the limit screen
        // opens with whatever was last known.
        if (dataLimit != null) {
          DataLimitActivity.launchWithPeriod(this, dataLimitEnabled, dataLimit.time, dataLimit.datalimit);
        }
        break;
      case R.id.ivw_online_time_limit:
        OnlineTimeLimitActivity.launchPeriodLimit(this, onlineTimeLimitEnabled, onlineTimeLimitTime, onlineTimeLimitDuration);
        break;
      case R.id.ivw_sim_card:
        openSimCardSwitch();
        break;
      case R.id.ivw_topup_order:
        openTopupOrderSwitch();
        break;
      case R.id.ivw_person_setting_apn:
        openApnOrShowSimDialog();
        break;
      case R.id.ivw_reset_used:
        showResetConfirmDialog();
        break;
      case R.id.ivw_max_wifi_num:
        showMaxWifiNumPicker();
        break;
    }
  }

  public final void openSimCardSwitch() {
    startActivity(new Intent(this, SimCardSwitchActivity.class)
        .putExtra("simCardMode", simCardMode));
  }

  public final void openTopupOrderSwitch() {
    startActivity(new Intent(this, TopupOrderSwitchActivity.class));
  }


  public final void openApnOrShowSimDialog() {
    // The MBB_LOCAL_CONNECT_DEVICE type always opens APN settings. Other types open them only when
    // VsimDeviceInfoBean reports a real SIM, and otherwise get a one-button SIM-not-ready dialog.
    boolean cardReal = MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE ||
        (VsimDeviceInfoBean.getInstance()!=null&&
        VsimDeviceInfoBean.getInstance().getRealSim());
    if(cardReal) {
      startActivity(new Intent(this, PersonSettingApnActivity.class));
    }
    else {
      final SingleButtonDialog dialog = new SingleButtonDialog(this);
      dialog.setTitle(R.string.sim_not_ready);
      dialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
        @Override
        public void onConfirm() {
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  /**
   * The result arrives in the listener's reset branch, which rewrites the data usage setting on
   * success.
   */
  public final void requestResetUsage() {
    requestPresenter.doAction(VersionConstants.RESET_USED, null);
  }

  // day-of-week values (Calendar constants) starting from Monday
  public static final int[] weekDayOrder = {
      Calendar.MONDAY, Calendar.TUESDAY,
      Calendar.WEDNESDAY,
      Calendar.THURSDAY, Calendar.FRIDAY,
      Calendar.SATURDAY,
      Calendar.SUNDAY,
  };

  /**
   * Maps a Calendar day constant to its Monday-first position; for example, Calendar.TUESDAY gives
   * 1 and Calendar.SUNDAY gives 6. An unknown value falls back to 0, which is Monday.
   * R.array.week_names is indexed by the same positions, so it must list the days Monday first.
   */
  public final int indexOfWeekDay(int week) {
    for (int i = 0; i < weekDayOrder.length; i++) {
      if (weekDayOrder[i] == week)
        return i;
    }
    return 0;
  }

  /**
   * Builds the start-time label from the shared dataUsageSetting period, so that field must
   * already hold the period this value belongs to. A weekly start outside 1..7 shows as Monday,
   * and a monthly start outside 0..31 becomes day 1. A monthly label runs from the computed start
   * date to today, with Calendar's zero-based month shifted by one: a start of 5 March viewed on
   * 20 March prints 3.5 ~ 3.20. Any other period gives an empty string.
   */
  public final String formatStartTime(int startTime) {
    String formatStartTime = "";
    if (DataUsageSettingInfoBean.PERIOD_WEEK.equals(dataUsageSetting.getPeriod())) {
      int index = indexOfWeekDay(
          startTime <= 0 || startTime > 7 ?
              Calendar.MONDAY : startTime);
      formatStartTime = weekNames[index];
    }
    else if (DataUsageSettingInfoBean.PERIOD_MONTH.equals(dataUsageSetting.getPeriod())) {
      Calendar startCalendar = DateUtils.getDayOfMonthStart(
          startTime < 0 || startTime > 31 ?
              1 : startTime);
      Calendar endCalendar = Calendar.getInstance();
      formatStartTime = String.format("%d.%d ~ %d.%d",
          startCalendar.get(Calendar.MONTH) + 1,
          startCalendar.get(Calendar.DAY_OF_MONTH),
          endCalendar.get(Calendar.MONTH) + 1,
          endCalendar.get(Calendar.DAY_OF_MONTH));
    }
    return formatStartTime;
  }

  /**
   * Rows built only by the MBB_LOCAL_CONNECT_DEVICE layout, and the reset row only when that
   * action is supported; otherwise they stay null.
   */
  public CommonSettingItemView periodItem;
  public CommonSettingItemView startTimeItem;
  public CommonSettingItemView resetUsageItem;

  /**
   * Day labels loaded in onCreate and indexed through indexOfWeekDay.
   */
  public String[] weekNames;

  /**
   * Asks before resetting. Only confirm sends the reset; the cancel callback does nothing here.
   */
  public final void showResetConfirmDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(this);
    dialog.setContentText(R.string.tips_confirm_reset_used);
    dialog.setActionListener(new ActionDialog.ActionListener() {
      @Override
      public void onConfirm() {
        requestResetUsage();
        dialog.dismiss();
      }

      @Override
      public void onCancel() {
      }
    });
    dialog.show();
  }

  /**
   * Offers counts from 1 through maxWifiNum and preselects the current text; for example, bound 10
   * and text "4" preselect index 3. Picking index 5 stores "6" in the row's tag and sends "6",
   * because the sent value is the index plus one. Choosing the preselected entry sends nothing,
   * and a null text matches no entry, giving index -1.
   */
  public final void showMaxWifiNumPicker() {
    List<String> nums = new ArrayList<>();
    for (int i = 1; i <= maxWifiNum; i++) {
      nums.add(String.format("%d", i));
    }
    int selectedIndex = nums.indexOf(maxWifiNumText + "");
    new OptionsPicker<>().showPicker(this, new OptionsSelectListener() {
      @Override
      public void onOptionsSelect(int option1, int option2, int options3, View v) {
        if (option1 != selectedIndex) {
          String selectText = nums.get(option1);
          mainWifiItem.setTag(selectText);
          List<String> valueList = new ArrayList<>(1);
          valueList.add((option1 + 1) + "");
          requestPresenter.setProperty(VersionConstants.MABIN_WIFI_IP, valueList);
        }
      }
    }, nums, selectedIndex);
  }

  /**
   * Generic failure notice shown for every failed request and for every non-success set or reset
   * result.
   */
  public final void showInfoDialog() {
    SingleButtonDialog dialog = new SingleButtonDialog(this);
    dialog.setTitle(R.string.internet_setting_failed);
    dialog.show();
  }

  /**
   * Index 0 is week and index 1 is month; an unknown period preselects month. A choice is sent
   * only when it changes the period, and it resets the start to Monday for week or to day 1 for
   * month. The rows change only after the device confirms and the setting is read back.
   */
  public final void showPeriodPicker() {
    List<String> periodList = new ArrayList<>();
    periodList.add(getString(R.string.week));
    periodList.add(getString(R.string.month));

    int defaultPeriod = 1;
    if (DataUsageSettingInfoBean.PERIOD_WEEK.equals(dataUsageSetting.getPeriod())) {
      defaultPeriod = 0;
    }
    else if (DataUsageSettingInfoBean.PERIOD_MONTH.equals(dataUsageSetting.getPeriod())) {
      defaultPeriod = 1;
    }
    new OptionsPicker<>().showPicker(this, new OptionsSelectListener() {
      @Override
      public void onOptionsSelect(int option1, int option2, int options3, View v) {
        String period = DataUsageSettingInfoBean.PERIOD_WEEK;
        int startTime = weekDayOrder[0];
        switch (option1) {
          case 0:
            period = DataUsageSettingInfoBean.PERIOD_WEEK;
            startTime = weekDayOrder[0];
            break;
          default:
            period = DataUsageSettingInfoBean.PERIOD_MONTH;
            startTime = 1;
            break;
        }
        if (!TextUtils.equals(period, dataUsageSetting.getPeriod())) {
          DataUsageSettingInfoBean bean = new DataUsageSettingInfoBean(period, startTime + "", "", "");
          List<String> valueList = new ArrayList<>();
          valueList.add(JSON.toJSONString(bean));
          requestPresenter.setProperty(VersionConstants.DATA_USAGE_SETTING, valueList);
        }
      }
    }, periodList, defaultPeriod);
  }

  /**
   * Lists week names or days 1 to 31, depending on the current period. A monthly start of 15
   * preselects index 14, and picking index 0 sends 1. A weekly index maps through weekDayOrder, so
   * index 6 sends Calendar.SUNDAY. The period is kept and only the start changes; picking the
   * current entry sends nothing.
   */
  public final void showStartTimePicker() {
    int selectedIndex = 0;
    List<String> options = null;
    if (DataUsageSettingInfoBean.PERIOD_WEEK.equals(dataUsageSetting.getPeriod())) {

      String[] ops = getResources().getStringArray(R.array.week_names);
      options = Arrays.asList(ops);
      selectedIndex = indexOfWeekDay(dataUsageSetting.getStartTimeVaule());

    }
    else if (DataUsageSettingInfoBean.PERIOD_MONTH.equals(dataUsageSetting.getPeriod())) {
      options = new ArrayList<>();
      for (int i = 1; i <= 31; i++) {
        options.add(String.format("%d", i));
      }

      selectedIndex = dataUsageSetting.getStartTimeVaule() - 1;
    }

    final int selected = selectedIndex;
    new OptionsPicker<>().showPicker(this, new OptionsSelectListener() {
      @Override
      public void onOptionsSelect(int option1, int option2, int options3, View v) {
        if (option1 != selected) {
          int startTime = 0;
          if (DataUsageSettingInfoBean.PERIOD_WEEK.equals(dataUsageSetting.getPeriod())) {
            startTime = weekDayOrder[option1];
          }
          else if (DataUsageSettingInfoBean.PERIOD_MONTH.equals(dataUsageSetting.getPeriod())) {
            startTime = 1 + option1;
          }
          DataUsageSettingInfoBean bean = new DataUsageSettingInfoBean(dataUsageSetting.period, startTime + "", "",
              "");
          List<String> valueList = new ArrayList<>();
          valueList.add(JSON.toJSONString(bean));
          requestPresenter.setProperty(VersionConstants.DATA_USAGE_SETTING, valueList);
        }
      }
    }, options, selectedIndex);
  }

  /**
   * Joins the first two parts that formatSize returns, with no separator between them.
   */
  public final void updateUsedDataInfo() {
    String usedDataString[] = ByteSizeUtils.formatSize(usedData);
    usedDataItem.setInfo(usedDataString[0] + usedDataString[1]);
  }

  /**
   * A total of 0 or less shows unknown rather than a size.
   */
  public final void updateTotalDataInfo() {
    if (totalData > 0) {
      final String totalDataString[] = ByteSizeUtils.formatSize(totalData);
      totalDataItem.setInfo(totalDataString[0] + totalDataString[1]);

    }
    else {
      totalDataItem.setInfo(R.string.unknown);
    }
  }

  /**
   * Parses the limit JSON. A null parse keeps the previous bean, and a parse exception shows
   * unknown. A positive datalimit is multiplied by 1024 before formatting, so 2048 is formatted as
   * 2097152, and the repeat suffix for its time is appended. An empty string changes nothing.
   */
  public final void updateDataLimitInfo(String json) {
    if (!TextUtils.isEmpty(json)) {
      try {
        DataLimitBean limitBean = JSON.parseObject(json, DataLimitBean.class);
        if (limitBean != null) {
          dataLimit = limitBean;
        }
        if (dataLimit.datalimit <= 0) {
          dataLimitItem.setInfo(R.string.unknown);
        }
        else {
          String limit[] = ByteSizeUtils.formatSize(dataLimit.datalimit * 1024);
          dataLimitItem.setInfo(limit[0] + limit[1] + DurationUtils.formatRepeatSuffix(this, dataLimit.time));
        }
      } catch (Exception e) {
        e.printStackTrace();
        dataLimitItem.setInfo(R.string.unknown);
      }
    }
  }

  /**
   * Keeps the time and duration so that a tap on the row passes them to OnlineTimeLimitActivity.
   * Malformed JSON shows unknown, and an empty string changes nothing.
   */
  public final void updateOnlineTimeLimitInfo(String json) {
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = JSON.parseObject(json);
        onlineTimeLimitTime = jsonObject.getString("time");
        onlineTimeLimitDuration = jsonObject.getIntValue("duration");
        onlineTimeLimitItem.setInfo(DurationUtils.formatIntervalLabel(this, onlineTimeLimitDuration, onlineTimeLimitTime));
      } catch (Exception e) {
        e.printStackTrace();
        onlineTimeLimitItem.setInfo(R.string.unknown);
      }
    }
  }

  /**
   * Maps mode "2", "1" and "0" to the SIM priority, only SIM and only_vsim labels. Any other
   * value, or a missing VsimDeviceInfoBean instance, leaves the row as it was.
   */
  public final void updateSimCardModeInfo(String simCardMode) {
    if (VsimDeviceInfoBean.getInstance() != null) {
      if (simCardMode.equals("2"))
        simCardItem.setInfo(R.string.sim_priority);
      else if (simCardMode.equals("1")) {
        simCardItem.setInfo(R.string.only_sim);
      }
      else if (simCardMode.equals("0")) {
        simCardItem.setInfo(R.string.only_vsim);
      }
    }
  }

  /**
   * Hands each setting read from the device to the usage helper.
   */
  public final void saveDataUsageRemote(DataUsageSettingInfoBean info) {
    trafficManager.updateUsageSetting(info);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    requestPresenter.cancel();
    trafficManager.cancelRequest();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (MbbDeviceInfo.isTugeDeviceType()) {
      requestPresenter.getProperty(VersionConstants.DEVICE_PORTAL);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshIntenetSettingEvent(RefreshEvent event) {
    // 0x1 carries used data, with an optional setting in extra; JSON in extra that fails to parse
    // keeps the old setting. 0x2 carries total data, 0x3 the online-time limit, and 0x6 the data
    // limit. Other types are ignored.
    switch (event.type) {
      case 0x1:
        usedData = NumberUtils.parseLongSafe(event.data);
        try {
          if (!TextUtils.isEmpty(event.extra))
            dataUsageSetting = JSON.parseObject(event.extra, DataUsageSettingInfoBean.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
        updateUsedDataInfo();
        break;
      case 0x2:
        totalData = NumberUtils.parseLongSafe(event.data);
        updateTotalDataInfo();
        break;
      case 0x3:
        updateOnlineTimeLimitInfo(event.data);
        break;
      case 0x6:
        updateDataLimitInfo(event.data);
        break;
    }

  }

}
