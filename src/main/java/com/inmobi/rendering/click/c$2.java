package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

/**
 * Same flow as c$1, but carries a parameter map, and redirect is always true.
 */
final class c$2 extends Thread {
    final ClickPinger pinger;
    final String url;
    final Map params;
    final boolean redirect;

    c$2(ClickPinger pinger, String url, Map params) {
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
                // The map is passed where c$1 passes a boolean, so this uses a different
                // constructor of Click.
                Click request = new Click(url, params, redirect, ClickPinger.clickConfig.a + 1);
                String s = ClickPinger.TAG;
                new StringBuilder("Received click (").append(request.url).append(") for pinging over HTTP");
                ClickPinger.send(pinger, request);
            }
        } catch (Exception exception) {
            String s = ClickPinger.TAG;
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(exception.getMessage());
            // Unlike the other two ping threads, this one also hands the exception to the SDK's
            // error reporter.
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(exception));
        }
    }
}
