// Part of the router stand-in: the device functions of connected clients, blacklist, SMS, USSD and
// daily usage, answered from the stand-in's state.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State keys: "1.4.0" blocked MACs joined by ';'; "1.9.1" the stored messages as a JSON array of
 * {id, number, content (hex UCS-2), tag ("1" unread, "0" read, "2" sent), date (unix seconds)};
 * "1.9.3" the pending USSD reply; "ussd" replies by code; "day-usage" KB, "day-online" minutes and
 * "day-clients" per-client online lists, each keyed by "yyyy-MM-dd".
 */
class ClientSmsUsageFunctions {

    static void install(RouterStandIn router) {
        // Blacklist: a write adds its MACs, the 1.4.0 action removes one.
        router.onWrite("1.4.0", params -> {
            List<String> macs = macs(router);
            for (String mac : params) {
                if (!macs.contains(mac)) {
                    macs.add(mac);
                }
            }
            return String.join(";", macs);
        });
        router.onAction("1.4.0", params -> {
            List<String> macs = macs(router);
            macs.removeAll(params);
            router.put("1.4.0", String.join(";", macs));
            return "success";
        });

        // SMS: 1.9.0 reads the count, 1.9.1 the message at an index, newest first; actions send (to the
        // front), mark read, delete.
        router.onRead("1.9.0", params -> String.valueOf(messages(router).size()));
        router.onRead("1.9.1", params -> {
            JSONArray all = messages(router);
            int index = params.isEmpty() ? -1 : Integer.parseInt(params.get(0));
            return index >= 0 && index < all.size() ? all.getJSONObject(index).toJSONString() : "";
        });
        router.onAction("1.9.0", params -> {
            JSONObject sent = JSON.parseObject(params.get(0));
            JSONArray all = messages(router);
            long id = 0;
            for (int i = 0; i < all.size(); i++) {
                id = Math.max(id, all.getJSONObject(i).getLongValue("id"));
            }
            JSONObject sms = new JSONObject(true);
            sms.put("id", String.valueOf(id + 1));
            sms.put("number", sent.getString("number"));
            sms.put("content", sent.getString("content"));
            sms.put("tag", "2");
            sms.put("date", sent.getString("date"));
            all.add(0, sms);
            router.put("1.9.1", all.toJSONString());
            return "success";
        });
        router.onAction("1.9.1", params -> changeMessage(router, params.get(0), false));
        router.onAction("1.9.2", params -> changeMessage(router, params.get(0), true));

        // USSD: sending a code stores the reply the network gives for it; reading 1.9.3 collects it.
        router.onAction("1.9.3", params -> {
            JSONObject request = JSON.parseObject(params.get(0));
            String code = decode(request.getString("ussdtext"));
            String reply = JSON.parseObject(router.get("ussd")).getString(code);
            JSONObject pending = new JSONObject(true);
            pending.put("hasReply", true);
            pending.put("isFinished", true);
            pending.put("content", reply == null ? "" : encode(reply));
            router.put("1.9.3", pending.toJSONString());
            return "success";
        });
        router.onRead("1.9.3", params -> router.get("1.9.3").isEmpty() ? "{\"hasReply\":false}" : router.get("1.9.3"));
        router.onAction("1.9.5", params -> {
            router.put("1.9.3", "");
            return "success";
        });

        // One day's figures, asked for by "yyyy-MM-dd".
        router.onAction("1.3.0", params -> day(router, "day-usage", params.get(0), "0"));
        router.onAction("1.3.1", params -> day(router, "day-online", params.get(0), "0"));
        router.onAction("1.3.14", params -> day(router, "day-clients", params.get(0), "[]"));
    }

    private static List<String> macs(RouterStandIn router) {
        String stored = router.get("1.4.0");
        return stored == null || stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(";")));
    }

    private static JSONArray messages(RouterStandIn router) {
        return JSON.parseArray(router.get("1.9.1"));
    }

    private static String changeMessage(RouterStandIn router, String id, boolean delete) {
        JSONArray all = messages(router);
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.getJSONObject(i).getString("id"))) {
                if (delete) {
                    all.remove(i);
                } else {
                    all.getJSONObject(i).put("tag", "0");
                }
                router.put("1.9.1", all.toJSONString());
                return "success";
            }
        }
        return null;
    }

    private static String day(RouterStandIn router, String key, String date, String none) {
        String value = JSON.parseObject(router.get(key)).getString(date);
        return value == null ? none : value;
    }

    /** Text as four hex digits per UTF-16 unit, the form the device uses for SMS and USSD. */
    static String encode(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04x", (int) c));
        }
        return hex.toString();
    }

    static String decode(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return text.toString();
    }
}
