package app.di.conversations

import android.content.SharedPreferences
import app.locale.LocaleProvider
import chat.events.ConversationKit
import colors.ColorPalette
import conversation.ActiveScreenRegistry
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import factory.MessagingGraph
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import settings.MessagingSettings

/**
 * The conversations list screen's graph, out of the messaging graph: the messaging graph itself, the kit (also as
 * the screen's client and what its repository is made over), the tracker of the screens shown, the dispatcher the
 * list's work runs on, the settings, the messaging screens' storage, the device's locale, and the settings and user
 * colours the screen's theme is made from.
 */
internal class ConversationsListGraph(graph: MessagingGraph) {
    val messagingProvider: Provider<MessagingGraph> = Provider { graph }
    val conversationKitProvider: Provider<ConversationKit> = Provider { graph.conversationKit }
    val clientProvider: Provider<ConversationKit> = conversationKitProvider
    val visibleScreenProvider: Provider<ActiveScreenRegistry> =
        DoubleCheck.provider<ActiveScreenRegistry>(Provider { ActiveScreenRegistry() })
    val dispatcherProvider: Provider<CoroutineDispatcher> = Provider { Dispatchers.IO }
    val repositoryFactory: Provider<ConversationKit> = conversationKitProvider
    val settingsFactory: Provider<MessagingSettings> = Provider { graph.messagingSettings }
    val storageProvider: Provider<SharedPreferences> = graph.storageProvider
    val localeProvider: Provider<LocaleProvider> = DoubleCheck.provider<LocaleProvider>(Provider { LocaleProvider(graph.context) })
    val messagingSettings: MessagingSettings = graph.messagingSettings
    val userLightColors: ColorPalette = graph.userLightColors
    val userDarkColors: ColorPalette = graph.userDarkColors
}
