package com.inmobi.rendering.click;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

/**
 * Same flow as c$1, but carries a parameter map, and val$c is always true.
 */
final class c$2 extends Thread {
    final c this$0;
    final String val$a;
    final Map val$b;
    final boolean val$c;

    c$2(c pinger, String url, Map params) {
        super();
        this.this$0 = pinger;
        this.val$a = url;
        this.val$b = params;
        val$c = true;
    }

    @Override
    public final void run() {

        try {
            h clientConfigParams = new h();
            com.inmobi.commons.core.configs.b.a().a(clientConfigParams, null);

            if (!clientConfigParams.g) {
                // The map is passed where c$1 passes a boolean, so this uses a different
                // constructor of a.
                a request = new a(val$a, val$b, val$c, c.j.a + 1);
                String s = c.a_3;
                new StringBuilder("Received click (").append(request.b).append(") for pinging over HTTP");
                c.access$1600(this$0, request);
            }
        } catch (Exception exception) {
            String s = c.a_3;
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(exception.getMessage());
            // Unlike the other two ping threads, this one also hands the exception to the SDK's
            // error reporter.
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(exception));
        }
    }
}
