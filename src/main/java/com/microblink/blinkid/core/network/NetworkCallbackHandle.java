package com.microblink.blinkid.core.network;

import android.net.ConnectivityManager;

/**
 * Pairs a {@code ConnectivityManager} with a network callback
 *
 * connectivityManager internal instance of {@code ConnectivityManager}
 * callback internal instance of the callback
 */
public final class NetworkCallbackHandle {
    /**
     * Both references are final, so one handle always pairs the same callback with the same
     * manager.
     */
    public final ConnectivityManager connectivityManager;

    public final NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1 callback;

    public NetworkCallbackHandle(ConnectivityManager connectivityManager,
            NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1 callback) {
        this.connectivityManager = connectivityManager;
        this.callback = callback;
    }
}
