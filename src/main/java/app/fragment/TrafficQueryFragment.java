/*
 * Shows two bar charts, data traffic and device time, for either the last 7 days (one bar per day)
 * or the last 28 days (four bars of 7 days), each with a summary total underneath. onResume starts
 * one load. Traffic comes either from one HTTP post for the whole range, merged day by day in
 * fillDailyFlow, or from DataUsageHelper one bar at a time through onUsageLoaded, which then
 * starts DeviceTimeHelper one bar at a time through onTotalLoaded. In the HTTP path, durations are
 * requested in parallel from onResume. Results are prepended so index 0 is the oldest bar,
 * matching dateLabels. refreshCharts draws nothing until both entry lists hold barCount entries,
 * and onStop cancels helper queries so an unfinished load restarts on the next resume.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.FlowBean;

import app.device.helper.DataUsageHelper;
import app.device.helper.DeviceTimeHelper;
import app.format.DecimalSuffixFormatter;
import app.format.HourMinuteFormatter;
import app.format.SuffixFormatter;
import app.net.JsonResponseCallback;
import app.ui.widget.ChartMarkerView;
import app.util.ActivityUtils;
import app.util.HttpPoster;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 流量的查询
 */

public class TrafficQueryFragment extends Fragment implements DataUsageHelper.UsageCallback,
        DeviceTimeHelper.UsageTotalListener {

    /**
     * The values 1 and 2 also serve as literal chart kinds (1 traffic, 2 duration) in the chart
     * helpers, where they are compared against these two constants.
     */
    public static final int FRAGMENT_QUERY_WEEK = 1;
    public static final int FRAGMENT_QUERY_MONTH = 2;
    private static final String TAG = "TrafficQueryFragment";
    /**
     * Bar widths are in x-axis units, one unit per bar index; the month chart uses the narrower
     * width.
     */
    private static final float TRAFFIC_WEEK_BAR_WIDTH = .3f;
    private static final float TRAFFIC_MONTH_BAR_WIDTH = .16f;
    // 柱状图的个数
    private int barCount;
    // 要查询的天数
    private int rangeDays;
    // 柱状图下标文本
    private String[] dateLabels;
    /**
     * Set in onAttach; supplies strings, colours and the waiting dialog shown and dismissed around
     * a load.
     */
    private BaseActivity activity;
    /**
     * Per-bar traffic totals from DataUsageHelper, oldest first because onUsageLoaded inserts at
     * index 0; buildTrafficEntries divides them by 1024*1024 to reach the MB scale.
     */
    private List<Long> trafficValues = new ArrayList<>();
    /**
     * Per-bar device time in minutes, also prepended; buildDurationEntries divides by 60 for hour
     * bars and updateSummary splits the total into hours and minutes.
     */
    private List<Long> durationValues = new ArrayList<>();

    // 流量图表数据
    private List<BarEntry> trafficEntries = new ArrayList<>();
    // 设备时长图表数据
    private List<BarEntry> durationEntries = new ArrayList<>();
    private BarChart trafficChart;
    private BarChart durationChart;

    // 时长的查询单位
    private String hourUnit;
    // 流量最大值
    private float maxTraffic;
    // 设备时长最大值
    private float maxDuration;
    // 流量的查询的格式
    private String trafficUnit;
    // 第几天的label
    private int requestIndex = 0;
    /**
     * Holds FRAGMENT_QUERY_WEEK or FRAGMENT_QUERY_MONTH from the arguments; several chart helpers
     * take a parameter of the same name that shadows it and carries the chart kind instead.
     */
    private int queryType = 0;
    /**
     * Lets onResume start loading only once; onStop clears it only when the load did not finish.
     */
    private boolean hasLoaded = false;
    private View rootView;
    private DataUsageHelper trafficPresenter;
    // 设备时长查询回调
    private DeviceTimeHelper durationPresenter;
    private TextView totalTrafficText;
    private TextView totalDurationText;
    // 总流量
    private float totalTraffic;

    // 设备总时长
    private long totalDuration;

    /**
     * The system restores a page through this constructor; onCreate reads the type back from the
     * arguments.
     */
    public TrafficQueryFragment() {
    }

    /**
     * The type goes into the arguments so a recreated instance reads it back in onCreate; any
     * value other than FRAGMENT_QUERY_WEEK gets the month sizes there.
     */
    public TrafficQueryFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = requireArguments().getInt("type");
        queryType = type;
        // Week gives 7 one-day bars over 7 days and month gives 4 seven-day bars over 28 days, so
        // rangeDays equals barCount times the days per bar in both modes.
        barCount = type == FRAGMENT_QUERY_WEEK ? 7 : 4;
        rangeDays = type == FRAGMENT_QUERY_WEEK ? 7 : 28;
        dateLabels = new String[barCount];
        // Labels are fixed to the date at creation time.
        initDateLabels();
        // Both helpers report back to this fragment, and their callbacks drive the request chains
        // in onUsageLoaded and onTotalLoaded.
        trafficPresenter = new DataUsageHelper();
        trafficPresenter.setUsageCallback(this);
        durationPresenter = new DeviceTimeHelper();
        durationPresenter.setUsageListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log(TAG, " onCreateView");
        rootView = inflater.inflate(R.layout.layout_traffic_query_fragment, container, false);
        trafficChart = rootView.findViewById(R.id.vp_traffic_chart);
        durationChart = rootView.findViewById(R.id.vp_time_chart);
        totalTrafficText = rootView.findViewById(R.id.tv_traffic_sum);
        totalDurationText = rootView.findViewById(R.id.tv_time_sum);
        // The view stays hidden until refreshCharts has both data sets, so partly built charts are
        // not shown.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs once per fragment instance, and later resumes do not request again unless
        // onStop interrupted an unfinished load. The waiting dialog is dismissed in refreshCharts.
        if (!hasLoaded) {
            // Set before requesting so a second resume while the chain is running does not start
            // another chain.
            hasLoaded = true;
            // Clears partial results from a load that onStop interrupted; leftovers would push the
            // lists past barCount and allDataLoaded could not match.
            requestIndex = 0;
            trafficValues.clear();
            durationValues.clear();
            trafficEntries.clear();
            durationEntries.clear();
            activity.showWaitingDialog();
            requestFlowData(requestIndex);
            // 设备查询设备时长
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE &&
                    VsimDeviceInfoBean.getInstance() != null &&
                    !VsimDeviceInfoBean.getInstance().getRealSim()) {
                requestDuration(requestIndex);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending helper queries are dropped, and an interrupted chain cannot continue from
        // requestIndex, so the whole load restarts on the next resume.
        trafficPresenter.cancelRequest();
        durationPresenter.cancelRequest();
        if (!allDataLoaded()) {
            hasLoaded = false;
            activity.dismissWaitingDialog();
        }
    }

    // 初始化底部时间标签
    private void initDateLabels() {
        // Fills the labels right to left: i = 0 is the current bar (offset 0), written to the last
        // slot. With today as day D, week slot 6 reads D and slot 0 reads D-6; month slot 3 spans
        // D-6 to D and slot 0 spans D-27 to D-21.
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.ENGLISH);
        for (int i = 0; i < dateLabels.length; i++) {
            if (queryType == FRAGMENT_QUERY_WEEK) {
                int index = -1 * i;
                Calendar start = getStartCalendar(index);
                dateLabels[barCount - 1 - i] = format.format(start.getTime());
            } else {
                int index = -1 * i;
                Calendar start = getStartCalendar(index);
                Calendar end = getEndCalendar(index);
                dateLabels[barCount - 1 - i] = format.format(start.getTime()) + " - " + format.format(end.getTime());
            }
        }
    }

    private void fillBarEntries(List<Float> weekFlow) {
        // The list is not empty here because fillDailyFlow appends today's value, so
        // Collections.max does not throw; maxTraffic keeps the undivided maximum for setupChart.
        maxTraffic = Collections.max(weekFlow);
        // One unit is chosen for the whole chart from the largest value: above 1024 (MB, judging
        // by the label), every bar is divided by 1024 and labelled GB, so with a max of 2048 a bar
        // of 512 becomes 0.5.
        if (maxTraffic > 1024) {
            trafficUnit = activity.getString(R.string.traffic_info_gb);
            for (int i = 0; i < weekFlow.size(); i++) {
                float realValue = weekFlow.get(i) / 1024;
                BarEntry barEntries = new BarEntry(i, realValue);
                trafficEntries.add(barEntries);
            }
        } else {
            trafficUnit = activity.getString(R.string.traffic_info_mb);
            for (int i = 0; i < weekFlow.size(); i++) {
                BarEntry barEntries = new BarEntry(i, weekFlow.get(i));
                trafficEntries.add(barEntries);
            }
        }
    }

    // 根绝查询的数据 整理出一个list
    private void handleFlowData(List<FlowBean> flowBeans) {
        List<Float> filledFlows = fillDailyFlow(flowBeans);
        if (queryType == FRAGMENT_QUERY_WEEK) {
            fillBarEntries(filledFlows);
        } else {
            // Month mode sums consecutive 7-day slices of the 28 daily values: slice 0 is days 0
            // to 6 (oldest) and slice 3 is days 21 to 27, ending today, which matches the month
            // labels; the size check adds nothing for a missing day.
            List<Float> monthFlows = new ArrayList<>();
            for (int i = 0; i < barCount; i++) {
                float total = 0;
                for (int j = i * 7; j < (i + 1) * 7; j++) {
                    if (j < filledFlows.size()) {
                        total += filledFlows.get(j);
                    }
                }
                monthFlows.add(total);
            }
            fillBarEntries(monthFlows);
        }
    }

    private List<Float> fillDailyFlow(List<FlowBean> flowList) {
        // Returns rangeDays values, oldest first: rangeDays - 1 past days from
        // getRangeStartCalendar up to yesterday, then today's figure; null or empty input gives
        // zeros for the past days.
        List<Float> result = new ArrayList<>();
        Float defaultFlow = 0.0f;

        if (flowList == null || flowList.isEmpty()) {
            for (int i = 0; i < rangeDays - 1; i++) {
                result.add(defaultFlow);
            }
        } else {
            Calendar rangeCal = getRangeStartCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            int sourcePosition = 0;

            // Walks the calendar and the response together and relies on the response being sorted
            // by day in yyyy-MM-dd form, where string order equals date order. A matching bean
            // gives its flow, a later-dated bean leaves 0 for the current day, and an
            // earlier-dated bean (before the range, or a repeated day) is skipped while day-- and
            // continue keep the calendar on the same day. Example: range D-6 to D-1 with beans D-8
            // and D-3 yields 0,0,0,flow,0,0.
            for (int day = 0; day < rangeDays - 1; day++) {
                String currentDate = formatter.format(rangeCal.getTime());
                if (sourcePosition < flowList.size()) {
                    FlowBean currentFlow = flowList.get(sourcePosition);
                    int dateCompare = currentDate.compareTo(currentFlow.getDay());
                    if (dateCompare == 0) {
                        result.add(currentFlow.getFlow());
                        sourcePosition++;
                    } else if (dateCompare < 0) {
                        result.add(defaultFlow);
                    } else if (dateCompare > 0) {
                        sourcePosition++;
                        day--;
                        continue;
                    }
                } else {
                    result.add(defaultFlow);
                }
                rangeCal.add(Calendar.DATE, 1);
            }
        }
        // Today's value comes from the vsim device info, not the response; without an ordered
        // virtual SIM, or when the text does not parse as a float, today's bar is 0.
        String itemDayUsedTraffic = "0";
        if (NetworkUtils.isVirtualSimOrdered()) {
            itemDayUsedTraffic = VsimDeviceInfoBean.getInstance().getDayUsedTraffic();
        }
        float todayFlow = 0;
        try {
            todayFlow = Float.parseFloat(itemDayUsedTraffic);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        result.add(todayFlow);
        return result;
    }

    // 请求流量的数据
    private void requestFlowData(int offset) {
        // There are three routes: vsim on a TUGE device posts once for the whole range and ignores
        // offset, while a real SIM on a TUGE device, or any other device, asks DataUsageHelper for
        // the single bar at offset.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE &&
                VsimDeviceInfoBean.getInstance() != null) {
            if (!VsimDeviceInfoBean.getInstance().getRealSim()) {
                // Offline, the past days fill with zeros (today still comes from device info),
                // refreshCharts is tried and a toast is shown; drawing still waits for the
                // durations.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    handleFlowData(null);
                    refreshCharts();
                    Toast.makeText(activity, R.string.trffic_query_network_fail_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The posted range runs from midnight rangeDays - 1 days back to now, sent as
                // yyyy-MM-dd dates, for example D-6 to D in week mode.
                Calendar endCal = Calendar.getInstance();
                Calendar startCal = getRangeStartCalendar();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String startDate = formatter.format(startCal.getTime());
                String endDate = formatter.format(endCal.getTime());

                String deviceId = MbbDeviceInfo.getMBB_DEVICE_SN();

                HttpPoster poster = new HttpPoster(new JsonResponseCallback<CommonBean<List<FlowBean>>>() {
                    @Override
                    public void onFailure(Exception e) {
                        // Each callback returns early once the host activity is gone; a failure or
                        // a null body produces bars of 0 and still reaches refreshCharts, so the
                        // waiting dialog can be dismissed.
                        if (!ActivityUtils.isActivityAlive(getActivity())) return;
                        handleFlowData(null);
                        refreshCharts();
                    }

                    @Override
                    public void onSuccess(CommonBean<List<FlowBean>> responseBean) {
                        if (!ActivityUtils.isActivityAlive(getActivity())) return;
                        if (responseBean != null) {
                            handleFlowData(responseBean.data);
                        } else {
                            handleFlowData(null);
                        }
                        refreshCharts();

                    }

                });
                poster.post("/api-publicappmodule/tgtapp/getDeviceFlowByParams",
                        "startdate=" + startDate + "&enddate=" + endDate + "&deviceNo=" + deviceId);
            } else {
                Calendar startCal = getStartCalendar(offset);
                Calendar endCal = getEndCalendar(offset);
                trafficPresenter.queryUsage(startCal, endCal);
            }
        } else {
            Calendar startCal = getStartCalendar(offset);
            Calendar endCal = getEndCalendar(offset);
            trafficPresenter.queryUsage(startCal, endCal);
        }
    }

    private void requestDuration(int offset) {
        // Uses the same per-bar windows as the traffic queries; the result arrives through
        // onTotalLoaded.
        Calendar startCal = getStartCalendar(offset);
        Calendar endCal = getEndCalendar(offset);
        durationPresenter.setDateRange(startCal, endCal);
        durationPresenter.queryTimeUsage(false);
    }

    private void buildTrafficEntries() {
        // Converts byte totals so that maxTraffic is in MB; above 1024 MB every bar uses the GB
        // divider, so a maximum of 3 GiB gives 3072 MB and bars in GB, while maxTraffic itself
        // stays in MB.
        maxTraffic = Collections.max(trafficValues) / 1024.0f / 1024.0f;
        String unit;
        float divider;
        if (maxTraffic > 1024) {
            unit = activity.getString(R.string.traffic_info_gb);
            divider = 1024.0F * 1024.0F * 1024.0F;
        } else {
            unit = activity.getString(R.string.traffic_info_mb);
            divider = 1024.0F * 1024.0F;
        }
        trafficUnit = unit;
        for (int i = 0; i < trafficValues.size(); i++) {
            float tempFloat = trafficValues.get(i) / divider;
            // Values below 0.01 are rounded to two decimals half up, so 0.004 becomes 0 and 0.006
            // becomes 0.01; larger values are left unrounded.
            if (tempFloat < 0.01f) {
                BigDecimal decimal = new BigDecimal(String.valueOf(tempFloat));
                decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                tempFloat = decimal.floatValue();
            }
            BarEntry barEntries = new BarEntry(i, tempFloat);
            trafficEntries.add(barEntries);
        }
    }

    // 构建时长的数据
    private void buildDurationEntries() {
        hourUnit = activity.getString(R.string.device_time_info_hour);
        // Minutes become hours, so 90 becomes 1.5; maxDuration is in hours for the 0.5 axis floor
        // in setupChart, and the list holds barCount values because onTotalLoaded calls this only
        // after the last bar.
        maxDuration = Collections.max(durationValues) / 60.0f;
        for (int i = 0; i < durationValues.size(); i++) {
            float tempFloat = durationValues.get(i) / 60.0f;
            BarEntry barEntry = new BarEntry(i, tempFloat);
            durationEntries.add(barEntry);
        }
    }

    // 更新两个统计的文字view
    private void updateSummary() {
        // Totals the bars in their chart unit and promotes an MB sum above 1024 to GB, so seven
        // 500 MB bars give 3500 MB, shown as 3.42 GB after two-decimal half-up rounding.
        float totalFlow = 0;
        for (BarEntry entry : trafficEntries) {
            totalFlow += entry.getY();
        }
        String usedUnit = trafficUnit;
        if (totalFlow > 1024 && TextUtils.equals(usedUnit,
                activity.getString(R.string.traffic_info_mb))) {
            totalFlow = totalFlow / 1024;
            usedUnit = activity.getString(R.string.traffic_info_gb);
        }
        BigDecimal decimal = new BigDecimal(String.valueOf(totalFlow));
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        totalTraffic = decimal.floatValue();
        int formatRes = R.string.traffic_query_traffic_sum_text;
        // Week mode picks its own format string, and the traffic and duration summaries share
        // whichever is chosen.
        if (queryType == FRAGMENT_QUERY_WEEK) {
            formatRes = R.string.traffic_query_week_traffic_sum_text;
        }

        totalTrafficText.setText(getString(formatRes,
                NumberUtils.formatFloat(totalTraffic) + usedUnit));

        // The duration total uses the raw minutes rather than the hour bars, so there is no float
        // rounding: 135 shows 2 hours and 15 minutes, 120 shows only hours, and 45 or 0 shows only
        // minutes.
        long totalMinutes = 0;
        for (long minute : durationValues) {
            totalMinutes += minute;
        }
        totalDuration = totalMinutes;

        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        String totalTime;
        if (hours > 0 && minutes > 0) {
            totalTime = hours + this.getString(R.string.device_time_info_hour)
                    + minutes + this.getString(R.string.device_time_info_minute);
        } else if (hours > 0) {
            totalTime = hours + this.getString(R.string.device_time_info_hour);
        } else {
            totalTime = minutes + this.getString(R.string.device_time_info_minute);
        }
        totalDurationText.setText(getString(formatRes, totalTime));
    }

    private Calendar getStartCalendar(int offset) {
        // Returns a bar's first day at midnight: week is D+offset, and month is D+7*offset-6, so
        // offset 0 covers D-6 to D and offset -1 covers D-13 to D-7; any other queryType leaves
        // today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        int day = 0;
        switch (queryType) {
            case FRAGMENT_QUERY_WEEK:
                day = offset;
                break;
            case FRAGMENT_QUERY_MONTH:
                day = (offset * 7) - 7 + 1;
                break;
        }
        cal.add(Calendar.DATE, day);
        return cal;
    }

    private Calendar getEndCalendar(int offset) {
        // Returns a bar's last day at 23:59:59: week is D+offset and month is D+7*offset, the end
        // of the slice whose start getStartCalendar gives.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        switch (queryType) {
            case FRAGMENT_QUERY_WEEK:
                cal.add(Calendar.DATE, offset);
                break;
            case FRAGMENT_QUERY_MONTH:
                cal.add(Calendar.DATE, (offset * 7));
                break;
        }
        return cal;
    }

    private Calendar getRangeStartCalendar() {
        // Midnight rangeDays - 1 days back, D-6 for week and D-27 for month; both the HTTP range
        // and fillDailyFlow start here.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DATE, (rangeDays - 1) * -1);
        return cal;
    }

    private void setupBarData(BarChart chartView, List<BarEntry> entries, int queryType) {
        // The parameter queryType here is the chart kind (1 traffic, 2 duration) and picks the
        // colours, while the bar width follows the fragment's own week or month mode; values drawn
        // on the bars are turned off.
        BarDataSet entrySet = new BarDataSet(entries, "");
        int normalColor = getBarColor(queryType);
        int selectedColor = getHighlightColor(queryType);
        styleDataSet(entrySet, normalColor, selectedColor);
        BarData data = new BarData(entrySet);
        data.setBarWidth(getBarWidth());
        data.setDrawValues(false);
        chartView.setData(data);
    }

    private ValueFormatter createLeftFormatter(int queryType) {
        // Resolves to trafficUnit for kind 1 and hourUnit otherwise, with 2 decimals for traffic
        // and 1 for hours.
        String suffix = queryType == FRAGMENT_QUERY_WEEK
                ? (queryType == 1 ? trafficUnit : hourUnit)
                : (queryType == 1 ? trafficUnit : hourUnit);
        int decimalCount = queryType == 1 ? 2 : 1;
        return new DecimalSuffixFormatter(suffix, decimalCount);
    }

    private ValueFormatter createMarkerFormatter(int type) {
        // Traffic markers append trafficUnit to the value, and any other kind formats the hour
        // value with HourMinuteFormatter.
        if (type == 1) {
            return new SuffixFormatter(trafficUnit);
        }
        return new HourMinuteFormatter();
    }

    private int getBarColor(int type) {
        if (type == 1) {
            return activity.getColor(R.color.traffic_query_traffic_color);
        }
        return activity.getColor(R.color.traffic_query_time_color);
    }

    private int getHighlightColor(int type) {
        if (type == 1) {
            return activity.getColor(R.color.traffic_query_traffic_color_selected);
        }
        return activity.getColor(R.color.traffic_query_time_color_selected);
    }

    private float getBarWidth() {
        return queryType == FRAGMENT_QUERY_WEEK ? TRAFFIC_WEEK_BAR_WIDTH : TRAFFIC_MONTH_BAR_WIDTH;
    }

    private int getMarkerIcon(int type) {
        return type == 1 ? R.drawable.ic_popu_bg_unit : R.drawable.ic_popu_bg;
    }

    private void styleDataSet(BarDataSet dataSet, int normalColor, int highlightColor) {
        dataSet.setColor(normalColor);
        // Full alpha draws a highlighted bar in the solid selected colour.
        dataSet.setHighLightAlpha(255);
        dataSet.setHighLightColor(highlightColor);
    }

    private void setupChart(List<BarEntry> entries, BarChart chartView, int queryType) {
        chartView.setBackgroundColor(Color.WHITE);
        chartView.getDescription().setEnabled(false);
        chartView.setDrawGridBackground(false);
        // Touch stays on so bars can be highlighted for the marker, while drag and scale are off;
        // the x-axis maps each bar index to its dateLabels entry.
        chartView.setTouchEnabled(true);
        chartView.setDragEnabled(false);
        chartView.setScaleEnabled(false);
        chartView.setDrawBorders(false);
        ChartMarkerView markerView = new ChartMarkerView(activity, createMarkerFormatter(queryType));
        markerView.setMarkerLeftIcon(getMarkerIcon(queryType));
        markerView.setChartView(chartView);
        chartView.setMarker(markerView);

        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(barCount);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getActivity().getColor(R.color.black));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(getActivity().getColor(R.color.color_999999));
        xAxis.setGridColor(getActivity().getColor(R.color.color_eeeeee));
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateLabels));

        YAxis leftAxis = chartView.getAxisLeft();
        YAxis rightAxis = chartView.getAxisRight();
        rightAxis.setEnabled(false);

        // Here queryType is the chart kind, compared with the mode constants that share its
        // values: a duration chart whose max is under half an hour gets a 0.5 h top, and a traffic
        // chart whose maxTraffic (MB) is under 0.05 gets a 0.05 top, so near-empty data still
        // spans a fixed range.
        if (queryType == FRAGMENT_QUERY_MONTH && maxDuration < 0.5f) {
            leftAxis.setAxisMaximum(0.5f);
        } else if (queryType == FRAGMENT_QUERY_WEEK && maxTraffic < 0.05f) {
            leftAxis.setAxisMaximum(0.05f);
        }

        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(createLeftFormatter(queryType));
        leftAxis.setSpaceTop(20f);
        leftAxis.setTextColor(getActivity().getColor(R.color.black));
        leftAxis.setTextSize(9f);
        leftAxis.setAxisLineColor(getActivity().getColor(R.color.color_999999));
        leftAxis.setGridColor(getActivity().getColor(R.color.color_eeeeee));

        Legend legend = chartView.getLegend();
        legend.setEnabled(false);
    }

    private boolean allDataLoaded() {
        // Needs exactly barCount entries in each list; in the HTTP path trafficEntries fills in
        // one step, while durationEntries fills after the last onTotalLoaded.
        return trafficEntries.size() == barCount && durationEntries.size() == barCount;
    }

    private void refreshCharts() {
        // Called each time a data source finishes, and only the call that finds both lists
        // complete draws. Chart setup runs after the build methods because setupChart reads
        // maxTraffic, maxDuration, trafficUnit and hourUnit.
        if (!ActivityUtils.isActivityAlive(getActivity())) return;
        if (allDataLoaded()) {
            activity.dismissWaitingDialog();
            rootView.setVisibility(View.VISIBLE);
            setupChart(durationEntries, durationChart, 2);
            setupBarData(durationChart, durationEntries, 2);
            setupChart(trafficEntries, trafficChart, 1);
            setupBarData(trafficChart, trafficEntries, 1);
            updateSummary();
        }
    }

    @Override
    public void onUsageLoaded(List<Long> rxList, long txValue) {
        // Adds the received values and the transmitted total for one bar and prepends the sum,
        // since bars are requested from offset 0 (newest) backwards, giving offsets 0, -1, …, -6
        // in week mode. After barCount bars, requestIndex is reset to 0 for the duration chain,
        // which reuses it.
        long usageTotal = 0;
        for (Long value : rxList) {
            usageTotal += value;
        }
        trafficValues.add(0, usageTotal + txValue);
        requestIndex++;
        if (requestIndex < barCount) {
            requestFlowData(-requestIndex);
        } else {
            requestIndex = 0;
            buildTrafficEntries();
            requestDuration(-requestIndex);
        }
    }

    @Override
    public void onTotalLoaded(long duration) {
        // Uses the same prepend-and-step pattern for durations; the alive check guards only the
        // final step, after which the entries are built and refreshCharts may draw.
        durationValues.add(0, duration);
        requestIndex++;
        if (requestIndex < barCount) {
            requestDuration(-requestIndex);
        } else {
            if (!ActivityUtils.isActivityAlive(activity)) return;
            buildDurationEntries();
            refreshCharts();
        }
    }
}
