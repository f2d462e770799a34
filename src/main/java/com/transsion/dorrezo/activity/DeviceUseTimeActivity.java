/*
 * Shows how long each connected device has been online since the start of the month, with a total
 * at the top. loadUsageData asks DeviceTimeHelper for that range and shows a waiting dialog. The
 * helper calls back onDeviceUsageLoaded, which merges records per MAC, splits the total minutes
 * among devices, fills the header and refreshes the list. Tapping a device other than this phone
 * opens its intercept settings.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.DeviceUsageBean;

import app.adapter.DeviceUsageAdapter;
import app.common.adapter.OnItemClickListener;
import app.device.helper.DeviceTimeHelper;
import app.util.DateUtils;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class DeviceUseTimeActivity extends BaseActivity implements DeviceTimeHelper.DeviceUsageListener {

    public DeviceTimeHelper presenter;

    public TextView hoursText;
    public TextView hoursUnitText;
    public TextView minutesText;
    public TextView minutesUnitText;


    public RecyclerView recyclerView;

    public ArrayList<DeviceUsageBean> usageList;
    public DeviceUsageAdapter usageAdapter;

    /**
     * Sum of each record's duration rounded up to whole minutes. aggregateUsage adds to it, and
     * updateTotalTimeText reads it.
     */
    public long totalMinutes;

    /**
     * This phone's MAC, used so that tapping its own row opens nothing.
     */
    public String localMac;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_used);
        showTransparentTitleRes(R.string.devices_time);
        hoursText = findViewById(R.id.text_view_hour);
        hoursUnitText = findViewById(R.id.text_view_hour_unit);
        minutesText = findViewById(R.id.text_view_min);
        minutesUnitText = findViewById(R.id.text_view_minute_unit);
        usageList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        usageAdapter = new DeviceUsageAdapter(this, usageList, R.layout.item_device_time_used);
        recyclerView.setAdapter(usageAdapter);
        usageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < usageList.size()) {
                    DeviceUsageBean bean = usageList.get(position);
                    if (localMac.equalsIgnoreCase(bean.getMac())) {
                        return;
                    }
                    DeviceInterceptActivity.launchDeviceIntercept(DeviceUseTimeActivity.this, bean.getName(), bean
                            .getMac(), false);
                }
            }
        });
        localMac = NetworkUtils.getMacAddress();
        // When the MAC read from the system is empty or equals the literal here, the home screen's
        // default MAC is used instead, if it has one.
        if ((TextUtils.isEmpty(localMac) || "02:00:00:00:00:02".equalsIgnoreCase(localMac))
                && !TextUtils.isEmpty(HomeActivity.defaultMacAddress)) {
            localMac = HomeActivity.defaultMacAddress;
        }
        presenter = new DeviceTimeHelper();
        presenter.setTimeListener(this);
        loadUsageData();
    }

    /**
     * Covers the current month up to now. The reply arrives through onDeviceUsageLoaded, which
     * dismisses the dialog shown here.
     */
    public final void loadUsageData() {
        Calendar endTime = Calendar.getInstance();
        Calendar startTime = DateUtils.getMonthStart();
        presenter.setDateRange(startTime, endTime);
        presenter.queryTimeUsage(true);
        showWaitingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancelRequest();
    }

    /**
     * Records for the same MAC are merged by adding their durations into the first bean seen for
     * that MAC, so the input beans themselves change. Durations are treated as seconds: each
     * record adds its own rounded-up minutes to totalMinutes before merging.
     */
    public final void aggregateUsage(List<DeviceUsageBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        HashMap<String, DeviceUsageBean> statMap = new HashMap<>();
        for (DeviceUsageBean usage : data) {
            DeviceUsageBean stat = statMap.get(usage.getMac());
            totalMinutes += Math.ceil(usage.getDuration() / (double) 60);
            if (stat != null) {
                stat.setDuration(stat.getDuration() + usage.getDuration());
            } else {
                statMap.put(usage.getMac(), usage);
            }
        }
        usageList.clear();
        usageList.addAll(statMap.values());
        // Sort
        Collections.sort(usageList, new Comparator<DeviceUsageBean>() {
            @Override
            public int compare(DeviceUsageBean o1, DeviceUsageBean o2) {
                // Orders by duration, largest first, so the backward walk below ends on the
                // largest entry.
                if (o2.getDuration() - o1.getDuration() > 0) {
                    return 1;
                } else if (o2.getDuration() - o1.getDuration() < 0) {
                    return -1;
                }
                return 0;
            }
        });
        // Convert time text; the first entry takes the remainder of the total
        ListIterator<DeviceUsageBean> iterator = usageList.listIterator(usageList.size());
        // Walking from the smallest entry up, each entry shows its own rounded minutes, and the
        // largest takes whatever remains of the total, so the rows add up to the header. Example:
        // device A has records of 90 s and 30 s, and device B one of 150 s. The total is 2+1+3 =
        // 6; A shows round(120/60) = 2, and B shows 6 - 2 = 4. Entries that come to 0 minutes or
        // less are removed.
        long lastMinutes = 0;
        while (iterator.hasPrevious()) {
            DeviceUsageBean currentBean = iterator.previous();
            long currentMinutes = Math.round(currentBean.getDuration() / 60d);
            if (iterator.hasPrevious()) {
                lastMinutes += currentMinutes;
            } else {
                currentMinutes = totalMinutes - lastMinutes;
            }
            if (currentMinutes > 0) {
                currentBean.setDurationText(DateUtils.formatMinutes(this, currentMinutes));
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Examples: 125 minutes shows 2 h 5 min; 120 shows only the hours; 45 puts 45 in the hour
     * field and swaps its unit label for the minute string. The minute views keep their layout
     * visibility unless both parts are non-zero.
     */
    public final void updateTotalTimeText() {
        long totalHours = totalMinutes / 60;
        long totalMinutes = this.totalMinutes % 60;
        if (totalHours > 0 && totalMinutes > 0) {
            hoursText.setText(totalHours + "");
            hoursUnitText.setVisibility(View.VISIBLE);
            minutesText.setVisibility(View.VISIBLE);
            minutesUnitText.setVisibility(View.VISIBLE);
            minutesText.setText(totalMinutes + "");
        } else if (totalHours > 0) {
            hoursText.setText(totalHours + "");
            hoursUnitText.setVisibility(View.VISIBLE);
        } else {
            hoursText.setText(totalMinutes + "");
            hoursUnitText.setText(R.string.minute);
        }
    }

    @Override
    public void onDeviceUsageLoaded(List<DeviceUsageBean> dayUsageList) {
        dismissWaitingDialog();
        aggregateUsage(dayUsageList);
        updateTotalTimeText();
        // An empty result hides the list and leaves only the total.
        recyclerView.setVisibility(usageList.isEmpty() ? View.GONE : View.VISIBLE);
        usageAdapter.notifyDataSetChanged();
    }
}
