// Part of the router stand-in: the device actions of the settings tab (optimise, reboot, power off,
// factory reset), the firmware check, download, progress and upgrade, and the SIM network type
// written per slot, answered from its state.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * State keys: "new-version" the firmware the device offers ("false" for none); "download-progress"
 * the percent downloaded, raised by 50 on each progress read after a download starts; "1.7.0" the
 * firmware installed, replaced by the new one on upgrade; "1.10.3" the network type per slot
 * (networkType1, networkType2).
 */
class SettingsFunctions {

    static void install(RouterStandIn router) {
        router.onAction("1.7.6", params -> "success");
        router.onAction("1.7.1", params -> "success");
        router.onAction("1.7.2", params -> "success");
        router.onAction("1.7.0", params -> "success");

        router.onAction("1.8.0", params -> router.get("new-version"));
        router.onAction("1.8.2", params -> router.get("1.7.0"));
        router.onAction("1.8.3", params -> {
            router.put("download-progress", "0");
            return "SUCCESS";
        });
        router.onAction("1.8.4", params -> {
            int progress = Math.min(100, Integer.parseInt(router.get("download-progress")) + 50);
            router.put("download-progress", String.valueOf(progress));
            return new JSONObject(true).fluentPut("progress", progress).fluentPut("state", progress < 100 ? 1 : 2).toJSONString();
        });
        router.onAction("1.8.1", params -> {
            router.put("1.7.0", router.get("new-version"));
            router.put("new-version", "false");
            return "SUCCESS";
        });
        // a write {"sim_index","networkType"} sets networkType{sim_index+1}, as reads give it
        router.onWrite("1.10.3", params -> {
            JSONObject write = JSON.parseObject(params.get(0));
            JSONObject types = JSON.parseObject(router.get("1.10.3"));
            types.put("networkType" + (write.getIntValue("sim_index") + 1), write.getString("networkType"));
            return types.toJSONString();
        });
    }
}
