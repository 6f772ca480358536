package core

/**
 * The outcome of a messaging call the host app makes (initialisation, the settings fetch): a [Success] with its
 * value or a [Failure] with why it failed.
 */
sealed class Result<out T>

data class Success<out T>(val value: T) : Result<T>()

data class Failure(val error: Throwable) : Result<Nothing>()
