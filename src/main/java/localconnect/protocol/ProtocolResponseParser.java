/*
 * Extracts values from device protocol responses: an action's output by action id, a property
 * write's outcome, or a property read's value. Each method parses the response with fastjson,
 * walks the Action or Properties array, and returns at the first entry matching the id and, for
 * properties, the direction. An unparseable response, a missing array or any thrown exception
 * gives an empty string.
 */
package localconnect.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.util.LogUtils;
import f.h.protocol.tables.TcpRouteTables;

public class ProtocolResponseParser {

    /**
     * 根据 aid 获取action 返回的value
     */
    public static String getActionParamOut(String aid, String response) {
        try {
            LogUtils.log("ProtocolResponseParseUtils", "getActionValueByKey:" + response);
            // A response that cannot be parsed throws here and ends as an empty string.
            String resultString = JSON.parseObject(response).getString("Action");
            JSONArray propertiesArray = JSON.parseArray(resultString);
            if (propertiesArray == null) {
                return "";
            }
            for (Object o : propertiesArray) {
                // Each element becomes a JSONObject; a non-object element fails the cast and
                // aborts the whole search, and an entry lacking the id key throws on equals, so
                // later entries go unchecked.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(o);
                String actionId = jsonObject.getString(TcpRouteTables.AID_KEY);
                if (actionId.equals(aid)){
                    LogUtils.log("ProtocolResponseParseUtils", aid + ":" + jsonObject.getString("ParamOut"));
                    String code = jsonObject.getString("ParamOut");
                    // A matching action without ParamOut still ends the search, returning an empty
                    // string.
                    if (code != null) {
                        return code;
                    }
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 设置属性的结果
     */
    public static String getPropertySetResult(String property,  String response) {

        try {
            LogUtils.log("ProtocolResponseParseUtils", "getPropertyValueByKey:" + response);
            String resultString = JSON.parseObject(response).getString("Properties");
            JSONArray propertiesArray = JSON.parseArray(resultString);
            if (propertiesArray == null) {
                return "";
            }
            for (Object o : propertiesArray) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(o);
                String pid = jsonObject.getString(TcpRouteTables.PID_KEY);
                if (pid.equals(property)) {
                    // An entry with the right pid but Read direction is skipped and the loop moves
                    // on.
                    if (jsonObject.getString("Direction").equalsIgnoreCase("Write")) {
                        LogUtils.log("ProtocolResponseParseUtils", property + ":" + jsonObject.getString("Code"));

                        // ParamOut "false" or "fail", in any case, gives ""; any other value, e.g.
                        // "true", gives "SUCCESS"; a missing ParamOut throws and also gives "".
                        if (jsonObject.getString("ParamOut").equalsIgnoreCase("false")|| jsonObject.getString("ParamOut").equalsIgnoreCase("fail")) {
                            LogUtils.log("ProtocolResponseParseUtils", "getPropertySetValueByKey" + property + ":" + jsonObject.getString("Code"));

                            return "";
                        }
                       return "SUCCESS";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * 根据 pid 获取 read value
     */
    public static String getPropertyReadValue(String property, String response) {

        try {
            LogUtils.log("ProtocolResponseParseUtils", "getPropertyValueByKey:" + response);
            String resultString = JSON.parseObject(response).getString("Properties");
            JSONArray propertiesArray = JSON.parseArray(resultString);
            if (propertiesArray == null) {
                return "";
            }
            for (Object o : propertiesArray) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(o);
                String pid = jsonObject.getString(TcpRouteTables.PID_KEY);
                if (pid.equals(property)) {
                    if (jsonObject.getString("Direction").equalsIgnoreCase("Read")) {
                        LogUtils.log("ProtocolResponseParseUtils", property + ":" + jsonObject.getString("ParamOut"));
                        // Returned as is, so a matching Read entry without ParamOut yields null
                        // rather than "".
                        return jsonObject.getString("ParamOut");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
