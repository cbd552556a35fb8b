/*
 * Tests ClickPinger against a local HTTP server that records each request's path and query and
 * answers with a chosen status. HTTP pings run on their thread and are joined, then checked for
 * the URL that arrived, how their parameters are encoded, and how many retries were sent. The
 * WebView ping is checked through the WebView the pinger holds after the main looper runs.
 */
package com.inmobi.rendering.click;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {
    /**
     * A blocking queue, because the server's handler threads add to it while the test thread polls
     * with a timeout.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    /**
     * The status every request gets; a test sets it before pinging, and a status of 400 or more
     * makes ClickPinger count the attempt as failed.
     */
    private int status = 200;
    private HttpServer server;
    private String base;
    private ClickPinger pinger;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().toString());
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pinger = new ClickPinger(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits at most 10 s for the ping thread, so its requests have arrived before the asserts.
     */
    private void run(Thread thread) throws InterruptedException {
        thread.start();
        thread.join(10000);
    }

    @Test
    public void httpPingsReachTheServerWithTheirParameters() throws Exception {
        run(new ClickPinger.HttpPing(pinger, base + "/click?id=1", false));
        assertEquals("/click?id=1", requests.poll(1, TimeUnit.SECONDS));
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1 2");
        params.put("b", "x");
        // ping starts its own thread and it is not joined, so the poll below waits up to 10 s. The
        // LinkedHashMap keeps a before b, and the space in "1 2" is encoded as %20.
        pinger.ping(base + "/p", params);
        assertEquals("/p?a=1%202&b=x", requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void failedPingIsRetriedUpToItsAttempts() throws Exception {
        status = 500;
        run(new ClickPinger.HttpPing(pinger, base + "/fail", true));
        // With every answer 500, all clickConfig.a + 1 attempts are sent, so the queue holds that
        // many requests once the thread has been joined.
        assertEquals(ClickPinger.clickConfig.a + 1, requests.size());
    }

    @Test
    public void webViewPingLoadsTheUrl() throws Exception {
        run(new ClickPinger.WebViewPing(pinger, base + "/web", false));
        // The WebView load is posted to the main looper, which Robolectric runs only when idled,
        // so pinger.webView is set only after this line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/web", shadowOf(pinger.webView).getLastLoadedUrl());
    }
}
