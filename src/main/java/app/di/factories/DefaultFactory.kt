package app.di.factories

import be.alvirel.mobileappclient.R
import dagger.internal.Provider

/** A provider of a screen's default (of kind [kind]); kind 0: the conversations list's load-more text resource. */
internal class DefaultFactory(val kind: Int) : Provider<Int> {
    override fun get(): Int = when (kind) {
        0 -> R.string.zma_conversations_list_load_more
        else -> throw IllegalArgumentException("No default of kind $kind")
    }
}
