/*
 * Sends device commands (actions, property reads and property writes), either as JSON posts over
 * the HTTP transport or through the dispatcher, depending on the device type that MbbDeviceInfo
 * reports. The device type is read fresh on every call, so the same instance can switch routes
 * between calls. buildActionJson and buildPropertyJson produce the packets that are posted. Every
 * post is tagged with this instance, which lets cancel() drop those posts together with pending
 * dispatcher work.
 */
package f.h.protocol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import app.connect.request.BaseJsonListener;
import app.connect.request.TugeApiClient;
import f.h.protocol.tables.TcpRouteTables;
import app.util.LogUtils;
import localconnect.protocol.ProtocolHttpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocalConnectClient {

    /**
     * Posts JSON packets; the dispatcher below is given the same listener, so both routes report
     * to the same listener object.
     */
    public ProtocolHttpClient transport;
    public TugeApiClient dispatcher;

    public LocalConnectClient(BaseJsonListener listener) {
        this.transport = new ProtocolHttpClient(listener);
        this.dispatcher = new TugeApiClient(listener);
    }

    /**
     * 发送action行为
     *
     * @param actionKey 行为标志
     * @param params    参数列表
     */
    public void doAction(String actionKey, List<String> params) {
        // There are three routes: a local-connect device gets only the HTTP post; a Tuge device
        // gets only the dispatcher call; any other type gets both. The type is read separately for
        // each comparison.
        if (getDeviceType() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
            LogUtils.log("localConnectProtocol", "mOkHttpPostUtils doAction :" + actionKey);
            transport.postJson(buildActionJson(actionKey, params), this);
        } else {
            if (getDeviceType() == MbbDeviceInfo.TUGE_DEVICE) {
                LogUtils.log("localConnectProtocol", "sender doAction :" + actionKey);
            } else {
                LogUtils.log("localConnectProtocol", "doAction :" + actionKey);
                transport.postJson(buildActionJson(actionKey, params), this);
            }
            dispatcher.sendWithParams(actionKey, params);
        }
    }

    /**
     * 发送 getProperty
     * 例如 :{"Properties":[{"Pid":"urn:mbb_local_v1:property:singal-value:v001","Direction":"Read", "ParamIn":[]}]}
     *
     * @param pid Pid
     */
    public void getProperty(String pid) {
        // Same three-way routing as doAction; the dispatcher path sends only the pid, with no
        // parameters.
        if (this.getDeviceType() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
            LogUtils.log("localConnectProtocol", "mOkHttpPostUtils getProperty :" + pid);
            transport.postJson(buildPropertyJson(true, pid, null), this);
        } else {
            if (this.getDeviceType() == MbbDeviceInfo.TUGE_DEVICE) {
                LogUtils.log("localConnectProtocol", "sender getProperty :" + pid);
            } else {
                LogUtils.log("localConnectProtocol", "getProperty :" + pid);
                transport.postJson(buildPropertyJson(true, pid, null), this);
            }
            dispatcher.sendSimple(pid);
        }
    }

    /**
     * Read from the static MbbDeviceInfo on each call, not cached; final, so subclasses cannot
     * change the routing.
     */
    public final int getDeviceType() {
        return MbbDeviceInfo.getMBB_DEVICE_TYPE();
    }

    /**
     * 发送 getProperty
     * 例如 :{"Properties":[{"Pid":"urn:mbb_local_v1:property:singal-value:v001","Direction":"Read", "ParamIn":["386632EE,1389364122,1389513114"]}]}
     *
     * @param pid    Pid
     * @param params 参数列表
     */
    public void getPropertyWithParams(String pid, List<String> params) {
        // Only the first parameter reaches the dispatcher, while the HTTP post carries the whole
        // list: ["a","b"] sends "a", and a null or empty list sends "".
        String paramValue = (params == null || params.size() == 0) ? "" : params.get(0);
        if (this.getDeviceType() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
            LogUtils.log("localConnectProtocol", "mOkHttpPostUtils getProperty :" + pid);
            transport.postJson(buildPropertyJson(true, pid, params), this);
        } else {
            if (this.getDeviceType() == MbbDeviceInfo.TUGE_DEVICE) {
                LogUtils.log("localConnectProtocol", "sender getProperty :" + pid);
            } else {
                LogUtils.log("localConnectProtocol", "getProperty :" + pid);
                transport.postJson(buildPropertyJson(true, pid, params), this);
            }
            dispatcher.sendWithValue(pid, paramValue);
        }
    }

    /**
     * 读取或设置对应的属性
     *
     * @param isRead 是否读取
     * @param pidSet 对应的pid 集合
     */
    public void accessProperties(Boolean isRead, HashMap<String, List<String>> pidSet) {
        // A null or empty map sends nothing on either route.
        if (pidSet == null || pidSet.isEmpty()) {
            return;
        }
        //走http
        if (MbbDeviceInfo.isLocalConnectDevice()) {
            // The local-connect path packs every pid into one Properties packet and makes a single
            // post. The order of items follows HashMap iteration, so it is not fixed.
            JSONObject jsonObject = new JSONObject();
            JSONArray actionPid = new JSONArray();
            Iterator<String> iterator = pidSet.keySet().iterator();
            while (iterator.hasNext()) {
                JSONObject propertiesItem = new JSONObject();
                String pid = iterator.next();
                propertiesItem.put(TcpRouteTables.PID_KEY, pid);
                // isRead is a Boolean that gets unboxed here, so passing null throws
                // NullPointerException.
                propertiesItem.put("Direction", isRead ? "Read" : "Write");
                List<String> params = pidSet.get(pid);
                JSONArray paramIn = new JSONArray();
                // A null or empty list still produces an empty ParamIn array, so every item
                // carries the key.
                if (params != null && params.size() > 0) {
                    paramIn.addAll(params);
                }
                propertiesItem.put("ParamIn", paramIn);
                actionPid.add(propertiesItem);
            }
            jsonObject.put("Properties", actionPid);
            transport.postJson(jsonObject.toJSONString(), this);
        } else if (MbbDeviceInfo.isTugeDeviceType()) {

            // The Tuge path sends each pid separately through setProperty or
            // getPropertyWithParams, which check the device type again. A device that is neither
            // local-connect nor Tuge gets nothing from this method.
            Iterator<String> iterator = pidSet.keySet().iterator();
            while (iterator.hasNext()) {
                String pid = iterator.next();
                if (!isRead) {
                    setProperty(pid, pidSet.get(pid));
                } else {
                    getPropertyWithParams(pid, pidSet.get(pid));
                }

            }
        }
    }

    /**
     * Cancels pending dispatcher work and the transport posts tagged with this instance, which is
     * the tag every post here uses.
     */
    public void cancel() {
        dispatcher.cancelPending();
        transport.cancelByTag(this);
    }

    /**
     * 创建Action 数据包
     */
    public final String buildActionJson(String actionKey, List<String> params) {
        // Example: actionKey "X" with params ["1"] gives {"Action":[{"Aid":"X","ParamIn":["1"]}]},
        // using AID_KEY as the key name; null params give "ParamIn":[].
        JSONObject action = new JSONObject();
        action.put(TcpRouteTables.AID_KEY, actionKey);
        JSONArray paramIn = new JSONArray();
        if (params != null) {
            paramIn.addAll(params);
        }
        action.put("ParamIn", paramIn);
        JSONArray actionArray = new JSONArray();
        actionArray.add(action);

        JSONObject actionJSON = new JSONObject();
        actionJSON.put("Action", actionArray);
        return actionJSON.toString();
    }

    /**
     * 创建Property 数据包
     */
    public final String buildPropertyJson(Boolean isRead, String pid, List<String> params) {
        // Example: (true, "p", null) gives
        // {"Properties":[{"Pid":"p","ParamIn":[],"Direction":"Read"}]}; the Boolean isRead is
        // unboxed, so null throws.
        JSONObject propertyObject = new JSONObject();
        JSONObject propertiesItem = new JSONObject();
        propertiesItem.put(TcpRouteTables.PID_KEY, pid);
        JSONArray paramIn = new JSONArray();
        if (params != null) {
            paramIn.addAll(params);
        }
        propertiesItem.put("ParamIn", paramIn);
        propertiesItem.put("Direction", isRead ? "Read" : "Write");
        JSONArray propertiesJSON = new JSONArray();
        propertiesJSON.add(propertiesItem);
        propertyObject.put("Properties", propertiesJSON);
        return propertyObject.toString();
    }

    /**
     * 限制属性控制实现方法
     *
     * @param pid   pid属性
     * @param value value 取值范围
     */
    public void setProperty(String pid, List<String> value) {
        // In the Tuge branch, unlike the read methods, the dispatcher receives the full value
        // list. Any other non-local type gets a Write post plus sendSimple with the pid only.
        if (this.getDeviceType() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
            LogUtils.log("localConnectProtocol", "mOkHttpPostUtils setProperty :" + pid);
            transport.postJson(buildPropertyJson(false, pid, value), this);
        } else if (this.getDeviceType() == MbbDeviceInfo.TUGE_DEVICE) {
            LogUtils.log("localConnectProtocol", "sender setProperty :" + pid);
            dispatcher.sendDirect(pid, value);
        } else {
            LogUtils.log("localConnectProtocol", "setProperty :" + pid);
            transport.postJson(buildPropertyJson(false, pid, value), this);
            dispatcher.sendSimple(pid);
        }
    }


}
