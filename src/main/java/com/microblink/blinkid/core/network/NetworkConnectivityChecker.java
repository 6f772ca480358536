package com.microblink.blinkid.core.network;

public final class NetworkConnectivityChecker {

    /**
     * Single shared instance; the private constructor prevents any others.
     */
    public static final NetworkConnectivityChecker INSTANCE = new NetworkConnectivityChecker();

    private NetworkConnectivityChecker() {}
}
