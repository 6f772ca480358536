package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.core.ConnectionState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Follows the device's network for the signed-in user's session: [networkState] says whether a usable network is
 * there. The callback registration and the state update moved as they stand from app/functions/ConnectivityTracker.kt,
 * a merged class that can't compile. A started monitor is kept in its [registry] until it is taken out of it.
 */
class NetworkMonitor(context: Context, val registry: MonitorRegistry) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    private val registered = AtomicBoolean(false)
    val networkState = MutableStateFlow(ConnectionState.DISCONNECTED)

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = updateNetworkState()

        override fun onLost(network: Network) = updateNetworkState()

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
            updateNetworkState()
    }

    fun start() {
        registry.register(this)
        registerCallback()
    }

    fun stop() = unregisterCallback()

    fun registerCallback() {
        // Without a ConnectivityManager this returns before the flag is set, so a later call can
        // still register.
        val connectivityManager = connectivityManager ?: return
        // The flag stops the same NetworkCallback from being registered twice.
        if (registered.get()) return
        // The state is refreshed before the callback is registered, so observers see the current
        // network even if no callback fires.
        updateNetworkState()
        registered.set(true)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, callback)
    }

    fun unregisterCallback() {
        if (!registered.get()) {
            return
        }
        // The flag is cleared before unregistering, so a repeat call returns early.
        registered.set(false)
        try {
            // The platform throws IllegalArgumentException when the callback is not registered;
            // that case is ignored.
            connectivityManager?.unregisterNetworkCallback(callback)
        } catch (ignored: IllegalArgumentException) {
            // Ignore if already unregistered
        }
    }

    fun updateNetworkState() {
        val connectivityManager = connectivityManager
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                // Only Wi-Fi, cellular, Ethernet or Bluetooth transports count as CONNECTED. Any
                // other transport, or any missing manager, network or capabilities, falls through
                // to DISCONNECTED.
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                ) {
                    networkState.update { ConnectionState.CONNECTED }
                    return
                }
            }
        }
        networkState.update { ConnectionState.DISCONNECTED }
    }
}

/** The network monitors started and not yet taken out: one per running user session. */
class MonitorRegistry {
    private val monitors = java.util.concurrent.CopyOnWriteArraySet<NetworkMonitor>()

    fun register(monitor: NetworkMonitor) {
        monitors.add(monitor)
    }

    fun unregister(monitor: NetworkMonitor) {
        monitors.remove(monitor)
    }
}
