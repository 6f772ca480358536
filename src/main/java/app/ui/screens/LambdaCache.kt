/*
 * Keeps one CacheEntry per item key and hands out composable content for it. The block is built
 * lazily around a kind-0 FunctionDispatch, which renders the item from the table that lookup
 * supplies.
 */
package app.ui.screens

import app.collections.KeyedStateMap
import app.composable.ComposableBlock
import app.functions.ProviderSource
import app.savedstate.StateHolder

class LambdaCache(val context: StateHolder, val lookup: ProviderSource) {
    val cache = KeyedStateMap()

    /**
     * Returns the cached content for the key [inv], replacing the cache entry when it was
     * created for another index [k] or content type [state].
     */
    fun lambdaFor(k: Int, inv: Any?, state: Any?): Function2<*, *, *> {
        val n = cache.get(inv) as CacheEntry?
        if (n != null && n.lastIndex == k && n.contentType == state) {
            var content = n.content
            if (content == null) {
                content = ComposableBlock(FunctionDispatch(0, n.owner, n), true, 818252804)
                n.content = content
            }
            return content
        }

        val created = CacheEntry(this, k, inv, state)
        cache.set(inv, created)
        val content = created.content
        if (content == null) {
            val block = ComposableBlock(FunctionDispatch(0, this, created), true, 818252804)
            created.content = block
            return block
        }
        return content
    }

    /**
     * Answers from the cached entry first, then from the lookup table; a null key or a key found
     * in neither gives null.
     */
    fun findValue(inv: Any?): Any? {
        if (inv != null) {
            val node = cache.get(inv) as CacheEntry?
            if (node != null) {
                return node.contentType
            }
            val g = lookup.invoke() as GroupTable
            val i = g.indexOf(inv)
            if (i != -1) {
                return g.contentTypeAt(i)
            }
        }
        return null
    }
}
