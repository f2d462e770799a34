/*
 * Blocking HTTP and stream helpers built on HttpURLConnection. pingUrl is a GET probe that reports
 * whether the server answered 200, and postBytes is a JSON POST that returns the response body as
 * bytes. The body is read through the shared stream-copy loop, and connections are made on the
 * calling thread.
 */
package app.push.notify;

import com.transsion.push.utils.PushLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copyStreamBuffered(input, output, 8024);
    }

    public static long copyStreamBuffered(InputStream input, OutputStream output, int bufferSize) throws IOException {
        long count = 0;
        byte[] buffer = new byte[bufferSize];
        int n = 0;
        // Copies until read returns no more data, and returns the total number of bytes written.
        while ((n = input.read(buffer)) > 0) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }


    public static boolean pingUrl(String link) throws IOException {
        URL url = new URL(link);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.connect();
        PushLogUtils.LOG.debug("response code:" + connection.getResponseCode());
        // Only exactly 200 counts as reachable, so any other code, including 204, gives false.
        return connection.getResponseCode() == 200;
    }


    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copyStream(inputStream, outputStream);
        return outputStream.toByteArray();
    }

    public static byte[] postBytes(String link, byte[] data) throws IOException {
        URL url = new URL(link);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "push");
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            PushLogUtils.LOG.debug("response code:" + connection.getResponseCode());
            // A status of 400 or more returns null rather than throwing, so callers must handle
            // null. Any code below 400 has its body read.
            if (connection.getResponseCode() >= 400) return null;

            inputStream = connection.getInputStream();
            return readBytes(inputStream);
        } finally {
            // The nested finally makes sure the connection is disconnected even if closing a
            // stream throws.
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } finally {
                connection.disconnect();
            }
        }
    }
}
