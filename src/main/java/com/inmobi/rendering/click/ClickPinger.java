package com.inmobi.rendering.click;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Click pinger; the threads c$1, c$2 and c$3 build the click and hand it to send.
 */
public final class ClickPinger {
    static final String TAG = ClickPinger.class.getSimpleName();
    /**
     * Click config with the SDK's defaults; its field a is the number of retries.
     */
    static com.inmobi.ads.c.e clickConfig = new com.inmobi.ads.c.e();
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
        new c$2(this, url, params).start();
    }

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
        Uri.Builder builder = Uri.parse(click.url).buildUpon();
        if (click.params != null) {
            for (Map.Entry<String, String> entry : click.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String url = builder.build().toString();
        for (int i = 0; i < click.attempts; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(click.followRedirects);
                int code = connection.getResponseCode();
                connection.disconnect();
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
            pinger.webView = new WebView(pinger.context);
            pinger.webView.loadUrl(url);
        }
    }
}
