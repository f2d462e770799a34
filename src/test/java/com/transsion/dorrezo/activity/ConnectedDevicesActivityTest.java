/*
 * Drives the connected-clients list, the blacklist control and add screens, the intercept history,
 * network management, the per-client intercept screen and the bill and speed-limit screens through
 * Robolectric. Each test first seeds values or action handlers on router inside connect, then
 * builds a screen and polls with await until its asynchronous reads land, because replies arrive
 * off the main thread. router also records every request with a kind and an id, and the tests
 * filter that log to check what a screen sent and how often. The static layOut helper forces list
 * views to create their rows so that rows can be clicked.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.reminder.RequestDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Connected clients, the blacklist and its intercept history, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDevicesActivityTest extends StandInScreenTest {

    /**
     * Three clients with num 3, which is the count the title shows. Only the third carries a
     * wifi_type, and the later MAC checks depend on the order of the entries.
     */
    private static final String CLIENTS = "{\"num\":3,\"list\":["
            + "{\"name\":\"laptop\",\"mac\":\"AA:00:00:00:00:01\",\"ip\":\"192.0.2.11\"},"
            + "{\"name\":\"tablet\",\"mac\":\"AA:00:00:00:00:02\",\"ip\":\"192.0.2.12\"},"
            + "{\"name\":\"guest\",\"mac\":\"AA:00:00:00:00:03\",\"ip\":\"192.0.2.13\",\"wifi_type\":\"2\"}]}";

    /**
     * Drains the main looper so that posted adapter updates apply first. It then measures and lays
     * the view out at a fixed 480 by 2000 pixels. Without a layout pass a RecyclerView has no view
     * holders, and findViewHolderForAdapterPosition returns null.
     */
    static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void threeClientsAreListedWithCountOfMaximumAndOpenTheirPage() throws Exception {
        connect(() -> router.put("1.5.5", CLIENTS));
        ConnectedDevicesActivity list = Robolectric.buildActivity(ConnectedDevicesActivity.class).setup().get();
        // The count text is filled only after the client read returns, so an empty text means the
        // reply has not arrived yet.
        await(() -> list.mTvConnectedDevicesCount.getText().length() > 0);

        // The reply gives 3 clients, and the maximum of 10 does not come from CLIENTS, so the
        // screen supplies it.
        assertEquals(list.getString(R.string.dorrezo_connected_devices_title, 3, 10), list.mTvConnectedDevicesCount.getText().toString());
        // a host header with two clients, a guest header with one
        assertEquals(5, list.deviceAdapter.getItemCount());
        layOut(list.mRvBindedDevcesList);
        // Position 0 is the host header, so position 1 is the first client, laptop, whose MAC the
        // opened intent must carry.
        list.mRvBindedDevcesList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceInterceptActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("AA:00:00:00:00:01", opened.getStringExtra("device_mac"));
    }

    @Test
    public void clientBlockedFromTheAddPageIsListedAndRemoved() throws Exception {
        connect(() -> router.put("1.5.5", CLIENTS));
        ActivityController<BlackListControlActivity> control = Robolectric.buildActivity(BlackListControlActivity.class).setup();
        ListView blacklist = control.get().findViewById(R.id.list_blacklist);
        // Waits until the control screen has asked for 1.4.0, so that the empty list really
        // reflects a reply and not a screen that has not loaded yet.
        await(() -> router.requests().stream().anyMatch(r -> r.id.equals("1.4.0")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, blacklist.getAdapter().getCount());

        Intent add = clickAndGetStarted(control.get(), R.id.execute_btn);
        BlacklistAddActivity adding = Robolectric.buildActivity(BlacklistAddActivity.class, add).setup().get();
        ListView clients = adding.findViewById(R.id.list_connected_devices);
        await(() -> clients.getAdapter().getCount() == 3);
        // The add page lists the three clients without headers, so position 1 is tablet, and
        // tablet's MAC is what must end up under 1.4.0.
        clients.performItemClick(null, 1, 1);
        // Picking a client alone does not store it; the assertion after the page finishes shows
        // that leaving with back writes the choice.
        adding.onBackPressed();
        await(adding::isFinishing);
        assertEquals("AA:00:00:00:00:02", router.get("1.4.0"));

        // Cycling the controller back to resumed makes the control screen read 1.4.0 again, which
        // is how the newly blocked client shows up.
        control.pause().stop().restart().resume();
        await(() -> blacklist.getAdapter().getCount() == 1);
        blacklist.performItemClick(null, 0, 0);
        control.get().findViewById(R.id.execute_btn).performClick();
        // Selecting the only row and pressing the button clears the stored value to an empty
        // string and empties the list.
        await(() -> router.get("1.4.0").isEmpty() && blacklist.getAdapter().getCount() == 0);
    }

    @Test
    public void interceptHistoryListsTheDevicesTheRouterStopped() throws Exception {
        // The history reply maps a device name to its count, so two keys give two rows.
        connect(() -> router.onAction("1.4.1", params -> "{\"tablet\":\"2\",\"tv\":\"1\"}"));
        BlacklistInterceptHistoryActivity history = Robolectric.buildActivity(BlacklistInterceptHistoryActivity.class).setup().get();
        await(() -> history.deviceList.size() == 2);
        // The count shows the number of devices, 2, not the sum of the counts, 2 + 1 = 3.
        assertEquals(history.getString(R.string.dorrezo_black_list_count, "2"), history.countText.getText().toString());
        View row = history.listView.getAdapter().getView(0, null, history.listView);
        String shown = ((TextView) row.findViewById(R.id.tv_devicename)).getText().toString();
        // The row order is not fixed by the reply, so either name is accepted for row 0.
        assertTrue(shown.equals("tablet") || shown.equals("tv"));
    }

    @Test
    public void networkManagementShowsBlacklistCountAndInterceptTotal() throws Exception {
        connect(() -> {
            router.put("1.4.0", "AA:00:00:00:00:01;AA:00:00:00:00:02");
            router.onAction("1.4.1", params -> "{\"tablet\":\"2\",\"tv\":\"3\"}");
        });
        NetworkManagementActivity screen = Robolectric.buildActivity(NetworkManagementActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.text_connecting_device_info);
        // The total is the sum of the intercept counts, 2 + 3 = 5.
        await(() -> total.getText().toString().equals("5"));
        ListView list = screen.findViewById(R.id.list_network_management);
        // Row 1 shows "2", the number of semicolon-separated MACs stored under 1.4.0.
        await(() -> "2".equals(((java.util.Map<?, ?>) list.getAdapter().getItem(1)).get("info")));

        // the reminder switch starts the request service, which is not running yet
        layOut(list);
        screen.findViewById(R.id.switch_notification_internet_byte_limitation).performClick();
        // The service start is recorded on the application, not on the activity.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RequestDataService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void refusedUnblockTurnsTheSwitchBackWithoutAnotherRequest() throws Exception {
        connect(() -> {
            router.put("1.4.0", "AA:00:00:00:00:02");
            // Every write to 1.4.0 is answered "busy", so the stored MAC stays in place.
            router.onAction("1.4.0", params -> "busy");
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceInterceptActivity.class)
                .putExtra("device_name", "tablet").putExtra("device_mac", "AA:00:00:00:00:02");
        DeviceInterceptActivity client = Robolectric.buildActivity(DeviceInterceptActivity.class, open).setup().get();
        // Starts checked because the opened MAC is in the stored list.
        await(client.mBlackListSwitch::isChecked);

        client.mBlackListSwitch.mSwitch.performClick();
        await(() -> router.requests().stream().anyMatch(r -> r.kind.equals("Action") && r.id.equals("1.4.0")));
        await(client.mBlackListSwitch::isChecked);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one non-read request on 1.4.0 shows that the refusal caused neither a retry nor
        // a write to undo it.
        assertEquals(1, router.requests().stream().filter(r -> r.id.equals("1.4.0") && !r.kind.equals("Read")).count());
        assertEquals("AA:00:00:00:00:02", router.get("1.4.0"));
    }

    @Test
    public void billAndSpeedLimitRowsLeadOnToTheTimeLimit() {
        // No connect is needed here, because these screens are only navigated and never wait for a
        // reply.
        TrafficBillActivity bills = Robolectric.buildActivity(TrafficBillActivity.class).setup().get();
        layOut(bills.recyclerView);
        bills.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent manager = shadowOf(bills).getNextStartedActivity();
        DeviceUseManagerActivity device = Robolectric.buildActivity(DeviceUseManagerActivity.class, manager).setup().get();
        // deviceName is static and is set from the row clicked on the bill screen.
        assertEquals("huawei", DeviceUseManagerActivity.deviceName);
        assertEquals(OnlineTimeLimitActivity.class.getName(), clickAndGetStarted(device, R.id.internet_lay).getComponent().getClassName());

        SpeedLimitStrategyActivity speed = Robolectric.buildActivity(SpeedLimitStrategyActivity.class).setup().get();
        assertEquals(OnlineTimeLimitActivity.class.getName(), clickAndGetStarted(speed, R.id.line_online_limit).getComponent().getClassName());
    }
}
