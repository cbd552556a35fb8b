package com.inmobi.rendering.click;

import java.util.Map;

/**
 * One click to ping: its URL, the query parameters of an HTTP ping, whether redirects are followed,
 * whether it runs in a WebView, and how many attempts it gets.
 */
final class a {
    final String b;
    final Map<String, String> c;
    final boolean d;
    final boolean e;
    final int f;

    a(String url, boolean redirect, boolean inWebView, int attempts) {
        this(url, null, redirect, inWebView, attempts);
    }

    /**
     * A click with parameters always goes over HTTP.
     */
    a(String url, Map<String, String> params, boolean redirect, int attempts) {
        this(url, params, redirect, false, attempts);
    }

    private a(String url, Map<String, String> params, boolean redirect, boolean inWebView, int attempts) {
        this.b = url;
        this.c = params;
        this.d = redirect;
        this.e = inWebView;
        this.f = attempts;
    }
}
