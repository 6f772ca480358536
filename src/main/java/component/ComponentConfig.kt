package component

import android.os.Build
import app.messaging.setup.ChannelKeyFields
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The configuration messaging is initialised with: the channel key's fields ([settings]), the base URL of the
 * service the key names (the origin of its settings URL) and the Android version the client reports.
 */
class ComponentConfig(val settings: ChannelKeyFields) {
    val baseUrl: String = settings.settingsUrl.toHttpUrl().let { "${it.scheme}://${it.host}:${it.port}" }
    val androidVersion: String = Build.VERSION.RELEASE
}
