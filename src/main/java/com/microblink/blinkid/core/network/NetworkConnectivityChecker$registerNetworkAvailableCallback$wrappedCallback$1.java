package com.microblink.blinkid.core.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Network callback that calls the user provided callback when internet connectivity
 * becomes available
 */
public final class NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1
        extends ConnectivityManager.NetworkCallback {

    /**
     * User provided callback
     */
    public final Function0<Unit> onAvailableCallback;

    /**
     * Last known state of internet connectivity.
     *
     * It is checked when the callback is created, so that the user callback is not
     * triggered when there is already an active internet connection.
     */
    public boolean available;

    public NetworkConnectivityChecker$registerNetworkAvailableCallback$wrappedCallback$1(
            ConnectivityManager connectivityManager, Function0<Unit> onAvailableCallback) {
        super();
        this.onAvailableCallback = onAvailableCallback;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities;
        // Counts as available only with an active network that reports both INTERNET and
        // VALIDATED; a missing network or missing capabilities gives false.
        available = activeNetwork != null
                && (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    @Override
    public final void onAvailable(Network network) {
        // Fires only on a change from unavailable, so repeated onAvailable calls without an onLost
        // between them invoke the user callback once. No capabilities are checked here.
        if (!available) {
            onAvailableCallback.invoke();
        }
        available = true;
    }

    @Override
    public final void onLost(Network network) {
        // Any lost network clears the flag, so the next onAvailable triggers the callback again.
        available = false;
    }
}
