/*
 * Tests the device protocol layer against a RouterStandIn that each test starts, using a listener
 * that collects replies and failures into lists. initDevice is tested over HTTP
 * (MBB_LOCAL_CONNECT_DEVICE) and over TCP (TUGE_DEVICE), checking the SN and the supported
 * functions it fills in. Other tests cover a property write read back, a reply carrying FAIL_CODE,
 * a TCP request nobody answers, and an empty client list. Because MbbDeviceInfo and
 * VsimDeviceInfoBean are static, setUp clears them before each test. Each request is answered
 * asynchronously, so the tests poll with await.
 */
package f.h.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a51tgt.tgtjar2.TcpUtil;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import standin.RouterStandIn;
import com.alibaba.fastjson.JSON;

/**
 * The device protocol against the stand-in router: initDevice over HTTP and TCP, a write read
 * back, and a failing reply.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {

    private RouterStandIn router;
    /**
     * Each success callback appends here, so a test awaits replies.size() reaching the count of
     * requests it has sent.
     */
    private final List<String> replies = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();

    private final BaseJsonListener listener = new BaseJsonListener() {
        @Override
        public void onRequestSuccess(String response) {
            replies.add(response);
        }

        @Override
        public void onRequestFail(Exception e) {
            failures.add(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        router = RouterStandIn.start();
        // MbbDeviceInfo state is static; clearing it keeps one test's device type, SN or connected
        // flag from deciding the next test.
        MbbDeviceInfo.cleanMbbDeviceInfo();
        VsimDeviceInfoBean.setInstance(null);
    }

    @After
    public void tearDown() throws InterruptedException {
        StandInScreenTest.stop(router);
    }

    /** Runs main-looper work until the condition holds, for at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Replies from background threads are posted to the main looper, which under
            // Robolectric runs them only when the test idles it; the sleep gives those threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails with "timed out" instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void initDevice(int type) throws InterruptedException {
        MbbDeviceInfo.setMbbDeviceType(type);
        // A one-element array lets the lambda set a flag, since a captured local variable must be
        // effectively final.
        final boolean[] called = new boolean[1];
        MbbDeviceInfo.initDevice(RuntimeEnvironment.getApplication(), () -> called[0] = true);
        await(() -> called[0]);
        // The SN must equal what the router holds under "1.7.1", showing initDevice read it back
        // from the device.
        assertEquals(router.get("1.7.1"), MbbDeviceInfo.getMBB_DEVICE_SN());
        assertTrue(MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_5_0, MbbDeviceInfo.FUN_PROPERTY));
        assertTrue(MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_7_7, MbbDeviceInfo.FUN_ACTION));
    }

    @Test
    public void initDeviceOverHttpFillsFunctionsAndSn() throws Exception {
        // VERSION_1_5_8 is set to null before initDevice, and the check below expects that
        // function then not to be marked supported.
        router.put(VersionConstants.VERSION_1_5_8, null);
        initDevice(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE);
        // only what the device reports: this one cannot hide its SSID
        assertFalse(MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_5_8, MbbDeviceInfo.FUN_PROPERTY));
    }

    @Test
    public void initDeviceOverTcpFillsFunctionsAndSn() throws Exception {
        initDevice(MbbDeviceInfo.TUGE_DEVICE);
        // The TCP path also fills VsimDeviceInfoBean; its SSID must match the router's "1.5.0"
        // value.
        assertEquals(router.get("1.5.0"), VsimDeviceInfoBean.getInstance().getSsid());
        // type 1 goes over TCP only
        assertTrue(router.requests().stream().allMatch(request -> "Tcp".equals(request.kind)));
    }

    @Test
    public void setPropertyIsReadBack() throws Exception {
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE);
        LocalConnectClient client = new LocalConnectClient(listener);
        client.setProperty(VersionConstants.WIFI_SSID, Collections.singletonList("Kitchen"));
        await(() -> replies.size() == 1);
        // A write answered with "SUCCESS" is checked before the read, so the read below cannot
        // pass on the old SSID.
        assertEquals("SUCCESS", ProtocolResponseParser.getPropertySetResult(VersionConstants.WIFI_SSID, replies.get(0)));
        client.getProperty(VersionConstants.WIFI_SSID);
        await(() -> replies.size() == 2);
        assertEquals("Kitchen", ProtocolResponseParser.getPropertyReadValue(VersionConstants.WIFI_SSID, replies.get(1)));
        // type 2 goes over HTTP only
        assertTrue(router.requests().stream().noneMatch(request -> "Tcp".equals(request.kind)));
    }

    @Test
    public void replyWithFailCodeReachesOnRequestFail() throws Exception {
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE);
        // Only the next reply carries RouterStandIn.FAIL_CODE; its message must reach
        // onRequestFail, and no success may be recorded.
        router.failNext();
        new LocalConnectClient(listener).getProperty(VersionConstants.WIFI_SSID);
        await(() -> failures.size() == 1);
        assertTrue(failures.get(0).getMessage().contains(RouterStandIn.FAIL_CODE));
        assertTrue(replies.isEmpty());
    }

    @Test
    public void unansweredTcpRequestFailsAndClearsConnected() throws Exception {
        // a loopback address where no device listens
        TcpUtil.host = "127.0.0.2";
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.TUGE_DEVICE);
        // The flag is set true first, so clearing it can only come from the failed request.
        MbbDeviceInfo.setHasConnected(true);
        new LocalConnectClient(listener).getProperty(VersionConstants.WIFI_SSID);
        await(() -> failures.size() == 1);
        assertFalse(MbbDeviceInfo.isHasConnected());
    }

    @Test
    public void tcpDeviceWithNoClientsReportsNone() throws Exception {
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.TUGE_DEVICE);
        // An empty client list must still parse to a JSON object whose num is 0.
        router.put(VersionConstants.CONNECTED_CLIENTS, "");
        new LocalConnectClient(listener).getProperty(VersionConstants.CONNECTED_CLIENTS);
        await(() -> replies.size() == 1);
        String clients = ProtocolResponseParser.getPropertyReadValue(VersionConstants.CONNECTED_CLIENTS, replies.get(0));
        assertEquals(0, JSON.parseObject(clients).getIntValue("num"));
    }
}
