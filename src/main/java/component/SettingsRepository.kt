/*
 * Fetches the channel's settings with one blocking GET to the key's settingsUrl, run on the IO
 * dispatcher. The body is decoded with SettingsDtoSerializer and mapped by toClientSettings. Any
 * exception other than cancellation comes back as a Failure rather than being thrown.
 */
package component

import app.messaging.setup.ChannelKeyFields
import core.Failure
import core.Result
import core.Success
import dto.AppSettings
import dto.ClientSettings
import dto.IntegrationSettings
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import zendesk.settings.model.SettingsDto
import zendesk.settings.model.SettingsDtoSerializer

/** Fetches the channel's settings from the URL the channel key names. */
class SettingsRepository(private val channelKey: ChannelKeyFields, private val client: OkHttpClient, private val json: Json) {
    /** The settings, or the failure of the request or of reading its answer. */
    suspend fun fetchSettings(): Result<ClientSettings> = withContext(Dispatchers.IO) {
        try {
            // execute() blocks the thread, which is why the work runs under withContext(IO). use
            // closes the response on every path, and a non-2xx status such as 404 throws an
            // IOException that the catch turns into a Failure.
            client.newCall(Request.Builder().url(channelKey.settingsUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Settings request failed with HTTP ${response.code}")
                // A null body fails the !! check and a malformed body fails decoding; both end up
                // in the catch below.
                Success(toClientSettings(json.decodeFromString(SettingsDtoSerializer, response.body!!.string())))
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops instead of reporting a
            // Failure.
            if (e is CancellationException) throw e
            Failure(e)
        }
    }

    private fun toClientSettings(dto: SettingsDto): ClientSettings {
        val messaging = dto.nativeMessagingDto
        val sunco = dto.realSuncoConfig
        // Here a null realSuncoConfig gives enabled false, and multiConversationsEnabled and
        // typingEnabled both fall back to false. When the brand is missing, both the app's
        // IntegrationSettings and brandName are null.
        return ClientSettings(
            nativeMessaging = sunco,
            app = AppSettings(
                messaging.integrationId,
                messaging.enabled,
                messaging.brand?.let { IntegrationSettings(it.name) },
                messaging.title,
                messaging.description,
                messaging.logoUrl,
            ),
            lightTheme = dto.lightTheme,
            darkTheme = dto.darkTheme,
            // the channel has the conversations service
            enabled = sunco != null,
            brandName = messaging.brand?.name,
            // the settings have no proactive messaging section
            proactive = null,
            attachmentsEnabled = dto.isAttachmentsEnabled,
            multiConversationsEnabled = sunco?.app?.multiConvoEnabled ?: false,
            typingEnabled = sunco?.features?.realtime?.typingEnabled ?: false,
        )
    }
}
