/*
 * Forwards each line from OkHttp's logging interceptor to the app log under the protocol tag.
 */
package localconnect.protocol;

import app.util.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class ProtocolHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.log("localConnectProtocol", message);
    }
}
