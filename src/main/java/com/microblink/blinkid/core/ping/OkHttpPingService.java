/*
 * Sends one ping envelope's JSON as a POST to the base URL plus a fixed API path and reduces the
 * outcome to a PingStatus. A single OkHttp client, built once with fixed timeouts and the
 * User-Agent interceptor, serves every call. A 2xx response gives Success; any other response, or
 * an IOException, gives NetworkError; any other Exception gives Failure.
 */
package com.microblink.blinkid.core.ping;

import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope;

import java.io.IOException;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp-based implementation of ping service
 */
public final class OkHttpPingService {

    public static final int $stable;

    /**
     * HTTP client instance
     */
    public final OkHttpClient httpClient;

    /**
     * Base URL
     */
    public String baseUrl;

    /**
     * Media type for JSON content
     */
    public final MediaType jsonMediaType;

    static {
        $stable = 0;
        new Companion(0);
    }

    public OkHttpPingService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Duration.Companion ignored = Duration.Companion;
        DurationUnit unit = DurationUnit.SECONDS;
        // Connecting may take up to 20 seconds, while reading or writing may each take up to 10.
        builder.connectTimeout(20, DurationUnitKt.toTimeUnit(unit));
        builder.readTimeout(10, DurationUnitKt.toTimeUnit(unit));
        builder.writeTimeout(10, DurationUnitKt.toTimeUnit(unit));
        builder.addInterceptor(new OkHttpPingService$1());
        httpClient = builder.build();
        // The field is not final, and ping reads it on every call, so changing it affects later
        // requests.
        baseUrl = "https://ping.vendor.example";
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
    }

    /**
     * Performs the actual ping operation
     */
    public final PingStatus ping(PingletEnvelope envelope) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(baseUrl + "/api/v3/ping");
            RequestBody.Companion ignored = RequestBody.Companion;
            // The JSON string becomes the POST body, encoded with the UTF-8 charset from the media
            // type.
            requestBuilder.method("POST", RequestBody.create(envelope.getEnvelopeJson(), jsonMediaType));
            requestBuilder.addHeader("Content-Type", "application/json");
            Request request = requestBuilder.build();
            // execute() blocks the calling thread until a response arrives, a timeout expires or
            // the call fails.
            Response response = httpClient.newCall(request).execute();
            PingStatus status;
            try {
                // Any response that is not successful is reported as NetworkError, the same as an
                // I/O failure.
                status = response.isSuccessful() ? PingStatus.Success : PingStatus.NetworkError;
            } catch (Throwable e) {
                // close the response, keeping the original failure
                try { response.close(); } catch (Throwable closeFailure) { e.addSuppressed(closeFailure); }
                throw e;
            }
            // Closing the response releases its connection back to the client.
            response.close();
            return status;
        } catch (Exception e) {
            // Timeouts and connection failures are IOExceptions and map to NetworkError. Other
            // exceptions, such as an IllegalArgumentException from a malformed URL, map to
            // Failure. Errors are not caught and still propagate.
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
