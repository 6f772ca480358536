package com.microblink.blinkid.core.network;

import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NetworkConnectivityChecker {

    /**
     * Single shared instance; the private constructor prevents any others.
     */
    public static final NetworkConnectivityChecker INSTANCE = new NetworkConnectivityChecker();

    private NetworkConnectivityChecker() {}

    /**
     * Builds the callback that runs onAvailable when internet connectivity becomes available; the
     * caller registers it with the connectivity manager.
     */
    public static NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1 registerNetworkAvailableCallback(
            ConnectivityManager connectivityManager, Function0<Unit> onAvailable) {
        return new NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1(connectivityManager, onAvailable);
    }
}
