/*
 * Gathers data-usage figures from a connected device through a LocalConnectClient and delivers
 * them as a list of longs to a UsageCallback. A query first sets a date range. Tuge-type devices
 * then get one range request. Local-connect devices are walked one day at a time, and each
 * response re-enters the shared listener until the cursor reaches the end day. The requesting flag
 * stops most entry points from starting a second query while one is running. usageList, the
 * calendars and usageSetting are mutable state shared across these callbacks.
 */
package app.device.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;
import app.connect.request.BaseJsonListener;
import app.util.ByteSizeUtils;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataUsageHelper {
    public Calendar startCalendar;
    public Calendar endCalendar;
    public Calendar currentCalendar;

    public UsageCallback usageCallback;
    public boolean requesting;

    public List<Long> usageList = new ArrayList<>();

    /**
     * One listener serves every request this client sends. It tells responses apart by which field
     * is non-empty: the action output first, then the period-setting property, then the
     * device-info property.
     */
    public LocalConnectClient requestClient = new LocalConnectClient(new BaseJsonListener() {
        @Override
        public void onRequestSuccess(String result) {
            String usage = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_0_2, result);
            LogUtils.info("DataUsageHelper", "getDataUsage  " + usage);
            if (!TextUtils.isEmpty(usage)) {
                applyUsageData(usage);
            } else {
                String resultStr = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_3_12_2, result);
                if (!TextUtils.isEmpty(resultStr)) {
                    LogUtils.debug("AAA", "dataUsage  " + resultStr);
                    usageSetting = JSON.parseObject(resultStr, DataUsageSettingInfoBean.class);
                    // The setting response is what starts the actual usage query for its period.
                    // The requesting flag stays true across this hand-off.
                    queryUsageForPeriod(usageSetting.getPeriod(), usageSetting.getStartTimeVaule());
                } else {
                    String property = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_99_99, result);
                    if (!TextUtils.isEmpty(property)) {
                        parseDeviceInfo(property);
                    }
                }
            }
        }

        @Override
        public void onRequestFail(Exception exception) {
            // If a request fails before any range exists, the range is set to today. This gives
            // applyUsageData calendars to compare, and the failure is then recorded as a usage of
            // 0.
            if (startCalendar == null) {
                setDateRange(Calendar.getInstance(), Calendar.getInstance());
            }
            applyUsageData("0");
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Cancellation clears the flag so that a new query can start.
            setRequesting(false);
        }
    });


    /**
     * Stores the parsed device info as the shared VsimDeviceInfoBean instance. When a callback is
     * set, it reports the hot used flow by adding an MB suffix to the value and passing it to
     * ByteSizeUtils.parseSizeToBytes. The deviation is always 0.
     */
    public final void parseDeviceInfo(String property) {
        setRequesting(false);

        VsimDeviceInfoBean deviceInfoBean = JSON.parseObject(property, VsimDeviceInfoBean.class);
        VsimDeviceInfoBean.setInstance(deviceInfoBean);

        if (usageCallback != null) {
            VsimDeviceInfoBean deviceInfo = VsimDeviceInfoBean.getInstance();
            // If the shared instance is null after being set, the string 0 is used instead.
            String dataUsed = deviceInfo != null ? deviceInfo.getHotUsedFlow() : "0";

            long megaBytes = ByteSizeUtils.parseSizeToBytes(dataUsed + "MB");
            // The list is not cleared here. fetchDataUsage clears it before sending the request
            // that leads to this call.
            usageList.add(megaBytes);

            usageCallback.onUsageLoaded(usageList, 0);
        }
    }

    public void cancelRequest() {
        requestClient.cancel();
        setRequesting(false);
    }

    /**
     * @param value 累加流量
     */
    public final void applyUsageData(String value) {
        // parseLongSafe turns the raw action output into a long. The failure path passes 0.
        long usage = NumberUtils.parseLongSafe(value);

        if (MbbDeviceInfo.isTugeDeviceType()) {
            LogUtils.debug(TAG, "tuge device data usage");
            // A single range response covers the whole period, so one value is added and the
            // callback fires with a deviation of 0.
            usageList.add(usage);

            setRequesting(false);
            if (usageCallback == null) return;
            usageCallback.onUsageLoaded(usageList, 0);
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            // Each local-connect value is multiplied by 1024 before it is stored. For example, 500
            // becomes 512000.
            usageList.add(usage * 1024L);

            // Until the cursor reaches the end day, the cursor advances one day and the next
            // request is sent. Each response comes back here, so a range of N days produces N
            // requests and N list entries.
            if (!DateUtils.isSameDay(currentCalendar, endCalendar)) {
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                requestUsageByDate();
            } else {
                LogUtils.debug(TAG, "local device data usage");
                setRequesting(false);
                if (usageCallback == null) return;
                // Only the final day of the walk reports, passing the full list together with any
                // deviation that falls inside the range.
                usageCallback.onUsageLoaded(usageList, getDeviationUsage(startCalendar, endCalendar));
            }
        } else {
            //unknown device
            setRequesting(false);
            LogUtils.debug(TAG, "undefined device type");
        }

    }

    private static final String TAG = "DataUsage";

    public DataUsageSettingInfoBean usageSetting;

    /**
     * If no virtual SIM is ordered, a single 0 is reported without any request. Otherwise the
     * device-info property is requested, and parseDeviceInfo handles the answer.
     */
    public void fetchDataUsage() {
        //if sim is not ordered
        if (!NetworkUtils.isVirtualSimOrdered()) {
            usageList.clear();
            usageList.add(0L);
            usageCallback.onUsageLoaded(usageList, 0);
        } else {
            if (requesting) return;

            setRequesting(true);
            usageList.clear();
            requestClient.getProperty(VersionConstants.VERSION_1_99_99);
        }
    }

    /**
     * Ignored while another query runs. Otherwise the caller's range is used; the two calendars
     * may be given in either order.
     */
    public void queryUsage(Calendar startCalendar, Calendar endCalendar) {
        if (requesting) return;

        setRequesting(true);
        startQuery(startCalendar, endCalendar);
    }

    /**
     * 通过查询流量配置信息来匹配生成流量。
     */
    public void fetchUsageByPeriod() {
        LogUtils.debug(TAG, "getDataUsageByPeriod");
        if (requesting) return;

        setRequesting(true);

        // Devices that support the setting property are asked for it, and the reply drives
        // queryUsageForPeriod. Other devices default to a monthly period that starts on day 1.
        if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_3_12_2, MbbDeviceInfo.FUN_PROPERTY)) {
            requestClient.getProperty(VersionConstants.VERSION_1_3_12_2);
        } else {
            queryUsageForPeriod(DataUsageSettingInfoBean.PERIOD_MONTH, 1);
        }
    }

    /**
     * A supplied setting replaces usageSetting and starts a query directly. A null setting falls
     * back to fetchUsageByPeriod, which sets the flag itself.
     */
    public void updateUsageSetting(DataUsageSettingInfoBean usageSettingBean) {
        if (requesting) return;

        if (usageSettingBean != null) {
            setRequesting(true);
            usageSetting = usageSettingBean;
            queryUsageForPeriod(usageSettingBean.getPeriod(), usageSettingBean.getStartTimeVaule());
        } else {
            fetchUsageByPeriod();
        }
    }

    /**
     * Returns the setting's deviation times 1024 only when its modified date lies inside the
     * inclusive range, and 0 otherwise. For example, a deviation of 3 modified within the range
     * yields 3072.
     */
    public long getDeviationUsage(Calendar startCalendar, Calendar endCalendar) {
        if (usageSetting != null && !TextUtils.isEmpty(usageSetting.getModifiedDate())) {
            Calendar modifiedDate = DateUtils.parseCalendar("yyyy-MM-dd", usageSetting.getModifiedDate());
            if (modifiedDate.compareTo(startCalendar) >= 0 && modifiedDate.compareTo(endCalendar) <= 0) {
                return usageSetting.getDeviationDataValue() * 1024L;
            }
        }
        return 0;
    }

    /**
     * Sends one action for the day at currentCalendar, formatted as yyyy-MM-dd. applyUsageData
     * advances the cursor before calling this again.
     */
    public final void requestUsageByDate() {
        List<String> params = new ArrayList<>();
        params.add(DateUtils.formatDate("yyyy-MM-dd", currentCalendar.getTime()));

        requestClient.doAction(VersionConstants.VERSION_1_3_0_2, params);
    }

    /**
     * Sends the whole range as epoch milliseconds inside one JSON string, so a single response
     * covers it.
     */
    public final void requestUsageByRange() {
        JSONObject params = new JSONObject();
        try {
            params.put("startTime", startCalendar.getTimeInMillis());
            params.put("endTime", endCalendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> paramsList = new ArrayList<>();
        paramsList.add(params.toJSONString());
        requestClient.doAction(VersionConstants.VERSION_1_3_0_2, paramsList);
    }


    /**
     * For a week or month period, DateUtils derives the period start from beginTime. The query
     * then runs from that start up to the current moment.
     */
    public final void queryUsageForPeriod(String period, int beginTime) {
        Calendar start = null;
        //W, M
        if (DataUsageSettingInfoBean.PERIOD_WEEK.equals(period)) {
            //周周期
            start = DateUtils.getWeekStart(beginTime);
        } else if (DataUsageSettingInfoBean.PERIOD_MONTH.equals(period)) {
            start = DateUtils.getDayOfMonthStart(beginTime);
        }

        startQuery(start, Calendar.getInstance());
    }

    /**
     * 每次更新流量时的流量回调
     */
    public void setUsageCallback(UsageCallback usageCallback) {
        this.usageCallback = usageCallback;
    }

    /**
     * Orders the two calendars so that start never follows end. The day cursor is a clone of the
     * start, so advancing it leaves startCalendar unchanged.
     */
    public final void setDateRange(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar.compareTo(endCalendar) <= 0) {
            this.startCalendar = startCalendar;
            this.endCalendar = endCalendar;
        } else {
            this.startCalendar = endCalendar;
            this.endCalendar = startCalendar;
        }
        this.currentCalendar = (Calendar) this.startCalendar.clone();
    }

    public final void setRequesting(boolean requesting) {
        LogUtils.debug(TAG, "setRequesting " + requesting);
        this.requesting = requesting;
    }

    /**
     * Clears earlier results before sending, so the callback only ever sees values from this
     * query.
     */
    public final void startQuery(Calendar startCalendar, Calendar endCalendar) {
        setDateRange(startCalendar, endCalendar);

        LogUtils.debug(TAG, "start to get data usage");

        usageList.clear();
        if (MbbDeviceInfo.isTugeDeviceType()) {
            requestUsageByRange();
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            requestUsageByDate();
        }
    }


    /**
     * Receives the accumulated values and the deviation to apply. The same list object is passed
     * each time and is cleared when the next query starts.
     */
    public interface UsageCallback {
        void onUsageLoaded(List<Long> usageList, long deviationUsage);
    }

}
