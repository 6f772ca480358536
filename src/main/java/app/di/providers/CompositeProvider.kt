package app.di.providers

import app.di.modules.ConversationsListModule
import dagger.internal.Provider
import factory.MessagingGraph

/**
 * A provider made of three or four others, of kind [kind]:
 * - 0 (module, messaging graph, text resource, dispatcher): the conversations list's load-more text;
 * - 11 (messaging graph, kit, visible screens): the host's messaging event sender.
 */
internal class CompositeProvider(
    private val module: ConversationsListModule?,
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val third: Provider<*>,
    val kind: Int,
) : Provider<Any> {
    constructor(first: Provider<*>, second: Provider<*>, third: Provider<*>, kind: Int) :
        this(null, first, second, third, kind)

    override fun get(): Any = when (kind) {
        0 -> module!!.loadMoreText((first.get() as MessagingGraph).context, second.get() as Int)
        11 -> (first.get() as MessagingGraph).eventDispatcherProvider.get()
        else -> throw IllegalArgumentException("No provider of kind $kind")
    }
}
