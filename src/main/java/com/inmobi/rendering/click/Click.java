package com.inmobi.rendering.click;

import java.util.Map;

/**
 * One click to ping: its URL, the query parameters of an HTTP ping, whether redirects are followed,
 * whether it runs in a WebView, and how many attempts it gets.
 */
final class Click {
    final String url;
    final Map<String, String> params;
    final boolean followRedirects;
    final boolean inWebView;
    final int attempts;

    /**
     * A click built without parameters carries null params, and inWebView decides whether send
     * posts it to a WebView or pings it over HTTP.
     */
    Click(String url, boolean redirect, boolean inWebView, int attempts) {
        this(url, null, redirect, inWebView, attempts);
    }

    /**
     * A click with parameters always goes over HTTP.
     */
    Click(String url, Map<String, String> params, boolean redirect, int attempts) {
        this(url, params, redirect, false, attempts);
    }

    /**
     * Every field is final and set only here. A null params means the URL is used exactly as
     * given.
     */
    private Click(String url, Map<String, String> params, boolean redirect, boolean inWebView, int attempts) {
        this.url = url;
        this.params = params;
        this.followRedirects = redirect;
        this.inWebView = inWebView;
        this.attempts = attempts;
    }
}
