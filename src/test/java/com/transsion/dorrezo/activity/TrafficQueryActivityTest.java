/*
 * Checks TrafficQueryActivity and DataUsageHelper against daily figures put in the router under
 * day-usage, day-online and day-clients. Days are requested through Action 1.3.0, whose first
 * parameter is the day. start opens the screen with 0 used and a total of 10 GiB. bars waits for a
 * page's view to be visible and returns a chart's first data set, and askedDays collects the days
 * requested so far. Tests cover the week and month charts, used and remaining data, the deviation
 * rule, per-client online time, and rebuilding after leaving or recreation.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import app.device.helper.DataUsageHelper;
import app.util.ByteSizeUtils;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.android.controller.ActivityController;

/**
 * Used and remaining data, the week and month charts, and this month's online time per
 * client, from the stand-in's daily figures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficQueryActivityTest extends StandInScreenTest {

    /**
     * 10 << 30 bytes is 10 GiB, 10737418240. Remaining data is this total minus the month's usage.
     */
    private static final long TOTAL = 10L << 30;

    /**
     * Gives the day as yyyy-MM-dd in the default zone. Locale.ENGLISH keeps the digits ASCII
     * whatever the default locale, so the keys given to the router and the days in requests
     * compare equal.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    private static ActivityController<TrafficQueryActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficQueryActivity.class)
                .putExtra("traffic_used", 0L).putExtra("traffic_total", TOTAL);
        return Robolectric.buildActivity(TrafficQueryActivity.class, intent).setup();
    }

    private TrafficQueryActivity open() {
        return start().get();
    }

    private static BarDataSet bars(TrafficQueryActivity activity, int page, int chartId) throws Exception {
        androidx.fragment.app.Fragment fragment = activity.fragments.get(page);
        // The chart's data are read only once the page's view exists and is visible.
        await(() -> fragment.getView() != null && fragment.getView().getVisibility() == View.VISIBLE);
        return ((BarChart) fragment.getView().findViewById(chartId)).getData().getDataSetByIndex(0);
    }

    private Set<String> askedDays() {
        return router.requests().stream().filter(r -> r.kind.equals("Action") && r.id.equals("1.3.0"))
                .map(r -> r.params.get(0)).collect(Collectors.toSet());
    }

    @Test
    public void weekChartFollowsSevenDaysAndFiguresMatchTheDevice() throws Exception {
        JSONObject usage = new JSONObject();
        JSONObject online = new JSONObject();
        long monthBytes = 0;
        String monthStart = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + "-01";
        for (int day = 0; day < 7; day++) {
            // 100 MB six days ago up to 700 MB today, in KB as the device counts
            long kb = (7 - day) * 100 * 1024L;
            // day 0 is today, and usage falls from 700 MB today to 100 MB six days ago.
            usage.put(daysAgo(day), String.valueOf(kb));
            online.put(daysAgo(day), String.valueOf(30 * (7 - day)));
            // Only days of the current month count as used. Early in a month some of the seven
            // days fall in the previous month, so monthBytes can be less than the week's sum. KB
            // become bytes with × 1024.
            if (daysAgo(day).compareTo(monthStart) >= 0) {
                monthBytes += kb * 1024;
            }
        }
        connect(() -> {
            router.put("day-usage", usage.toJSONString());
            router.put("day-online", online.toJSONString());
        });
        TrafficQueryActivity activity = open();

        BarDataSet traffic = bars(activity, 0, R.id.vp_traffic_chart);
        assertEquals(7, traffic.getEntryCount());
        for (int i = 0; i < 7; i++) {
            // Bar i is the day 6 − i days ago, so the bars run oldest to newest, in MB, from 100
            // up to 700.
            assertEquals(100f * (i + 1), traffic.getEntryForIndex(i).getY(), 0.001f);
        }
        BarDataSet time = bars(activity, 0, R.id.vp_time_chart);
        // Today's online value is 30 × 7 = 210, and the chart shows it as 3.5.
        assertEquals(3.5f, time.getEntryForIndex(6).getY(), 0.001f);

        // formatSize gives a number and a unit. Both figures use monthBytes, so both follow the
        // month rule above.
        String[] used = ByteSizeUtils.formatSize(monthBytes);
        String[] remain = ByteSizeUtils.formatSize(TOTAL - monthBytes);
        await(() -> activity.mTvDataUsed.getText().toString().equals(used[0]));
        assertEquals(used[1], activity.mTvDataUsedUnit.getText().toString());
        assertEquals(remain[0], activity.mTvDataRemain.getText().toString());
        assertEquals(remain[1], activity.mTvDataRemainUnit.getText().toString());

        // the screen's picture, with the charts
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 960);
        Bitmap picture = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The PNG is written under target; no assertion reads it.
        try (FileOutputStream out = new FileOutputStream("target/traffic-query.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void monthTabAsksForTheLastFourWeeks() throws Exception {
        connect(() -> { });
        TrafficQueryActivity activity = open();
        bars(activity, 0, R.id.vp_traffic_chart);
        // The week tab alone must not ask for the day 27 days back.
        assertFalse(askedDays().contains(daysAgo(27)));

        activity.mTvMonth.performClick();
        BarDataSet month = bars(activity, 1, R.id.vp_traffic_chart);
        // The month page has 4 bars over 28 days and asks for every day from today back to 27 days
        // ago.
        assertEquals(4, month.getEntryCount());
        Set<String> expected = new HashSet<>();
        for (int day = 0; day < 28; day++) {
            expected.add(daysAgo(day));
        }
        assertTrue(askedDays().containsAll(expected));
        // the online-time row
        assertEquals(DeviceUseTimeActivity.class.getName(),
                clickAndGetStarted(activity, R.id.view_device_usetime).getComponent().getClassName());
    }

    @Test
    public void noUsageYetGivesSevenEmptyBars() throws Exception {
        connect(() -> { });
        BarDataSet traffic = bars(open(), 0, R.id.vp_traffic_chart);
        assertEquals(7, traffic.getEntryCount());
        // With no figures there are still seven bars, each at 0.
        assertEquals(0f, traffic.getYMax(), 0f);
    }

    @Test
    public void deviationCountsWhenItWasSetInsideTheRange() throws Exception {
        connect(() -> { });
        DataUsageHelper helper = new DataUsageHelper();
        // The value starts at −1, so the wait ends only when the callback sets it.
        long[] deviation = {-1};
        helper.setUsageCallback((usageList, deviationUsage) -> deviation[0] = deviationUsage);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -3);
        // The deviation 5 was set 2 days ago, inside the queried range that starts 3 days ago, so
        // it counts and comes back as 5 × 1024 = 5120.
        helper.usageSetting = new DataUsageSettingInfoBean("M", "1", "5", daysAgo(2));
        helper.queryUsage(start, Calendar.getInstance());
        await(() -> deviation[0] >= 0);
        assertEquals(5 * 1024L, deviation[0]);
        assertTrue(askedDays().containsAll(java.util.Arrays.asList(daysAgo(3), daysAgo(2), daysAgo(1), daysAgo(0))));
    }

    @Test
    public void monthOnlineTimeAddsUpPerClientLongestFirst() throws Exception {
        String today = daysAgo(0);
        connect(() -> router.put("day-clients", "{\"" + today + "\":["
                + "{\"name\":\"tablet\",\"mac\":\"AA:00:00:00:00:02\",\"duration\":30},"
                + "{\"name\":\"laptop\",\"mac\":\"AA:00:00:00:00:01\",\"duration\":95}]}"));
        DeviceUseTimeActivity time = Robolectric.buildActivity(DeviceUseTimeActivity.class).setup().get();
        await(() -> time.usageList.size() == 2);
        // laptop's 95 comes before tablet's 30. The total of 125 is shown as 2 hours and 5
        // minutes.
        assertEquals("laptop", time.usageList.get(0).getName());
        assertEquals("2", time.hoursText.getText().toString());
        assertEquals("5", time.minutesText.getText().toString());
    }

    @Test
    public void leavingWhileTheChartsLoadLoadsThemOnReturn() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // Holds the reply for the day two days back until the latch opens, for at most 5 s, and
        // answers 0 for every day. That keeps a request open while the screen is paused and
        // stopped.
        connect(() -> router.onAction("1.3.0", params -> {
            if (params.get(0).equals(daysAgo(2))) {
                try {
                    held.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return "0";
        }));
        ActivityController<TrafficQueryActivity> controller = start();
        await(() -> askedDays().contains(daysAgo(2)));
        controller.pause().stop();
        held.countDown();
        controller.restart().resume();
        // After the return the week page must still reach its seven bars.
        assertEquals(7, bars(controller.get(), 0, R.id.vp_traffic_chart).getEntryCount());
    }

    @Test
    public void recreatedScreenKeepsAWeekPageAndAMonthPage() throws Exception {
        connect(() -> { });
        ActivityController<TrafficQueryActivity> controller = start();
        controller.recreate();
        controller.get().mTvMonth.performClick();
        Set<Integer> barCounts = new HashSet<>();
        for (androidx.fragment.app.Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            await(() -> page.getView() != null && page.getView().getVisibility() == View.VISIBLE);
            barCounts.add(((BarChart) page.getView().findViewById(R.id.vp_traffic_chart)).getData().getDataSetByIndex(0).getEntryCount());
        }
        // As a set, the check passes whatever order the fragment manager lists its pages in, as
        // long as both a 7-bar page and a 4-bar page are present.
        assertEquals(new HashSet<>(java.util.Arrays.asList(7, 4)), barCounts);
    }
}
