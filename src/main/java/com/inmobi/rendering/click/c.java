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
 * Click pinger; the threads c$1, c$2 and c$3 build the click and hand it to access$1600.
 */
public final class c {
    static final String a_3 = c.class.getSimpleName();
    /**
     * Click config with the SDK's defaults; its a is the number of retries.
     */
    static com.inmobi.ads.c.e j = new com.inmobi.ads.c.e();
    final Context k;
    /**
     * The WebView of the last WebView ping; held so that it lives while it loads.
     */
    WebView l;

    public c(Context context) {
        this.k = context;
    }

    /**
     * Pings the URL over HTTP with the parameters on a thread of its own.
     */
    public final void a(String url, Map<String, String> params) {
        new c$2(this, url, params).start();
    }

    static void access$1600(c pinger, a click) {
        if (click.e) {
            new Handler(Looper.getMainLooper()).post(new d(pinger, click.b));
        } else {
            b(click);
        }
    }

    /**
     * Tries the click up to its attempts until an answer below 400 comes back.
     */
    private static void b(a click) {
        Uri.Builder builder = Uri.parse(click.b).buildUpon();
        if (click.c != null) {
            for (Map.Entry<String, String> entry : click.c.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String url = builder.build().toString();
        for (int i = 0; i < click.f; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(click.d);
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
    static final class d implements Runnable {
        final c a;
        final String b;

        d(c pinger, String url) {
            this.a = pinger;
            this.b = url;
        }

        @Override
        public final void run() {
            a.l = new WebView(a.k);
            a.l.loadUrl(b);
        }
    }
}
