package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

/**
 * Runs one click ping off the calling thread; nothing is sent when flag g of the freshly loaded
 * config h is set.
 */
public final class c$1 extends Thread {
    final c val$c;
    final String val$a;
    final boolean val$b;

    public c$1(c pinger, String url, boolean redirect) {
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
                // The third argument false marks this as a plain HTTP ping, and the last argument
                // is one more than c.j.a.
                a request = new a(val$a, val$b, false, c.j.a + 1);
                String s = c.a_3;
                new StringBuilder("Received click (").append(request.b).append(") for pinging over HTTP");
                c.access$1600(val$c, request);
            }
        } catch (Exception exception) {
            String s = c.a_3;
            // The error is caught so a failed ping never ends the thread with an uncaught
            // exception; it is not reported further.
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(exception.getMessage());
        }
    }
}
