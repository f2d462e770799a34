/*
 * Receives a request's outcome as a success flag with the OkHttp response.
 */
package app.net;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseCallback {

    void onRequestResult(boolean isSuccess, Response response) throws IOException;

}
