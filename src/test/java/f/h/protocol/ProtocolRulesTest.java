/*
 * Tests the parsing rules of ProtocolResponseParser and how TugeApiClient turns a TCP reply code
 * and body into protocol JSON, without any network. ProtocolResponseParser picks the entry whose
 * Pid and Direction match and reads a "fail" ParamOut as empty. buildResponseJson maps a reply
 * code such as TcpUtil.R or TcpUtil.J to the JSON that ProtocolResponseParser reads.
 * resolveCommand picks the TCP command that a property value stands for.
 */
package f.h.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a51tgt.tgtjar2.TcpUtil;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.connect.request.BaseJsonListener;
import app.connect.request.TugeApiClient;
import localconnect.protocol.ProtocolResponseParser;

/**
 * Rules of the protocol layer: how replies are read and how TCP replies are turned into the
 * JSON the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

    /**
     * The client is only used for buildResponseJson and resolveCommand, so its listener does
     * nothing.
     */
    private final TugeApiClient tuge = new TugeApiClient(new BaseJsonListener() {
        @Override
        public void onRequestSuccess(String response) {
        }

        @Override
        public void onRequestFail(Exception e) {
        }
    });

    @Test
    public void parserMatchesDirectionAndTreatsFailAsEmpty() {
        // The same Pid appears twice with different Directions, so the parser must select by
        // Direction as well as Pid.
        String reply = "{\"Properties\":[{\"Pid\":\"1.5.0\",\"Direction\":\"Write\",\"ParamOut\":\"fail\"},"
                + "{\"Pid\":\"1.5.0\",\"Direction\":\"Read\",\"ParamOut\":\"Home\"}]}";
        // The Write entry's ParamOut is "fail", which the parser turns into "" rather than
        // returning it.
        assertEquals("", ProtocolResponseParser.getPropertySetResult("1.5.0", reply));
        assertEquals("Home", ProtocolResponseParser.getPropertyReadValue("1.5.0", reply));
        // The reply has no Action entry for this Pid, so the result is "".
        assertEquals("", ProtocolResponseParser.getActionParamOut("1.5.0", reply));
    }

    @Test
    public void tcpWifiReplyAnswersBothWrites() {
        // R is the reply code of setWifi; one "true" reply must answer both the SSID and the
        // password writes.
        String json = tuge.buildResponseJson(TcpUtil.R, "true");
        assertEquals("SUCCESS", ProtocolResponseParser.getPropertySetResult(VersionConstants.WIFI_SSID, json));
        assertEquals("SUCCESS", ProtocolResponseParser.getPropertySetResult(VersionConstants.WIFI_PASSWORD, json));
    }

    @Test
    public void tcpSwitchReplyReadsAsOneOrZero() {
        // d0 is the reply code of getPowerSaving; the upper-case "TRUE" must still read as "1".
        String json = tuge.buildResponseJson(TcpUtil.d0, "TRUE");
        assertEquals("1", ProtocolResponseParser.getPropertyReadValue(VersionConstants.POWER_SAVING_STATE, json));
    }

    @Test
    public void tcpInterceptReplyGivesCountsAndSupportList() {
        // J is the reply code of getInterceptLog; the body "{phone=2,tv=3}" must become the JSON
        // object {"phone":2,"tv":3}.
        String json = tuge.buildResponseJson(TcpUtil.J, "{phone=2,tv=3}");
        assertEquals(JSON.parseObject("{\"phone\":2,\"tv\":3}"),
                JSON.parseObject(ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_4_1, json)));
        // The same reply also yields a support list under VERSION_1_7_7 that contains "1.99.99".
        assertTrue(ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_7_7, json).contains("\"1.99.99\""));
    }

    @Test
    public void unknownTcpReplyGivesNothing() {
        // Code 0 is what getRequestCode gives for an unknown command, and buildResponseJson turns
        // it into "".
        assertEquals("", tuge.buildResponseJson(0, "true"));
    }

    @Test
    public void usbTetheringValuePicksOpenOrClose() {
        // The value "1" maps to the command in TcpUtil.z and "0" to TcpUtil.A.
        assertEquals(TcpUtil.z, tuge.resolveCommand(VersionConstants.USB_TETHERING, Collections.singletonList("1")));
        assertEquals(TcpUtil.A, tuge.resolveCommand(VersionConstants.USB_TETHERING, Collections.singletonList("0")));
    }
}
