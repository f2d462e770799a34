/*
 * Callback contract: a success flag with the raw OkHttp response, or a cancellation notice.
 */
package app.connect.request;

import java.io.IOException;

import okhttp3.Response;

public interface RequestListener {
    public void onRequestResult(boolean success, final Response response) throws IOException;

    public void onCancelled();
}
