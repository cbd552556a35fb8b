package com.inmobi.rendering.click;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.inmobi.commons.core.configs.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Click pinger; the threads HttpPing, HttpParamsPing and WebViewPing build the click and hand
 * it to send.
 */
public final class ClickPinger {
    /**
     * Click config with the SDK's defaults; its field a is the number of retries.
     */
    static com.inmobi.ads.c.e clickConfig = new com.inmobi.ads.c.e();
    /**
     * Used only to create the WebView on the main thread.
     */
    final Context context;
    /**
     * The WebView of the last WebView ping; held so that it lives while it loads.
     */
    WebView webView;

    public ClickPinger(Context context) {
        this.context = context;
    }

    /**
     * Pings the URL over HTTP with the parameters on a thread of its own.
     */
    public final void ping(String url, Map<String, String> params) {
        // Returns at once. The ping and its retries run on the new thread, so a failure reaches
        // the caller only through the SDK's error reporter.
        new HttpParamsPing(this, url, params).start();
    }

    /**
     * This may run on any thread. A WebView must be created and used on the main thread, so that
     * path is posted to the main looper, while HTTP pings block the calling thread.
     */
    static void send(ClickPinger pinger, Click click) {
        if (click.inWebView) {
            new Handler(Looper.getMainLooper()).post(new LoadInWebView(pinger, click.url));
        } else {
            pingOverHttp(click);
        }
    }

    /**
     * Tries the click up to its attempts until an answer below 400 comes back.
     */
    private static void pingOverHttp(Click click) {
        // Parameters are encoded by Uri.Builder and added after any query the URL already has. For
        // example, /p with a="1 2" and b=x becomes /p?a=1%202&b=x.
        Uri.Builder builder = Uri.parse(click.url).buildUpon();
        if (click.params != null) {
            for (Map.Entry<String, String> entry : click.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String url = builder.build().toString();
        // With zero or fewer attempts nothing is sent. Each attempt opens a new connection.
        for (int i = 0; i < click.attempts; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(click.followRedirects);
                // openConnection does not contact the server; this call sends the request and
                // waits for the status.
                int code = connection.getResponseCode();
                connection.disconnect();
                // When redirects are not followed, a 3xx answer also counts as success and ends
                // the retries.
                if (code < 400) {
                    return;
                }
            } catch (IOException exception) {
                // No answer counts as a failed attempt.
            }
        }
    }

    /**
     * Loads the click's URL in a WebView of the pinger's context; runs on the main thread.
     */
    static final class LoadInWebView implements Runnable {
        final ClickPinger pinger;
        final String url;

        LoadInWebView(ClickPinger pinger, String url) {
            this.pinger = pinger;
            this.url = url;
        }

        @Override
        public final void run() {
            // Each run replaces the held WebView, so the pinger keeps only the most recent one.
            pinger.webView = new WebView(pinger.context);
            pinger.webView.loadUrl(url);
        }
    }

    /**
     * Runs one click ping off the calling thread; nothing is sent when flag g of the freshly loaded
     * config h is set.
     */
    public static final class HttpPing extends Thread {
        final ClickPinger pinger;
        final String url;
        final boolean redirect;

        public HttpPing(ClickPinger pinger, String url, boolean redirect) {
            super();
            this.pinger = pinger;
            this.url = url;
            this.redirect = redirect;
        }

        @Override
        public final void run() {

            try {
                h clientConfigParams = new h();
                com.inmobi.commons.core.configs.b.a().a(clientConfigParams, null);

                if (!clientConfigParams.g) {
                    // The third argument false marks this as a plain HTTP ping, and the last
                    // argument is one more than clickConfig.a.
                    Click request = new Click(url, redirect, false, clickConfig.a + 1);
                    send(pinger, request);
                }
            } catch (Exception exception) {
                // The error is caught so a failed ping never ends the thread with an uncaught
                // exception; it is not reported further.
            }
        }
    }

    /**
     * Same flow as HttpPing, but carries a parameter map, and redirect is always true.
     */
    static final class HttpParamsPing extends Thread {
        final ClickPinger pinger;
        final String url;
        final Map<String, String> params;
        final boolean redirect;

        HttpParamsPing(ClickPinger pinger, String url, Map<String, String> params) {
            super();
            this.pinger = pinger;
            this.url = url;
            this.params = params;
            redirect = true;
        }

        @Override
        public final void run() {

            try {
                h clientConfigParams = new h();
                com.inmobi.commons.core.configs.b.a().a(clientConfigParams, null);

                if (!clientConfigParams.g) {
                    // The map is passed where HttpPing passes a boolean, so this uses a different
                    // constructor of Click.
                    Click request = new Click(url, params, redirect, clickConfig.a + 1);
                    send(pinger, request);
                }
            } catch (Exception exception) {
                // Unlike the other two ping threads, this one also hands the exception to the SDK's
                // error reporter.
                com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(exception));
            }
        }
    }

    /**
     * Like HttpPing, but the third argument true makes the ping run in a WebView rather than over
     * HTTP.
     */
    public static final class WebViewPing extends Thread {
        final ClickPinger pinger;
        final String url;
        final boolean redirect;

        public WebViewPing(ClickPinger pinger, String url, boolean redirect) {
            super();
            this.pinger = pinger;
            this.url = url;
            this.redirect = redirect;
        }

        @Override
        public final void run() {

            try {
                h clientConfigParams = new h();
                com.inmobi.commons.core.configs.b.a().a(clientConfigParams, null);

                if (!clientConfigParams.g) {
                    // The retry limit argument is clickConfig.a plus one, the same as in the HTTP
                    // variants.
                    Click request = new Click(url, redirect, true, clickConfig.a + 1);
                    send(pinger, request);
                }
            } catch (Exception exception) {
                // Failures are only caught here, not reported, so a broken WebView ping is silent.
            }
        }
    }
}
