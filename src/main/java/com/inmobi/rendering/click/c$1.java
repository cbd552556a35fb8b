package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

/**
 * Runs one click ping off the calling thread; nothing is sent when flag g of the freshly loaded
 * config h is set.
 */
public final class c$1 extends Thread {
    final ClickPinger pinger;
    final String url;
    final boolean redirect;

    public c$1(ClickPinger pinger, String url, boolean redirect) {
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
                // The third argument false marks this as a plain HTTP ping, and the last argument
                // is one more than ClickPinger.clickConfig.a.
                Click request = new Click(url, redirect, false, ClickPinger.clickConfig.a + 1);
                String s = ClickPinger.TAG;
                new StringBuilder("Received click (").append(request.url).append(") for pinging over HTTP");
                ClickPinger.send(pinger, request);
            }
        } catch (Exception exception) {
            String s = ClickPinger.TAG;
            // The error is caught so a failed ping never ends the thread with an uncaught
            // exception; it is not reported further.
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(exception.getMessage());
        }
    }
}
