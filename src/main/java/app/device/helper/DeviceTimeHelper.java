/*
 * Queries usage-time records from a connected device. It reports either one total through
 * UsageTotalListener or a list of per-device records through DeviceUsageListener, depending on the
 * monthly flag. setDateRange must be called before queryTimeUsage. Tuge-type devices then get one
 * range request, while local-connect devices are walked one day at a time, each response
 * re-entering the shared listener until the cursor reaches the end day. usageList and
 * deviceUsageList build up across that walk and are cleared only when a query starts.
 */
package app.device.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.bean.DeviceUsageBean;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;
import app.connect.request.BaseJsonListener;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeviceTimeHelper {

    public Calendar startCalendar;
    public Calendar endCalendar;
    public Calendar currentCalendar;

    public List<Long> usageList = new ArrayList<>();
    public List<DeviceUsageBean> deviceUsageList = new ArrayList<>();

    public UsageTotalListener usageListener;
    public DeviceUsageListener timeListener  ;

    public boolean monthly;

    /**
     * The monthly flag decides how every response is read, so it must stay unchanged while a query
     * is in flight.
     */
    public LocalConnectClient requestClient = new LocalConnectClient(new BaseJsonListener() {
        @Override
        public void onRequestSuccess(String result) {
            if (!monthly) {
                String timeUsage = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_1_2, result);
                LogUtils.info("DeviceTimeHellper", "device  " + timeUsage);
                if (!TextUtils.isEmpty(timeUsage)) {
                    applyTimeUsage(timeUsage);
                } else {
                    applyTimeUsage("");
                }
            }else{
                String timeUsageMonthly = "";

                // In monthly mode, the output is read under the same action constant that the
                // request used, which differs by device type.
                if(MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                    timeUsageMonthly = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_2_2, result);
                    LogUtils.info("DeviceTimeHellper", "device 2  " + timeUsageMonthly);
                }else{
                    timeUsageMonthly = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_3_14, result);
                }
                applyTimeUsageList(timeUsageMonthly);
            }
        }

        @Override
        public void onRequestFail(Exception exception) {
            // A failure is handled as an empty result, so a local-connect day walk still moves on
            // to the next day.
            if (!monthly) {
                applyTimeUsage("");
            } else {
                applyTimeUsageList("");
            }
        }
    });

    /**
     * If parsing fails, the list stays null. Tuge devices pass the list on as it is, which may be
     * null. Local-connect devices append each day's records and report the accumulated list after
     * the last day.
     */
    public final void applyTimeUsageList(String timeUsage) {
        List<DeviceUsageBean> list = null;
        try {
            list = JSON.parseArray(timeUsage, DeviceUsageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(MbbDeviceInfo.isTugeDeviceType()){
            if (timeListener != null) {
                timeListener.onDeviceUsageLoaded(list);
            }
        }else{
            if (list != null) {
                for (DeviceUsageBean bean : list) {
                    // Local-connect durations are multiplied by 60 before being stored. For
                    // example, 5 becomes 300.
                    bean.setDuration(bean.getDuration() * 60L);
                }
                deviceUsageList.addAll(list);
            }

            // Until the cursor reaches the end day, it advances one day and sends the next
            // request. The listener fires only once, at the end.
            if (!DateUtils.isSameDay(currentCalendar, endCalendar)) {
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                requestUsageByDate();
            } else {
                LogUtils.debug(TAG, "local device time usage");
                if (timeListener != null) {
                    timeListener.onDeviceUsageLoaded(deviceUsageList);
                }
            }
        }

    }


    public void cancelRequest() {
        requestClient.cancel();
    }

    private static final String TAG = "TimeUsage";


    /**
     * For Tuge devices, the response is a JSON list that calcTotalHours sums. For local-connect
     * devices, each day's value is a plain number added to usageList, and the sum is reported
     * after the last day.
     */
    public final void applyTimeUsage(String timeUsage) {
        if (MbbDeviceInfo.isTugeDeviceType()) {
            LogUtils.debug(TAG, "tuge device time usage");
            if (usageListener == null) return;

            long totalDuration = calcTotalHours(timeUsage);
            usageListener.onTotalLoaded(totalDuration);
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            long usage = NumberUtils.parseLongSafe(timeUsage);
            usageList.add(usage);
            // The walk runs even when no listener is set; only the final report is skipped.
            if (!DateUtils.isSameDay(currentCalendar, endCalendar)) {
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                requestUsageByDate();
            } else {
                LogUtils.debug(TAG, "local device time usage");
                if (usageListener == null) return;

                long total = 0L;
                for (Long usage_ : usageList) {
                    total += usage_;
                }
                usageListener.onTotalLoaded(total);
            }
        } else {
            return;
        }

    }

    /**
     * Clears both accumulators before sending. A device of neither type sends no request.
     */
    public void queryTimeUsage(boolean monthly) {
        usageList.clear();
        deviceUsageList.clear();
        this.monthly = monthly;
        if (MbbDeviceInfo.isTugeDeviceType()) {
            requestUsageByRange();
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            requestUsageByDate();
        }
    }

    /**
     * Orders the calendars so that start never follows end, and moves the day cursor on a clone so
     * that startCalendar is never changed.
     */
    public void setDateRange(Calendar startCalendar, Calendar endCalendar) {
        if (startCalendar.compareTo(endCalendar) <= 0) {
            this.startCalendar = startCalendar;
            this.endCalendar = endCalendar;
        } else {
            this.startCalendar = endCalendar;
            this.endCalendar = startCalendar;
        }
        this.currentCalendar = (Calendar) this.startCalendar.clone();
    }

    public final void requestUsageByDate() {
        List<String> params = new ArrayList<>();
        String format = DateUtils.formatDate("yyyy-MM-dd", currentCalendar.getTime());
        params.add(format);
        // The action sent depends on monthly, and the listener reads the reply under the same
        // constant.
        requestClient.doAction(monthly ? VersionConstants.VERSION_1_3_14 : VersionConstants.VERSION_1_3_1_2, params);
        LogUtils.debug(TAG, "request time " + format);
    }

    public final void requestUsageByRange() {
        // Sends the range as two yyyy-MM-dd strings inside one JSON parameter.
        String start = DateUtils.formatDate("yyyy-MM-dd", startCalendar.getTime());
        String end = DateUtils.formatDate("yyyy-MM-dd", endCalendar.getTime());

        JSONObject params = new JSONObject();
        try {
            params.put("startDate", start);
            params.put("endDate", end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> paramsList = new ArrayList<>();
        paramsList.add(params.toJSONString());

        requestClient.doAction(monthly ? VersionConstants.VERSION_1_3_2_2 : VersionConstants.VERSION_1_3_1_2, paramsList);
    }

    /**
     * Divides each duration by 60 and rounds it up before adding. For example, 61 and 30 give 2 +
     * 1 = 3. Empty or unparseable input gives 0.
     */
    public final long calcTotalHours(String timeUsage) {
        List<DeviceUsageBean> timeList = null;

        try {
            timeList = JSON.parseArray(timeUsage, DeviceUsageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long totalDuration = 0;
        if (timeList != null && !timeList.isEmpty()) {
            for (DeviceUsageBean bean : timeList) {
                //统一用向上取整
                totalDuration += Math.ceil(bean.getDuration() / 60.0);
            }
        }

        return totalDuration;
    }

    /*----------------外部操作的方法------------*/
    public void setUsageListener(UsageTotalListener usageListener) {
        this.usageListener = usageListener;
    }

    public void setTimeListener(DeviceUsageListener timeListener) {
        this.timeListener = timeListener;
    }

    public interface UsageTotalListener {
        void onTotalLoaded(long total);
    }

    public interface DeviceUsageListener{
        void onDeviceUsageLoaded(List<DeviceUsageBean> usages);
    }
}
