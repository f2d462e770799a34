// Stand-in for the router's TCP side (the type-1 "Tuge" path): one line "<token>/<command>/<content>"
// in, one reply line out, then the connection closes. Commands are those of the TcpUtil stand-in.
package standin;

import com.a51tgt.tgtjar2.TcpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

class TcpLineServer extends Thread {

    static final int PORT = 51848;

    private final RouterStandIn router;
    private final ServerSocket server;

    private TcpLineServer(RouterStandIn router, ServerSocket server) {
        super("router-standin-tcp");
        setDaemon(true);
        this.router = router;
        this.server = server;
    }

    /** Null (with a warning) when the port is taken, so the HTTP side still runs. */
    static TcpLineServer start(RouterStandIn router) {
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
            TcpLineServer tcp = new TcpLineServer(router, server);
            tcp.start();
            return tcp;
        } catch (IOException e) {
            System.err.println("router stand-in: tcp port " + PORT + " not bound: " + e);
            return null;
        }
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                // one connection at a time: a client that sends no line must not hold the rest
                socket.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                String[] parts = line == null ? new String[0] : line.split("/", 3);
                if (parts.length == 3) {
                    router.log("Tcp", parts[1], Collections.singletonList(parts[2]));
                    String reply = reply(parts[1], parts[2]);
                    if (reply != null) {
                        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                        out.println(reply);
                    }
                }
            } catch (IOException e) {
                // closed by stop(), or the app went away
            } catch (RuntimeException e) {
                // a line no handler could answer ends only that connection, not the server
                System.err.println("router stand-in: tcp line failed: " + e);
            }
        }
    }

    /** The reply line of one command, from the router's state; null answers nothing. */
    private String reply(String command, String content) {
        List<String> params = content.isEmpty() ? Collections.emptyList() : Collections.singletonList(content);
        switch (command) {
            case TcpUtil.d:
                return router.deviceInfo();
            case TcpUtil.j:
                return router.get("1.2.2");
            case TcpUtil.l: {
                // the clients array of {"num":..,"list":[..]}
                String clients = router.get("1.5.5");
                return clients != null && clients.startsWith("{") ? JSON.parseObject(clients).getString("list") : clients;
            }
            case TcpUtil.p: {
                String speed = router.get("1.3.2");
                return speed != null && speed.startsWith("{") ? JSON.parseObject(speed).getString("downSpeed") : speed;
            }
            case TcpUtil.C:
                return String.valueOf("1".equals(router.get("1.7.4")));
            case TcpUtil.m: {
                // the ";"-separated MACs as a JSON array of strings
                String macs = router.get("1.4.0");
                JSONArray names = new JSONArray();
                for (String mac : macs == null ? new String[0] : macs.split(";")) {
                    if (!mac.isEmpty()) {
                        names.add(mac);
                    }
                }
                return names.toJSONString();
            }
            case TcpUtil.f:
                return write("1.2.2", content);
            case TcpUtil.g: {
                JSONObject wifi = JSON.parseObject(content);
                router.put("1.5.0", wifi.getString("SSID"));
                router.put("1.5.1", wifi.getString("PWD"));
                return "true";
            }
            case TcpUtil.z:
                return write("1.7.2", "1");
            case TcpUtil.A:
                write("1.7.2", "0");
                return "false";
            case TcpUtil.B:
                write("1.7.4", content);
                return content;
            case TcpUtil.e:
                write("1.99.98", content);
                return content;
            case TcpUtil.o:
                return write("1.4.0", content);
            case TcpUtil.r: {
                // intercept counts {"device":count,...} written as "{device=count,...}"
                String log = router.action("1.4.1", params);
                StringBuilder counts = new StringBuilder("{");
                JSON.parseObject(log == null ? "{}" : log).forEach((device, count) ->
                        counts.append(counts.length() > 1 ? "," : "").append(device).append('=').append(count));
                return counts.append('}').toString();
            }
            default:
                String aid = ACTIONS.get(command);
                return aid == null ? null : router.action(aid, params);
        }
    }

    private String write(String pid, String value) {
        router.put(pid, value);
        return "true";
    }

    private static final java.util.Map<String, String> ACTIONS = new java.util.HashMap<>();

    static {
        ACTIONS.put(TcpUtil.q, "1.3.0");
        ACTIONS.put(TcpUtil.t, "1.3.1");
        ACTIONS.put(TcpUtil.n, "1.4.0");
        ACTIONS.put(TcpUtil.k, "1.7.0");
        ACTIONS.put(TcpUtil.y, "1.7.1");
        ACTIONS.put(TcpUtil.x, "1.8.0");
        ACTIONS.put(TcpUtil.w, "1.8.3");
        ACTIONS.put(TcpUtil.u, "1.8.1");
        ACTIONS.put(TcpUtil.v, "1.8.4");
        ACTIONS.put(TcpUtil.D, "1.7.6");
    }
}
