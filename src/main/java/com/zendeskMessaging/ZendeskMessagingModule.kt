package com.zendeskMessaging

import android.content.Intent
import android.util.Base64
import app.messaging.setup.ChannelKeyFields
import app.messaging.setup.FailedToInitialize
import app.messaging.setup.FailedZendeskStub
import app.messaging.setup.MessagingInitializer
import app.messaging.setup.ZendeskStateHolder
import bundle.SettingsBundle
import chat.events.ChatResult
import chat.events.ConversationKit
import chat.events.EventListener
import chat.events.LogoutUserCompleted
import chat.events.Failure as KitFailure
import chat.events.SuccessResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import component.ComponentConfig
import component.ComponentGraph
import core.Failure
import core.ResultData
import core.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The native module the app's JavaScript reaches messaging through. initialize takes the messaging channel key
 * (base64 JSON whose settings_url names the channel's settings) and initialises messaging from it
 * ([MessagingInitializer]: the settings are fetched and the conversation kit is built); its promise resolves with
 * the kit's app and brand, or rejects with [FailedToInitialize] when the key can't be read or initialisation fails
 * (the reason the failed kit stub then answers with). loginUser signs a user in with the host's JWT through the kit,
 * logoutUser signs them out; showMessaging opens the messaging screens.
 */
class ZendeskMessagingModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = Json { ignoreUnknownKeys = true }

    /** The app-level graph of the last channel key given, and messaging as its initialisation left it. */
    @Volatile
    var graph: ComponentGraph? = null
        private set

    @Volatile
    var messaging: ResultData? = null
        private set

    /** The initialised kit, or the failed stub before (or after a failed) initialisation. */
    val conversationKit: ConversationKit
        get() = messaging?.conversationKit ?: FailedZendeskStub

    override fun getName(): String = NAME

    @ReactMethod
    fun initialize(channelKey: String, promise: Promise) {
        scope.launch {
            val result = try {
                val key = json.decodeFromString(ChannelKeyFields.serializer(), String(Base64.decode(channelKey, Base64.DEFAULT)))
                val componentGraph = ComponentGraph(reactApplicationContext, ComponentConfig(key), scope)
                graph = componentGraph
                MessagingInitializer.initialize(componentGraph, SettingsBundle(), false)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Failure(e)
            }
            when (result) {
                is Success -> {
                    messaging = result.value
                    ZendeskStateHolder.messaging = result.value
                    resolveWithResult(this@ZendeskMessagingModule, promise, result.value)
                }
                is Failure -> {
                    // the failed kit stub answers every call with why initialisation failed
                    val failure = FailedToInitialize(result.error)
                    ZendeskStateHolder.exception = failure
                    messaging = null
                    ZendeskStateHolder.messaging = null
                    promise.reject(FAILED_TO_INITIALIZE, failure)
                }
            }
        }
    }

    /** Signs in the user the host app's [jwt] names; resolves with the user's ids. */
    @ReactMethod
    fun loginUser(jwt: String, promise: Promise) {
        scope.launch {
            when (val result = conversationKit.loginUser(jwt)) {
                is SuccessResult -> promise.resolve(Arguments.createMap().apply {
                    putString("id", result.value.id)
                    putString("externalId", result.value.externalId)
                })
                is KitFailure -> promise.reject(LOGIN_FAILED, result.cause)
                else -> promise.reject(LOGIN_FAILED, IllegalStateException("Unknown result $result"))
            }
        }
    }

    /** Signs the signed-in user out through the kit; resolves once the kit has no user. */
    @ReactMethod
    fun logoutUser(promise: Promise) {
        val kit = messaging?.conversationKit ?: return promise.reject(LOGOUT_FAILED, ZendeskStateHolder.exception)
        scope.launch {
            var result: ChatResult<*>? = null
            val listener = EventListener { if (it is LogoutUserCompleted) result = it.result }
            kit.addEventListener(listener)
            try {
                kit.logout()
            } finally {
                kit.removeEventListener(listener)
            }
            when (val completed = result) {
                is SuccessResult -> promise.resolve(null)
                is KitFailure -> promise.reject(LOGOUT_FAILED, completed.cause)
                else -> promise.reject(LOGOUT_FAILED, IllegalStateException("No user is signed in"))
            }
        }
    }

    /**
     * Opens the messaging screens of the channel messaging was initialised with: from the current activity, or
     * from the application in a new task.
     */
    @ReactMethod
    fun showMessaging(promise: Promise) {
        val feature = ZendeskStateHolder.feature
        if (messaging == null || feature == null) return promise.reject(FAILED_TO_INITIALIZE, ZendeskStateHolder.exception)
        val activity = reactApplicationContext.currentActivity
        if (activity != null) feature.showMessaging(activity, 0)
        else feature.showMessaging(reactApplicationContext, Intent.FLAG_ACTIVITY_NEW_TASK)
        promise.resolve(null)
    }

    companion object {
        const val NAME = "ZendeskMessaging"
        const val FAILED_TO_INITIALIZE = "FailedToInitialize"
        const val LOGIN_FAILED = "LoginFailed"
        const val LOGOUT_FAILED = "LogoutFailed"

        /** Resolves [promise] with what initialisation gave, as a map for JavaScript: the kit's app and brand. */
        @JvmStatic
        fun resolveWithResult(module: ZendeskMessagingModule, promise: Promise, data: ResultData) {
            val config = data.conversationKit.config
            promise.resolve(Arguments.createMap().apply {
                putString("appId", config.appId)
                putString("brand", config.appInfo.name)
            })
        }
    }
}
