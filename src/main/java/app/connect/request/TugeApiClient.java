/*
 * Sends commands to a device through TcpUtil and turns its replies into the Properties/Action JSON
 * layout that a BaseJsonListener receives. Each send method looks up a type for a version key in
 * one of three TcpRouteTables maps, builds one content string, and passes both to sendRaw along
 * with the main-thread handler. That handler reads isSuccess and result from msg.obj and routes by
 * msg.what to notifySuccess or notifyFailure. Both of these update the static connection state in
 * MbbDeviceInfo before calling the listener's String overload. buildResponseJson and its helpers
 * choose the output layout from msg.what.
 */
package app.connect.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.a51tgt.tgtjar2.TcpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;

import f.h.protocol.VersionConstants;
import f.h.protocol.tables.TcpRouteTables;

import app.util.NumberUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TugeApiClient {

    private static final String TAG_TUGEAPI = "TUGEAPI";

    public Handler handler;
    /**
     * Receives every notification; when null, results are only logged, but MbbDeviceInfo is still
     * updated.
     */
    public BaseJsonListener listener;

    public TugeApiClient(BaseJsonListener listener) {
        this.listener = listener;
        // Messages are handled on the main looper, so the listener's String overload, which does
        // not post, still runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A message without a payload is reported as a failure under its own what code.
                if (msg.obj==null){
                    notifyFailure(msg.what,"obj is null");
                    return;
                }
                try {
                    // msg.obj must render as JSON with a boolean isSuccess and a string result;
                    // getBooleanValue gives false when isSuccess is absent, so such a reply counts
                    // as a failure.
                    JSONObject json =JSON.parseObject(msg.obj.toString());
                    boolean isSuccess=json.getBooleanValue("isSuccess");
                    String result=json.getString("result");
                    if(isSuccess){
                        notifySuccess(msg.what,result);
                    }else {
                        notifyFailure(msg.what,result);
                    }

                } catch (JSONException e) {
                    // An unparseable payload becomes a failure with a fixed message instead of
                    // escaping the handler.
                    e.printStackTrace();
                    notifyFailure(msg.what,"json parse fail");
                }

            }
        };

    }

    /**
     * Only versions present in tcpCommandByVersion are sent; any other version is dropped with no
     * callback at all.
     */
    public void sendWithParams(String version, List<String> params) {
        if (TcpRouteTables.tcpCommandByVersion.containsKey(version)) {
            String content = resolveParams(version, params);
            String type = TcpRouteTables.tcpCommandByVersion.get(version);
            sendRaw(type, content);
        }
    }

    /**
     * Sends an empty payload for versions in tcpTypeByVersion and silently ignores any other
     * version.
     */
    public void sendSimple(String version) {
        if (TcpRouteTables.tcpTypeByVersion.containsKey(version)) {
            String type = TcpRouteTables.tcpTypeByVersion.get(version);
            sendRaw(type, "");
        }
    }

    /**
     * Uses the same map as sendSimple but carries one value; null is sent as an empty string.
     */
    public void sendWithValue(String version, String value) {
        if (TcpRouteTables.tcpTypeByVersion.containsKey(version)) {
            String type = TcpRouteTables.tcpTypeByVersion.get(version);
            if (value == null) {
                value = "";
            }
            sendRaw(type, value);
        }
    }

    /**
     * For versions in tcpSubTypeByVersion the type can depend on the parameters (see
     * resolveCommand), while the content is the first parameter.
     */
    public void sendDirect(String version, List<String> params) {
        if (TcpRouteTables.tcpSubTypeByVersion.containsKey(version)) {
            String content = firstArgument(version, params);
            String type = resolveCommand(version, params);
            sendRaw(type, content);
        }
    }

    public final String resolveParams(String version, List<String> params) {
        // For VERSION_1_7_6 the first parameter is replaced by a random channel: nextInt(10) gives
        // 0 to 9, so the channel is 1 to 10. A null list becomes a one-element list holding that
        // channel.
        if (VersionConstants.VERSION_1_7_6.equalsIgnoreCase(version)) {
            //wifi 随机信道
            int channel = (new Random().nextInt(10)) + 1;
            if (params == null) {
                params = new ArrayList<>();
                params.add(String.valueOf(channel));
            }
            if (params.size() >= 1) {
                params.set(0,String.valueOf(channel));
            }
            LogUtils.info(TAG_TUGEAPI, "wifi channel :" + channel);
        }
        if (params == null) {
            return "";
        }
        // Only the first parameter is sent; any extra parameters are logged and dropped.
        if (params.size() > 1) {
            LogUtils.info(TAG_TUGEAPI, "途鸽接口参数超过1个，不接受剩余参数");
        }
        return params.get(0);
    }

    public void sendRaw(String type, String content) {
        LogUtils.info(TAG_TUGEAPI, type + ":" + content);
        // The handler passed here is the one built in the constructor, whose handleMessage turns
        // results into listener callbacks.
        TcpUtil.g().h(type, content, handler);
    }

    public final String resolveCommand(String version, List<String> params) {
        // For USB_TETHERING the first parameter picks the type: "1" selects TcpUtil.z and anything
        // else TcpUtil.A. With no parameters it falls back to the tcpSubTypeByVersion entry.
        if (VersionConstants.USB_TETHERING.equalsIgnoreCase(version) && params != null && params.size() > 0) {
            return "1".equals(params.get(0)) ? TcpUtil.z : TcpUtil.A;
        }
        return TcpRouteTables.tcpSubTypeByVersion.get(version);
    }

    /**
     * Returns an empty string for a null list, otherwise the first parameter; extra parameters are
     * logged and ignored.
     */
    public final String firstArgument(String version, List<String> params) {
        if (params == null) {
            return "";
        }
        if (params.size() > 1) {
            LogUtils.info(TAG_TUGEAPI, "途鸽接口参数超过1个，不接受剩余参数");
        }
        return params.get(0);
    }

    public void cancelPending() {
        // A null token removes every pending message and callback on this handler, so queued
        // replies never reach the listener.
        handler.removeCallbacksAndMessages(null);
    }

    public void notifyFailure(int what, String result) {
        LogUtils.info(TAG_TUGEAPI, what + "fail result :" + result);
        Map<Integer, String> callbackMap = new HashMap<>();
        callbackMap.put(what, result);
        // A failure clears the connected flag only when the device type is already TUGE_DEVICE;
        // other device types keep their state.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
            MbbDeviceInfo.setHasConnected(false);
        }
        if (listener != null) {
            // The failure carries the raw result text, not JSON built by buildResponseJson.
            listener.onRequestResult(false,result);
        }
    }

    public void notifySuccess(int what, String result) {
        // Any success marks the device as TUGE_DEVICE and connected, then passes on the JSON built
        // for this what code.
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.TUGE_DEVICE);
        LogUtils.info(TAG_TUGEAPI, what + "success result :" + result);
        String resultJSONStr = buildResponseJson(what, result);
        MbbDeviceInfo.setHasConnected(true);
        if (listener != null) {
            listener.onRequestResult(true,resultJSONStr);
        }
    }

    /**
     * The branch matching what picks the layout: most produce {"Properties":[...]} via
     * buildPropertyJson or {"Action":[...]} via buildActionJson, each entry holding an id key, a
     * Direction and a ParamOut. A code matching no branch, or the branch with no payload, yields
     * an empty string.
     */
    public final String buildResponseJson(int what, String result) {
        String resultJSONStr = "";
        if (what == TcpUtil.E) {
            resultJSONStr = buildDeviceProperties(result);
        } else if (what == TcpUtil.Q) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.RESULT_STATE, result, true);
        } else if (what == TcpUtil.O) {
            JSONArray clientSet = null;
            try {
                // Wraps the client list as num plus list; for example a result of ["a","b"] gives
                // num 2, with the original text in list. If parsing throws, an empty string is
                // what goes into ParamOut.
                clientSet = JSON.parseArray(result);
                int connectSize = clientSet == null ? 0 : clientSet.size();
                JSONObject connectResult = new JSONObject();
                connectResult.put("num", connectSize);
                connectResult.put("list", result);
                resultJSONStr = connectResult.toJSONString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.CONNECTED_CLIENTS, resultJSONStr, true);
        } else if (what == TcpUtil.P) {
            JSONObject bandWidth = new JSONObject();
            bandWidth.put("upSpeed", "0");
            bandWidth.put("downSpeed", result);
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.BANDWIDTH, bandWidth.toJSONString(), true);
        } else if (what == TcpUtil.d0) {
            // Boolean text is mapped to "1" or "0", ignoring case.
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.SWITCH_STATE, "true".equalsIgnoreCase(result) ? "1" : "0", true);
        } else if (what == TcpUtil.H) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.RESULT_STATE, "true".equalsIgnoreCase(result) ? "SUCCESS" : "ERROR", false);
        } else if (what == TcpUtil.R) {
            // Builds two Write entries, for WIFI_SSID and WIFI_PASSWORD, and returns at once
            // instead of falling through to the shared return.
            JSONObject ssidResult = new JSONObject();
            JSONArray properties = new JSONArray();
            JSONObject ssidJSON = new JSONObject();
            ssidJSON.put(TcpRouteTables.PID_KEY, VersionConstants.WIFI_SSID);
            ssidJSON.put("Direction", "Write");
            ssidJSON.put("ParamOut", result);
            properties.add(ssidJSON);
            JSONObject pwdJSON = new JSONObject();
            pwdJSON.put(TcpRouteTables.PID_KEY, VersionConstants.WIFI_PASSWORD);
            pwdJSON.put("Direction", "Write");
            pwdJSON.put("ParamOut", result);
            properties.add(pwdJSON);
            ssidResult.put("Properties", properties);
            return ssidResult.toJSONString();
        } else if (what == TcpUtil.a0 || what == TcpUtil.b0) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.USB_TETHERING, "true".equalsIgnoreCase(result) ? "1" : "0", false);
        } else if (what == TcpUtil.c0) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.SWITCH_STATE, result, false);
        } else if (what == TcpUtil.I) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.REAL_MODEM, result, false);
        } else if (what == TcpUtil.K) {
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_QUERY, result);
        } else if (what == TcpUtil.M) {
            // Client names are first reduced to a semicolon-separated list (see joinNames).
            result = joinNames(result);
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.CLIENT_NAMES, result, true);
        } else if (what == TcpUtil.N) {
            // Only the exact lowercase "true" becomes SUCCESS; any other reply passes through
            // unchanged.
            result = "true".equals(result) ? "SUCCESS" : result;
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_SET, result);
        } else if (what == TcpUtil.L) {
            resultJSONStr = buildPropertyJson(TcpRouteTables.PID_KEY, VersionConstants.CLIENT_NAMES, result, false);
        } else if (what == TcpUtil.J) {
            // Two Action entries: the status values parsed from a map-like string, and every
            // version key from the three route tables, which the caller can treat as the list of
            // supported versions.
            JSONObject json = new JSONObject();
            //action 1
            JSONArray actions = new JSONArray();
            JSONObject batteryJSON = new JSONObject();
            batteryJSON.put(TcpRouteTables.AID_KEY, VersionConstants.STATUS_VALUES);
            batteryJSON.put("Direction", "None");
            batteryJSON.put("ParamOut", parseMapToJson(result));
            actions.add(batteryJSON);
            //action 2
            JSONObject supportJSON = new JSONObject();
            supportJSON.put(TcpRouteTables.AID_KEY, VersionConstants.SUPPORTED_TYPES);
            JSONArray suportTypeArray = new JSONArray();
            // Keys are appended table by table into a list, so a version present in more than one
            // map appears more than once.
            suportTypeArray.addAll(TcpRouteTables.tcpTypeByVersion.keySet());
            suportTypeArray.addAll(TcpRouteTables.tcpSubTypeByVersion.keySet());
            suportTypeArray.addAll(TcpRouteTables.tcpCommandByVersion.keySet());
            supportJSON.put("ParamOut", suportTypeArray);
            supportJSON.put("Direction", "None");
            actions.add(supportJSON);
            json.put("Action", actions);
            resultJSONStr = json.toJSONString();
        } else if (what == TcpUtil.F) {
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_GET, result);
        } else if (what == TcpUtil.U) {
            // Two Action entries, BATTERY and BATTERY_CAN_OPEN, each with Direction None and the
            // raw result as ParamOut; returned at once.
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            //action 1
            JSONObject batteryJSON = new JSONObject();
            batteryJSON.put(TcpRouteTables.AID_KEY, VersionConstants.BATTERY);
            JSONArray batteryParam = new JSONArray();
            batteryParam.add(result);
            batteryJSON.put("Direction", "None");
            batteryJSON.put("ParamOut", result);
            array.add(batteryJSON);
            //action 2
            JSONObject canOpenJSON = new JSONObject();
            canOpenJSON.put(TcpRouteTables.AID_KEY, VersionConstants.BATTERY_CAN_OPEN);
            JSONArray batteryCanOpenParam = new JSONArray();
            batteryCanOpenParam.add(result);
            canOpenJSON.put("Direction", "None");
            canOpenJSON.put("ParamOut", result);
            array.add(canOpenJSON);
            json.put("Action", array);
            return json.toJSONString();
        } else if (what == TcpUtil.Z) {
            // no payload for this command
        } else if (what == TcpUtil.Y) {
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_READ, result);
        } else if (what == TcpUtil.X) {
            result = "true".equals(result) ? "SUCCESS" : result;
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_APPLY, result);
        } else if (what == TcpUtil.W) {
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_FETCH, result);
        } else if (what == TcpUtil.V) {
            result = "true".equals(result) ? "SUCCESS" : result;
            resultJSONStr = buildActionJson(TcpRouteTables.AID_KEY, VersionConstants.ACTION_EXECUTE, result);
        }
        return resultJSONStr;
    }

    /**
     * Parses a JSON array of strings, removes double quotes, keeps the text before the first space
     * and ends each name with ';'. For example ["phone A1","pad B2"] gives "phone;pad;". Any
     * exception is caught and the names gathered so far are returned.
     */
    public final String joinNames(String connectJson) {
        StringBuilder namesBuilder = new StringBuilder();
        try {
            JSONArray clientSet = JSON.parseArray(connectJson);
            for (int i = 0; i < clientSet.size(); i++) {
                String name = (String) clientSet.get(i);
                name = name.replace("\"", "");
                namesBuilder.append(name.split(" ")[0]);
                namesBuilder.append(";");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return namesBuilder.toString();
    }

    /**
     * Reads a map-like string by dropping its first and last characters, splitting on commas and
     * turning each key=value into a field whose value goes through NumberUtils.parseIntSafe. For
     * example "{level=80, charging=1}" yields the keys "level" and " charging", the second keeping
     * its leading space. Pieces with '=' at position 0 or missing are skipped, and a null input is
     * caught, giving "{}".
     */
    public final String parseMapToJson(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            String[] values = str.substring(1, str.length() - 1).split(",");
            for (String value : values) {
                int index = value.indexOf("=");
                if (index > 0 && index < value.length()) {
                    jsonObject.put(value.substring(0, index),
                            NumberUtils.parseIntSafe(value.substring(index + 1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }

    /**
     * Builds a one-entry Properties array with id under the pid key; isRead chooses Direction Read
     * or Write, e.g. {"Properties":[{pid:id,"Direction":"Read","ParamOut":value}]}.
     */
    public final String buildPropertyJson(String pid, String id, String value, boolean isRead) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject properties = new JSONObject();
        properties.put(pid, id);
        properties.put("Direction", isRead ? "Read" : "Write");
        properties.put("ParamOut", value);
        array.add(properties);
        json.put("Properties", array);
        return json.toString();
    }

    /**
     * Same one-entry shape as buildPropertyJson, but under Action and always with Direction None.
     */
    public final String buildActionJson(String aid, String id, String value) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject properties = new JSONObject();
        properties.put(aid, id);
        properties.put("Direction", "None");
        properties.put("ParamOut", value);
        array.add(properties);
        json.put("Action", array);
        return json.toString();
    }


    /**
     * Parses the reply into VsimDeviceInfoBean and emits one Read entry per field under
     * Properties, plus a CHECK_VERSION entry under Action. A null bean returns "{}"; a caught
     * JSONException returns whatever json held by then.
     */
    public final String buildDeviceProperties(String result) {
        JSONObject json = new JSONObject();
        JSONArray array;
        try {
            VsimDeviceInfoBean vsimDeviceInfoBean = JSON.parseObject(result, VsimDeviceInfoBean.class);
            if (vsimDeviceInfoBean == null) return json.toString();
            array = new JSONArray();

            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.POWER, vsimDeviceInfoBean.getPower()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.CHANGE_BATTERY, vsimDeviceInfoBean.isChangeBattery() ? "TRUE" : "FALSE"));
            // SIM_STATE is FALSE only when RealModem is "1" and the SIM is reported absent; every
            // other combination reports TRUE.
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.SIM_STATE,
                    "1".equalsIgnoreCase(vsimDeviceInfoBean.getRealModem()) &&
                            vsimDeviceInfoBean.isSimAbsent() ? "FALSE" : "TRUE"));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.IMEI, vsimDeviceInfoBean.getImei1()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.REMAIN_FLOW, vsimDeviceInfoBean.getRemainFlow() + ""));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.TOTAL_FLOW, vsimDeviceInfoBean.getTotalFlow() + ""));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.WIFI_SSID, vsimDeviceInfoBean.getSsid()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.WIFI_PASSWORD, vsimDeviceInfoBean.getPassword()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.DEVICE_VERSION, vsimDeviceInfoBean.getVersion()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.DEVICE_SN, vsimDeviceInfoBean.getSn()));
            // Building the reply also stores the serial number in the shared MbbDeviceInfo state.
            MbbDeviceInfo.setMbbDeviceSn(vsimDeviceInfoBean.getSn());
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.SIGNAL, vsimDeviceInfoBean.getSignal1()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.USB_TETHERING, vsimDeviceInfoBean.isUSBTethering() ? "1" : "0"));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.DEVICE_INFO, vsimDeviceInfoBean.toString()));
            array.add(buildReadProperty(TcpRouteTables.PID_KEY, VersionConstants.REAL_MODEM, vsimDeviceInfoBean.getRealModem()));
            json.put("Properties", array);

            array = new JSONArray();
            // This Action entry is built with buildReadProperty, so it carries Direction Read,
            // unlike buildActionJson's None.
            array.add(buildReadProperty(TcpRouteTables.AID_KEY, VersionConstants.CHECK_VERSION, vsimDeviceInfoBean.getVersion()));
            json.put("Action", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns the entry object rather than text, so callers can add it straight to a JSONArray.
     */
    public final JSONObject buildReadProperty(String pid, String id, String paramOut) {
        JSONObject object = new JSONObject();
        object.put(pid, id);
        object.put("Direction", "Read");
        object.put("ParamOut", paramOut);
        return object;
    }
}
