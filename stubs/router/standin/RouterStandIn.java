// Stand-in for the mobile router (MiFi) the app manages: answers the HTTP JSON protocol at
// /action/translinkapi and the TCP line protocol of the TcpUtil stand-in on 127.0.0.1, from an
// in-memory state seeded from stubs/router/router-state.json.
package standin;

import com.a51tgt.tgtjar2.TcpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import f.h.protocol.tables.UrnVersionMaps;
import localconnect.protocol.ProtocolHttpClient;

/**
 * API: start() / stop(); get(pid) / put(pid, value) for property values keyed by version id
 * ("1.5.0" ...; put null removes, so the function is no longer supported); onAction(aid, handler)
 * to answer an action (handler gets ParamIn, returns ParamOut text, null = failure Code);
 * onRead / onWrite(pid, handler) to answer a read or make the stored value of a write;
 * requests() the log of received Read/Write/Action/Tcp requests; failNext() makes the next HTTP
 * reply carry Code "1001".
 */
public class RouterStandIn {

    public static final String STATE_FILE = "stubs/router/router-state.json";
    public static final String FAIL_CODE = "1001";

    /** One received request: kind is "Read", "Write", "Action" or "Tcp". */
    public static class Request {
        public final String kind;
        public final String id;
        public final List<String> params;

        Request(String kind, String id, List<String> params) {
            this.kind = kind;
            this.id = id;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + " " + id + " " + params;
        }
    }

    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final Map<String, Function<List<String>, String>> actions = new ConcurrentHashMap<>();
    private final Map<String, Function<List<String>, String>> writers = new ConcurrentHashMap<>();
    private final Map<String, Function<List<String>, String>> readers = new ConcurrentHashMap<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private volatile boolean failNext;
    private HttpServer http;
    private TcpLineServer tcp;

    public static RouterStandIn start() throws IOException {
        RouterStandIn router = new RouterStandIn();
        router.seed();
        router.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        router.http.createContext("/action/translinkapi", router::handle);
        router.http.start();
        ProtocolHttpClient.url = "http://127.0.0.1:" + router.http.getAddress().getPort() + "/action/translinkapi";
        router.tcp = TcpLineServer.start(router);
        TcpUtil.host = "127.0.0.1";
        return router;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (tcp != null) {
            tcp.close();
            tcp = null;
        }
    }

    public String get(String key) {
        return properties.get(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public void onAction(String aid, Function<List<String>, String> handler) {
        actions.put(aid, handler);
    }

    /** Answers reads of a property the device holds from code (handler gets ParamIn). */
    public void onRead(String pid, Function<List<String>, String> handler) {
        readers.put(pid, handler);
    }

    /** A write of pid stores what the handler makes of ParamIn. */
    public void onWrite(String pid, Function<List<String>, String> handler) {
        writers.put(pid, handler);
    }

    /** Plays a local-connect (type 2) device only: the TCP side stops answering. */
    public void closeTcp() {
        if (tcp != null) {
            tcp.close();
            tcp = null;
        }
    }

    public List<Request> requests() {
        return log;
    }

    /** The next HTTP reply carries Code FAIL_CODE and stores none of its writes. */
    public void failNext() {
        failNext = true;
    }

    void log(String kind, String id, List<String> params) {
        log.add(new Request(kind, id, params));
    }

    /** Seeds properties and stored action replies from the state file. */
    private void seed() throws IOException {
        JSONObject state = JSON.parseObject(new String(Files.readAllBytes(new File(STATE_FILE).toPath()), StandardCharsets.UTF_8));
        JSONObject props = state.getJSONObject("properties");
        for (String key : props.keySet()) {
            properties.put(key, props.getString(key));
        }
        JSONObject stored = state.getJSONObject("actions");
        for (String aid : stored.keySet()) {
            String out = stored.getString(aid);
            actions.put(aid, params -> out);
        }
        actions.put("1.7.7", params -> supportMap().toJSONString());
        // An open guest network is written with the password "open" and reads back with none.
        readers.put("1.6.1", params -> "open".equals(properties.get("1.6.1")) ? "" : properties.get("1.6.1"));
        // Limits written as [period, amount] are kept and read back as JSON, as the device does.
        writers.put("1.3.4", params -> limit("duration", params.get(0), params.get(1)));
        writers.put("1.3.6", params -> limit("datalimit", params.get(0), params.get(1)));
        writers.put("1.5.6", params -> new JSONObject().fluentPut("mainwifimaxnum", params.get(0)).toJSONString());
        // One client's time limit: set [mac, period, minutes], get [mac]; kept under "1.3.8/<mac>".
        actions.put("1.3.6", params -> {
            properties.put("1.3.8/" + params.get(0), limit("duration", params.get(1), params.get(2)));
            return "success";
        });
        actions.put("1.3.8", params -> properties.getOrDefault("1.3.8/" + params.get(0), "{}"));
        ClientSmsUsageFunctions.install(this);
        SettingsFunctions.install(this);
    }

    private static String limit(String amountKey, String period, String amount) {
        JSONObject limit = new JSONObject(true);
        limit.put("time", period);
        limit.put(amountKey, Long.parseLong(amount));
        return limit.toJSONString();
    }

    /** URN -> "true" for every property and action this device holds. */
    JSONObject supportMap() {
        JSONObject map = new JSONObject();
        UrnVersionMaps.propertyVersions.forEach((urn, pid) -> {
            if (properties.containsKey(pid)) {
                map.put(urn, "true");
            }
        });
        UrnVersionMaps.actionVersions.forEach((urn, aid) -> {
            if (actions.containsKey(aid)) {
                map.put(urn, "true");
            }
        });
        return map;
    }

    /** Device info (1.99.99) with the fields that other properties hold taken from them. */
    String deviceInfo() {
        JSONObject info = JSON.parseObject(properties.getOrDefault("1.99.99", "{}"));
        String[][] fields = {{"ssid", "1.5.0"}, {"password", "1.5.1"}, {"sn", "1.7.1"}, {"Version", "1.7.0"},
                {"Power", "1.1.0"}, {"Signal1", "1.0.0"}, {"imei1", "1.2.1"}};
        for (String[] field : fields) {
            if (properties.containsKey(field[1])) {
                info.put(field[0], properties.get(field[1]));
            }
        }
        return info.toJSONString();
    }

    /** Reads a stored value; 1.99.99 is built by deviceInfo. Null when the device lacks it. */
    String read(String pid, List<String> params) {
        if (readers.containsKey(pid) && properties.containsKey(pid)) {
            return readers.get(pid).apply(params);
        }
        return "1.99.99".equals(pid) && properties.containsKey(pid) ? deviceInfo() : properties.get(pid);
    }

    /** Stores ParamIn: one value as itself, several as JSON array text. */
    void write(String pid, List<String> params) {
        Function<List<String>, String> writer = writers.get(pid);
        properties.put(pid, writer != null ? writer.apply(params) : params.size() == 1 ? params.get(0) : JSON.toJSONString(params));
    }

    /** ParamOut of an action, or null when the device lacks it or the handler fails. */
    String action(String aid, List<String> params) {
        Function<List<String>, String> handler = actions.get(aid);
        return handler == null ? null : handler.apply(params);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply = answer(JSON.parseObject(body));
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(JSONObject request) {
        JSONObject reply = new JSONObject();
        JSONObject result = new JSONObject();
        boolean refused = failNext;
        boolean ok = !refused;
        failNext = false;
        JSONArray properties = request.getJSONArray("Properties");
        if (properties != null) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < properties.size(); i++) {
                JSONObject item = properties.getJSONObject(i);
                String pid = item.getString("Pid");
                String direction = item.getString("Direction");
                List<String> params = paramIn(item);
                log(direction, pid, params);
                String value;
                if ("Write".equalsIgnoreCase(direction)) {
                    value = this.properties.containsKey(pid) ? "true" : null;
                    // a refused request stores none of its writes
                    if (value != null && !refused) {
                        write(pid, params);
                    }
                } else {
                    value = read(pid, params);
                }
                ok &= value != null;
                out.add(entry("Pid", pid, direction, value));
            }
            result.put("Properties", out);
        }
        JSONArray actions = request.getJSONArray("Action");
        if (actions != null) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < actions.size(); i++) {
                JSONObject item = actions.getJSONObject(i);
                String aid = item.getString("Aid");
                List<String> params = paramIn(item);
                log("Action", aid, params);
                String value = action(aid, params);
                ok &= value != null;
                out.add(entry("Aid", aid, "None", value));
            }
            result.put("Action", out);
        }
        reply.put("Code", ok ? "0000" : FAIL_CODE);
        reply.put("Message", ok ? "OK" : "unsupported or failed");
        reply.put("Result", result);
        return reply;
    }

    private static List<String> paramIn(JSONObject item) {
        JSONArray in = item.getJSONArray("ParamIn");
        return in == null ? new ArrayList<>() : in.toJavaList(String.class);
    }

    /** JSON object or array text travels as JSON, anything else as a string. */
    private static JSONObject entry(String idKey, String id, String direction, String value) {
        JSONObject entry = new JSONObject();
        entry.put(idKey, id);
        entry.put("Direction", direction);
        String text = value == null ? "" : value.trim();
        entry.put("ParamOut", text.startsWith("{") || text.startsWith("[") ? JSON.parse(text) : value);
        return entry;
    }

    /** Start command: runs the stand-in until the process ends. */
    public static void main(String[] args) throws Exception {
        RouterStandIn router = start();
        System.out.println("router stand-in: " + ProtocolHttpClient.url + " and tcp " + TcpUtil.host + ":" + TcpLineServer.PORT);
        Thread.currentThread().join();
    }
}
