package com.microblink.blinkid.core.ping;

import ah.A_2;
import ah.C_2;
import ah.F_2;
import ah.H_2;
import ah.b;
import ah.v_2;
import ah.z_2;

import app.miraren.core.utility.h_2;

import bh.g_2;

import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope;

import java.io.IOException;

import xg.k_2;

import yg.a_2;
import yg.c_2;

/**
 * OkHttp-based implementation of ping service
 */
public final class OkHttpPingService {

    public static final int $stable;

    /**
     * HTTP client instance
     */
    public final A_2 httpClient;

    /**
     * Base URL
     */
    public String baseUrl;

    /**
     * Media type for JSON content
     */
    public final v_2 jsonMediaType;

    static {
        $stable = 0;
        new Companion(0);
    }

    public OkHttpPingService() {
        z_2 builder = new z_2();
        int ignored = a_2.Y;
        c_2 unit = c_2.SECONDS;
        // One 20-second and two 10-second timeouts are fixed here, independent of RequestTimeout.
        builder.y = g_2.c(h_2.e0(20, unit));
        builder.z = g_2.c(h_2.e0(10, unit));
        builder.A = g_2.c(h_2.e0(10, unit));
        // The interceptor applies to every request sent through this client.
        builder.a(new OkHttpPingService$1());
        httpClient = new A_2(builder);
        // Joined directly with the path in ping, so a trailing slash here would produce a double
        // slash.
        baseUrl = "https://ping.vendor.example";
        k_2 mediaTypeCompanion = v_2.e;
        jsonMediaType = Ra.g_2.q("application/json; charset=utf-8");
    }

    /**
     * Performs the actual ping operation
     */
    public final PingStatus ping(PingletEnvelope envelope) {
        try {
            fe.c_2 requestBuilder = new fe.c_2(10);
            requestBuilder.D(baseUrl + "/api/v3/ping");
            int ignored = F_2.a;
            requestBuilder.u("POST", b.f(envelope.json, jsonMediaType));
            requestBuilder.b("Content-Type", "application/json");
            C_2 request = new C_2(requestBuilder);
            H_2 response = httpClient.b(request).e();
            PingStatus status;
            try {
                // Any response where G0 is false is reported as NetworkError, the same as an I/O
                // failure.
                status = response.G0 ? PingStatus.Success : PingStatus.NetworkError;
            } catch (Throwable e) {
                // close the response, keeping the original failure
                ed.a_2.h(response, e);
                throw e;
            }
            // The response is closed on both the normal and the failing path.
            response.close();
            return status;
        } catch (Exception e) {
            // Exceptions never escape: IOException maps to NetworkError, any other exception to
            // Failure.
            return e instanceof IOException ? PingStatus.NetworkError : PingStatus.Failure;
        }
    }

    public static final class Companion {

        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }
}
