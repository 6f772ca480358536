package com.zendeskMessaging

import android.util.Base64
import app.messaging.setup.ChannelKeyFields
import app.messaging.setup.FailedToInitialize
import app.messaging.setup.ZendeskStateHolder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import results.ResultData
import zendesk.settings.model.SettingsDto
import zendesk.settings.model.SettingsDtoSerializer

/**
 * The native module the app's JavaScript reaches messaging through. initialize takes the messaging channel key
 * (base64 JSON whose settings_url names the channel's settings) and fetches those settings; its promise resolves
 * with what they say, or rejects with [FailedToInitialize] when the key can't be read or the fetch fails (the reason
 * the failed kit stub then answers with).
 */
class ZendeskMessagingModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = Json { ignoreUnknownKeys = true }
    private val client = OkHttpClient()

    override fun getName(): String = NAME

    @ReactMethod
    fun initialize(channelKey: String, promise: Promise) {
        scope.launch {
            val settings = try {
                fetchSettings(json.decodeFromString(ChannelKeyFields.serializer(), String(Base64.decode(channelKey, Base64.DEFAULT))))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // the failed kit stub answers every call with why initialisation failed
                val failure = FailedToInitialize(e)
                ZendeskStateHolder.exception = failure
                promise.reject(FAILED_TO_INITIALIZE, failure)
                return@launch
            }
            resolveWithResult(this@ZendeskMessagingModule, promise, ResultData(settings))
        }
    }

    private fun fetchSettings(key: ChannelKeyFields): SettingsDto {
        client.newCall(Request.Builder().url(key.settingsUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Settings request failed with HTTP ${response.code}")
            return json.decodeFromString(SettingsDtoSerializer, response.body!!.string())
        }
    }

    companion object {
        const val NAME = "ZendeskMessaging"
        const val FAILED_TO_INITIALIZE = "FailedToInitialize"

        /** Resolves [promise] with [data] as a map for JavaScript. */
        @JvmStatic
        fun resolveWithResult(module: ZendeskMessagingModule, promise: Promise, data: ResultData) {
            val settings = data.settings
            promise.resolve(Arguments.createMap().apply {
                putString("integrationId", settings.nativeMessagingDto.integrationId)
                putBoolean("enabled", settings.nativeMessagingDto.enabled)
                putString("title", settings.nativeMessagingDto.title)
                putBoolean("attachmentsEnabled", settings.isAttachmentsEnabled)
            })
        }
    }
}
