package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

/**
 * Like c$1, but the third argument true makes the ping run in a WebView rather than over HTTP.
 */
public final class c$3 extends Thread {
    final c val$c;
    final String val$a;
    final boolean val$b;

    public c$3(c pinger, String url, boolean redirect) {
        super();
        this.val$c = pinger;
        this.val$a = url;
        this.val$b = redirect;
    }

    @Override
    public final void run() {

        try {
            h clientConfigParams = new h();
            com.inmobi.commons.core.configs.b.a().a(clientConfigParams, null);

            if (!clientConfigParams.g) {
                // The retry limit argument is c.j.a plus one, the same as in the HTTP variants.
                a request = new a(val$a, val$b, true, c.j.a + 1);
                String s = c.a_3;
                new StringBuilder("Received click (").append(request.b).append(") for pinging in WebView");
                c.access$1600(val$c, request);
            }
        } catch (Exception exception) {
            String s = c.a_3;
            // Failures are only caught here, not reported, so a broken WebView ping is silent.
            new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ")
                    .append(exception.getMessage());
        }
    }
}
