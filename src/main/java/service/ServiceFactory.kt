/*
 * Builds a new frontend events repository on each get. It takes the remote service, component
 * config, context helper, kit, JSON instance and locale provider from their providers and casts
 * each one to its type.
 */
package service

import app.locale.LocaleProvider
import app.remote.RemoteService
import app.support.ContextHelper
import chat.events.ConversationKit
import component.ComponentConfig
import dagger.internal.Provider
import events.FrontendEventsRepository
import kotlinx.serialization.json.Json

/** The provider of proactive messaging's frontend events repository. */
class ServiceFactory(
    private val remoteService: Provider<*>,
    private val config: Provider<*>,
    private val contextHelper: Provider<*>,
    private val conversationKit: Provider<*>,
    private val json: Provider<*>,
    private val localeProvider: Provider<*>,
) : Provider<FrontendEventsRepository?> {
    /**
     * A provider that returns a value of the wrong type, or null, makes the cast throw here.
     */
    override fun get() = FrontendEventsRepository(
        remoteService.get() as RemoteService,
        config.get() as ComponentConfig,
        contextHelper.get() as ContextHelper,
        conversationKit.get() as ConversationKit,
        json.get() as Json,
        localeProvider.get() as LocaleProvider,
    )
}
