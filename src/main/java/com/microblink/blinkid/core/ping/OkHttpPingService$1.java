/*
 * OkHttp interceptor that rebuilds each outgoing request with its User-Agent header set, which
 * replaces any earlier value, and passes that request on down the chain.
 */
package com.microblink.blinkid.core.ping;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds the User-Agent header to ping requests
 */
public final class OkHttpPingService$1 implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("User-Agent", "Vendor Android SDK");
        return chain.proceed(requestBuilder.build());
    }
}
