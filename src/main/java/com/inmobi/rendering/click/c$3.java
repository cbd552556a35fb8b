package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

/**
 * Like c$1, but the third argument true makes the ping run in a WebView rather than over HTTP.
 */
public final class c$3 extends Thread {
    final ClickPinger pinger;
    final String url;
    final boolean redirect;

    public c$3(ClickPinger pinger, String url, boolean redirect) {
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
                // The retry limit argument is ClickPinger.clickConfig.a plus one, the same as in the HTTP variants.
                Click request = new Click(url, redirect, true, ClickPinger.clickConfig.a + 1);
                String s = ClickPinger.TAG;
                new StringBuilder("Received click (").append(request.url).append(") for pinging in WebView");
                ClickPinger.send(pinger, request);
            }
        } catch (Exception exception) {
            String s = ClickPinger.TAG;
            // Failures are only caught here, not reported, so a broken WebView ping is silent.
            new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ")
                    .append(exception.getMessage());
        }
    }
}
