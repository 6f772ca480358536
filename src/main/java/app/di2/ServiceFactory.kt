/*
 * Builds one of several messaging-layer objects on demand, choosing the recipe by providerId and
 * feeding it the values of three nested providers. Every branch reads the first, second and third
 * provider in that order and casts each value to the type its recipe expects, so whoever wires an
 * instance must pair each id with providers of matching types. get() keeps no state of its own,
 * and each call reads the providers again; branches that call a constructor return a new object
 * every time.
 */
package app.di2

import android.content.Context
import app.chat.session.ChatSession
import app.conversation.action.ProactiveMessagingCoordinator
import app.media.MediaUtils
import config.ComponentConfig
import converters.ConverterFactory
import coroutines.CoroutineDispatcher
import coroutines.CoroutineScope
import frontend.FrontendEventsRepository
import headers.HeaderInterceptor
import http.ClientBuilder
import http.ResponseCache
import http.ViewBuilder
import inject.DependencyProvider
import logging.LoggingInterceptor
import network.ConversationDependencies
import options.ClientOptions
import proactive.ProactiveEventHandler
import remote.RemoteDataSource
import remote.RemoteRepository
import serialization.JsonCodec
import settings.MessagingSettings
import startup.ClientInitializer
import state.StateStore
import storage.StorageType
import java.io.File

/**
 * Implements DependencyProvider itself, so one instance can serve as an input provider to another.
 */
class ServiceFactory(
	@JvmField val firstProvider: DependencyProvider,
    @JvmField val secondProvider: DependencyProvider,
    @JvmField val thirdProvider: DependencyProvider,
    @JvmField val providerId: Int
) : DependencyProvider {

    constructor(
        module: Any?,
        firstProvider: DependencyProvider,
        secondProvider: DependencyProvider,
        thirdProvider: DependencyProvider,
        providerId: Int
    ) : this(firstProvider, secondProvider, thirdProvider, providerId)

    /**
     * A provider that yields null or a value of another type makes the matching cast throw, so a
     * mis-wired id fails on the first get() call rather than at construction.
     */
    override fun get(): Any? {
        // Ids 0 to 10 each select a recipe; any other value, negative ones included, falls to the
        // final branch and builds a ClientInitializer whose third input must be a Boolean.
        return when (providerId) {
            // The cache key comes from the identifier of the MessagingSettings supplied by the
            // third provider, under the conversations-list namespace.
            0 -> MediaUtils.createFileCache(
                "zendesk.messaging.android.internal.conversationslistscreen",
                firstProvider.get() as Context,
                secondProvider.get() as StorageType,
                (thirdProvider.get() as MessagingSettings).identifier
            )

            // Unlike id 0, this recipe needs the third provider to yield the identifier String
            // directly.
            1 -> MediaUtils.createFileCache(
                "zendesk.messaging.android",
                firstProvider.get() as Context,
                secondProvider.get() as StorageType,
                thirdProvider.get() as String
            )

            2 -> {
                val baseUrl = firstProvider.get() as String
                val httpClient = secondProvider.get() as ViewBuilder
                val converterFactory = thirdProvider.get() as ConverterFactory
                // Ids 2, 4 and 9 take the base URL as a plain String, while id 7 reads it from a
                // ComponentConfig; apart from that, the four builder recipes are the same.
                val builder = ConversationDependencies(5, false)

                // The converter factory is appended to the builder's list, so that list must
                // really be an ArrayList or the cast throws.
                with(builder) {
                    setBaseUrl(baseUrl)
                    callFactory = httpClient
                    (converterFactories as ArrayList<Any?>).add(converterFactory)
                    // build() is the last expression inside with, so its result is what get()
                    // returns for this id.
                    build()
                }

            }

            3 -> {
                val loggingInterceptor = firstProvider.get() as LoggingInterceptor
                val headerInterceptor = secondProvider.get() as HeaderInterceptor
                val cacheDir = thirdProvider.get() as File

                val clientBuilder = ClientBuilder().apply {
                    // The logging interceptor is registered before the header interceptor.
                    addInterceptor(loggingInterceptor)
                    addInterceptor(headerInterceptor)
                    // The response cache lives in the directory from the third provider and is
                    // capped at 20 * 1024 * 1024 = 20,971,520 bytes.
                    cache = ResponseCache(
                        cacheDir,
                        20 * 1024 * 1024L
                    )
                }
                ViewBuilder(clientBuilder)
            }

            4 -> {
                val baseUrl = firstProvider.get() as String
                val httpClient = secondProvider.get() as ViewBuilder
                val converterFactory = thirdProvider.get() as ConverterFactory
                val builder = ConversationDependencies(5, false)
                with(builder) {
                    setBaseUrl(baseUrl)
                    callFactory = httpClient
                    (converterFactories as ArrayList<Any?>).add(converterFactory)
                    build()
                }
            }

            5 -> ChatSession(
                firstProvider.get() as FrontendEventsRepository,
                secondProvider.get() as CoroutineScope,
                thirdProvider.get() as StateStore
            )

            6 -> {
                val frontendEventsRepository = firstProvider.get() as FrontendEventsRepository
                val ioDispatcher = secondProvider.get() as CoroutineDispatcher
                val proactiveMessagingManager = thirdProvider.get() as ProactiveMessagingCoordinator

                // Each call returns a new handler that gets the dispatcher from the second
                // provider along with the repository and the coordinator.
                ProactiveEventHandler(frontendEventsRepository, ioDispatcher, proactiveMessagingManager)
            }

            7 -> {
                val config = firstProvider.get() as ComponentConfig
                val httpClient = secondProvider.get() as ViewBuilder
                val converterFactory = thirdProvider.get() as ConverterFactory

                val builder = ConversationDependencies(5, false)

                with(builder) {
                    setBaseUrl(config.baseUrl)
                    this.callFactory = httpClient
                    (converterFactories as ArrayList<Any?>).add(converterFactory)
                    build()
                }
            }

            // Repeats the client recipe of id 3: the same two interceptors in the same order and
            // the same 20,971,520-byte cache.
            8 -> {
                val loggingInterceptor = firstProvider.get() as LoggingInterceptor

                val headerInterceptor = secondProvider.get() as HeaderInterceptor

                val cacheDir = thirdProvider.get() as File

                val clientBuilder = ClientBuilder().apply {
                    addInterceptor(loggingInterceptor)
                    addInterceptor(headerInterceptor)
                    cache = ResponseCache(
                        cacheDir,
                        20 * 1024 * 1024L
                    )
                }
                ViewBuilder(clientBuilder)
            }

            9 -> {
                val baseUrl = firstProvider.get() as String
                val httpClient = secondProvider.get() as ViewBuilder
                val converterFactory = thirdProvider.get() as ConverterFactory

                val builder = ConversationDependencies(5, false)

                with(builder) {
                    setBaseUrl(baseUrl)
                    this.callFactory = httpClient
                    (converterFactories as ArrayList<Any?>).add(converterFactory)

                    build()
                }
            }

            // The ComponentConfig here comes from the third provider, whereas id 7 takes that type
            // from the first.
            10 -> RemoteRepository(
                firstProvider.get() as RemoteDataSource,
                secondProvider.get() as JsonCodec,
                thirdProvider.get() as ComponentConfig
            )

            else -> ClientInitializer(
                firstProvider.get() as Context,
                secondProvider.get() as ClientOptions,
                thirdProvider.get() as Boolean
            )
        }
    }
}
