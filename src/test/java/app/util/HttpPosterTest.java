/*
 * Checks that in the india region HttpPoster neither reaches the network nor invokes its callback.
 * A local HTTP server counts incoming requests, and HttpPoster.baseUrl points at it during the
 * test and is restored afterwards. After a post, the test waits and drains the main looper, then
 * checks that both the request count and the callback flag stayed untouched.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The cloud calls are off in the "india" flavour. */
@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

    @Test
    public void post2SendsNothingAndCallsNothingBack() throws Exception {
        AtomicInteger received = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", exchange -> {
            received.incrementAndGet();
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        cloud.start();
        String baseUrl = HttpPoster.baseUrl;
        HttpPoster.baseUrl = "http://127.0.0.1:" + cloud.getAddress().getPort();
        try {
            // Guards the premise: the rest only shows the blocking when the build runs as the
            // india region.
            assertTrue(RegionUtils.isIndia());
            AtomicBoolean called = new AtomicBoolean();
            new HttpPoster((success, response) -> called.set(true))
                    .post("/api-publicappmodule/tgtapp/getLatestAppVersion", "platform=android");
            // Gives a background send time to arrive, then runs any callback posted to the main
            // thread, so the zero results do not come from checking too early.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, received.get());
            assertFalse(called.get());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests posting to
            // this server.
            HttpPoster.baseUrl = baseUrl;
            cloud.stop(0);
        }
    }
}
