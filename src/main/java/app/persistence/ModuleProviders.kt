package app.persistence

import dagger.internal.Provider
import module.MessagingModule

/**
 * A provider of the messaging module's values, by [kind]: 0 the conversation kit, 1 the messaging feature, 2 the
 * feature flags, 3 the messaging settings.
 */
class ProviderFactory(private val module: MessagingModule, private val kind: Int) : Provider<Any?> {
    override fun get(): Any = when (kind) {
        0 -> module.conversationKit
        1 -> module.messagingFeature
        2 -> module.featureFlagManager
        else -> module.messagingSettings
    }
}
