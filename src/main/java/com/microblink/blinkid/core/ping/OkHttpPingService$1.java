package com.microblink.blinkid.core.ping;

import ah.C_2;
import ah.H_2;
import ah.u_2;

import app.network.request.c_2;

import fh.g_2;

/**
 * Adds the User-Agent header to ping requests
 */
public final class OkHttpPingService$1 implements u_2 {

    @Override
    public final H_2 a(g_2 chain) {
        // Rebuilds the outgoing request with User-Agent set, then continues the chain with that
        // copy.
        c_2 requestBuilder = chain.e.b();
        requestBuilder.q("User-Agent", "Vendor Android SDK");
        return chain.b(new C_2(requestBuilder));
    }
}
