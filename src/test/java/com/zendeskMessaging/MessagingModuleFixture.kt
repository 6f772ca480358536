@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package com.zendeskMessaging

import android.util.Base64
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import servers.ChatServer

/** The app's messaging module as its React host makes it, started against the chat-service stand-in. */
object MessagingModuleFixture {
    /** The messaging module of the app's React host package list. */
    fun module(): ZendeskMessagingModule {
        val app = RuntimeEnvironment.getApplication()
        val packages = (ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
            .apply { isAccessible = true }.get((app as ReactApplication).reactHost) as ReactHostDelegate).reactPackages
        return packages.filterIsInstance<ZendeskMessagingPackage>().single()
            .createNativeModules(BridgeReactContext(app)).single() as ZendeskMessagingModule
    }

    /** What the module's call settles its promise with: the resolved value, or the name of the reject method. */
    fun call(block: (Promise) -> Unit): Any? {
        val result = CompletableFuture<Any?>()
        block(Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            result.complete(if (method.name == "resolve") args?.get(0) else method.name)
        } as Promise)
        return result.get(10, TimeUnit.SECONDS)
    }

    /** The channel key whose settings_url points at [server]. */
    fun channelKey(server: ChatServer): String =
        Base64.encodeToString("""{"settings_url":"${server.settingsUrl()}"}""".toByteArray(), Base64.NO_WRAP)

    /** Messaging initialised through [module] with [server]'s channel key, and [jwt]'s user signed in; its id. */
    fun signIn(server: ChatServer, jwt: String, module: ZendeskMessagingModule = module()): String {
        call { module.initialize(channelKey(server), it) }
        return (call { module.loginUser(jwt, it) } as ReadableMap).getString("id")!!
    }
}
