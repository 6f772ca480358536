/*
 * Decides whether a text measure job runs on a background executor and, if so, submits it from
 * inside a composition. runWithExecutor reads the executor from the composer, asks
 * shouldUseExecutor about the text length, and only then reads density and font resolver and hands
 * a TaskDispatch to the executor. The core-count test runs at most once per successful check and
 * is cached in hasManyCores.
 */
package app.async

import dispatch.TaskDispatch
import handlers.ResultHandler
import platform.Locals
import runtime.ComposeScope
import runtime.Composer
import runtime.StateHolder
import support.PostbackPair
import text.AnnotatedText
import text.TextStyle
import unit.Density
import unit.FontFamilyResolver

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Submits text measure jobs to an [Executor] read from [executorLocal], only for texts of
 * 8 to 999 characters and on devices with at least four cores; otherwise nothing is submitted.
 */
object ExecutorPolicy {

    /**
     * Cached result of the four-core test; null until shouldUseExecutor first gets past its length
     * check.
     */
    @JvmField
    var hasManyCores: Boolean? = null

    @JvmField
    val executorLocal = StateHolder(PostbackPair(25))

    @JvmStatic
    fun runWithExecutor(
        text: AnnotatedText,
        style: TextStyle,
        callback: ResultHandler,
        measureFn: List<Any?>,
        scope: ComposeScope,
    ) {
        val composer = scope as Composer
        // A missing executor skips submission even for texts of a suitable length.
        val executor = composer.consume(executorLocal) as Executor?
        if (executor != null && shouldUseExecutor(text.text.length)) {
            // Each branch opens its own keyed group, so the composer records a different group
            // depending on whether a job was submitted.
            composer.startGroup(-518737659)
            val density = composer.consume(Locals.density) as Density
            val fontResolver = composer.consume(Locals.fontResolver) as FontFamilyResolver
            try {
                executor.execute(
                    TaskDispatch(style, density, measureFn, text, fontResolver, callback, 1),
                )
            } catch (e: RejectedExecutionException) {
                // Rejected work is dropped.
            }
            composer.endGroup(false)
            return
        }
        composer.startGroup(-517090505)
        composer.endGroup(false)
    }

    @JvmStatic
    fun shouldUseExecutor(length: Int): Boolean {
        // Lengths 0 to 7 and 1000 and up return false before the core count is read, so a length
        // of 7 or 1000 leaves hasManyCores null.
        if (length < 8 || length >= 1000) return false
        if (hasManyCores == null) {
            hasManyCores = Runtime.getRuntime().availableProcessors() >= 4
        }
        return hasManyCores!!
    }
}
