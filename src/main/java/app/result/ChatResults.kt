package app.result

import chat.events.ChatResult
import chat.events.Failure
import chat.events.SuccessResult

/** The value of a [SuccessResult]; a [Failure] throws its cause. */
fun <T> ChatResult<T>.unwrap(): T = when (this) {
    is SuccessResult -> value
    is Failure -> throw cause
    else -> throw IllegalStateException("Unknown result $this")
}

/** The value of a [SuccessResult], or null for any other result. */
fun <T> ChatResult<T>.valueOrNull(): T? = (this as? SuccessResult<T>)?.value
