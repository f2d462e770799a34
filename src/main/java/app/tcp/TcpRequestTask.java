/*
 * Runnable that sends one request to TcpUtil.host over a new socket and reports the reply through
 * an Android Handler. It connects on a fixed port with a 10-second timeout. If command is
 * non-empty, it writes a fixed prefix followed by TcpUtil.buildRequest(tcpUtil, command, key) as
 * one line. Each reply line is then posted as a separate Message until the server closes the
 * stream. Every Message carries the request code from TcpUtil.getRequestCode in what, and in obj a
 * JSONObject with isSuccess and result; on failure result holds the exception message. The finally
 * block closes the reader, socket and writer on every exit path.
 */
package app.tcp;

import android.os.Handler;
import android.os.Message;

import com.a51tgt.tgtjar2.TcpUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCP请求执行任务
 */
public class TcpRequestTask implements Runnable {
    public final TcpUtil tcpUtil;
    public final String command;
    public final String key;
    /**
     * May be null, in which case replies and errors are dropped silently.
     */
    public final Handler handler;

    public TcpRequestTask(TcpUtil tcpUtil, String command, String key, Handler handler) {
        this.tcpUtil = tcpUtil;
        this.command = command;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public void run() {
        Socket socket = new Socket();
        JSONObject json = new JSONObject();
        PrintWriter printWriter = null;
        BufferedReader bufferedReader = null;

        try {
            String line;
            socket.connect(new InetSocketAddress(TcpUtil.host, 51848), 10000);
            // With an empty command the socket connects and is closed again without sending
            // anything or posting any message.
            if (!command.isEmpty()) {
                // After an error in the inner block, the error is reported and the task ends; the
                // finally block then closes the socket.
                while (socket.isConnected()) {
                    if (!socket.isClosed()) {
                        // Every path through this block returns, so the surrounding loop body runs
                        // at most once.
                        try {
                            Message message = new Message();
                            // Autoflush is on, so println pushes the request out before readLine
                            // starts blocking for the reply.
                            printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                            StringBuilder sb = new StringBuilder();
                            sb.append("b6E6L255EOCdJ9NplKPuUkn87VmwCCcC/");
                            sb.append(TcpUtil.buildRequest(tcpUtil, command, key));
                            printWriter.println(sb.toString());
                            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                            do {
                                // Blocks until the server sends a full line or closes the stream.
                                line = bufferedReader.readLine();
                                if (line != null) {
                                    // A new Message is created for every line, because a Message
                                    // must not be reused once it has been handed to a Handler.
                                    message = new Message();
                                    json = new JSONObject();
                                    json.put("isSuccess", true);
                                    json.put("result", line);
                                    message.what = TcpUtil.getRequestCode(tcpUtil, command);
                                    message.obj = json;
                                    if (handler != null) {
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    // end of stream; the streams and socket are closed in finally
                                    return;
                                }
                            } while (true);
                        } catch (Exception e) {
                            // Catches failures while writing, reading or building the JSON, posts
                            // them as a failed result, and ends the task.
                            Message errorMessage = new Message();
                            errorMessage.what = TcpUtil.getRequestCode(tcpUtil, command);
                            if (e instanceof JSONException) {
                                errorMessage.what = TcpUtil.getRequestCode(tcpUtil, command);
                            }
                            json = new JSONObject();
                            try {
                                json.put("isSuccess", false);
                                json.put("result", e.getMessage());
                                errorMessage.obj = json;
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                TcpUtil.handleError(tcpUtil, jsonException);
                            }
                            if (handler != null) {
                                handler.sendMessage(errorMessage);
                            }
                            return;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Only failures outside the inner block reach here, chiefly connect timing out after
            // 10000 ms or being refused; json is still the empty object created at the start.
            Message errorMessage = new Message();
            errorMessage.what = TcpUtil.getRequestCode(tcpUtil, command);
            if (e.getMessage() != null && e.getMessage().contains(TcpUtil.host)) {
                errorMessage.what = TcpUtil.getRequestCode(tcpUtil, command);
            }
            try {
                json.put("isSuccess", false);
                json.put("result", e.getMessage());
                errorMessage.obj = json;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                TcpUtil.handleError(tcpUtil, jsonException);
            }
            if (handler != null) {
                handler.sendMessage(errorMessage);
            }
        } finally {
            // Runs on every exit, including the early returns above; an IOException while closing
            // goes to TcpUtil.handleError instead of propagating.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                socket.close();
                if (printWriter != null) {
                    printWriter.close();
                }
            } catch (IOException closeException) {
                TcpUtil.handleError(tcpUtil, closeException);
            }
        }
    }
}
