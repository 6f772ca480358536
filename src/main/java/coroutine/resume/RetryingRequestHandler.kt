/*
 * Runs a request block and recovers when the JWT is expired or rejected. An expired stored token
 * or a 401 response starts a loop that refreshes the token under a mutex, so concurrent callers
 * share one refresh, and then re-runs the block. A 403 marks access revoked once. Attempts are
 * counted in retryCount across calls against config.maxRetries, and revocation and failure events
 * go to a buffered channel.
 */
package coroutine.resume

import app.action.AuthErrorResult
import app.action.RefreshedToken
import app.action.SuccessResult2
import app.conversation.ConversationRepository2
import app.conversation.model.ConversationLimits
import app.errors.JwtExpiredException
import retrofit2.HttpException
import app.result.valueOrNull
import chat.events.Failure
import chat.events.SuccessResult
import chat.events.UserAccessRevoked
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

internal class RetryingRequestHandler(
    private val api: ConversationRepository2,
    private val config: ConversationLimits) {

    private var retryCount = 0
    private var canRetry = false
    private val jwtDecoder: JwtDecoder = JwtDecoder()
    private val retryChannel = Channel<Any>(Channel.BUFFERED)
    val retryFlow = retryChannel
    private val mutex = Mutex()

    suspend fun executeWithRetry(block: suspend () -> SuccessResult2): SuccessResult2? {
        try {
            val token = api.inMemoryDataSource.getUser().jwt
                ?.let { jwtDecoder.parseJwt(it).valueOrNull<Jwt>() }
            if (token != null && JwtExpiry.isExpired(token) &&
                retryCount < config.maxRetries) {
                canRetry = false
                // An HttpException rethrown from this retry path is also caught below; a 401 then
                // re-enters retryWithBackoff with the budget spent, so the caller gets the error
                // result.
                return retryWithBackoff(JwtExpiredException(), block)
            }
            return block()
        } catch (e: HttpException) {
            return when (e.code()) {
                HTTP_UNAUTHORIZED -> {
                    canRetry = false
                    retryWithBackoff(e, block)
                }
                HTTP_FORBIDDEN -> return refreshSession(e)
                else -> throw e
            }
        }
    }

    suspend fun refreshSession(e: HttpException): SuccessResult2 {
        // A repeat 403 while access is already revoked yields the error result without emitting
        // another revocation event.
        return if (api.inMemoryDataSource.isAccessRevoked()) {
            e.toResult()
        } else {
            api.inMemoryDataSource.setAccessRevoked(true)
            retryChannel.trySend(UserAccessRevoked(e))

            return api.inMemoryDataSource.getUser().jwt
                ?.let(::RefreshedToken) ?: e.toResult()
        }
    }

    private suspend fun retryWithBackoff(
        origin: Exception, block: suspend () -> SuccessResult2): SuccessResult2? {
        var result: SuccessResult2? = null
        // Ends on the first success or once retryCount reaches maxRetries; retryCount rises on
        // each refresh attempt, or on a failed request when no refresh was tried, and resets on success.
        while (retryCount < config.maxRetries && !canRetry) {
            // countBefore tells whether retryAfterDelay already counted a refresh; for example,
            // with maxRetries 3 and an unexpired token, three failing blocks raise retryCount from
            // 0 to 3, and the third exception is rethrown.
            val countBefore = retryCount
            retryAfterDelay(origin)
            try {
                result = block()
                canRetry = true
                retryCount = 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                if (retryCount == countBefore) retryCount++
                if (retryCount >= config.maxRetries) throw e
            }
        }
        // Without a success, as when the budget was already spent on entry, the original exception
        // becomes the error result.
        return if (canRetry) result else origin.toResult()
    }

    private suspend fun retryAfterDelay(e: Exception) {
        while (true) {
            val token = api.inMemoryDataSource.getUser().jwt
                ?.let { jwtDecoder.parseJwt(it).valueOrNull<Jwt>() }
            // A missing or unparseable token also ends the wait, so the block is re-run without a
            // refresh.
            if (token == null || !JwtExpiry.isExpired(token) ||
                retryCount >= config.maxRetries) {
                return
            }
            if (!mutex.isLocked) {
                mutex.withLock {
                    try {
                        // Exceeding this limit throws TimeoutCancellationException, which is a
                        // CancellationException, so the catch rethrows it instead of counting an
                        // attempt.
                        val jwt = withTimeout(config.timeUnit.toMillis(config.retryDelay)) {
                            api.authentication.refresh(e)
                        }
                        api.updateUser(jwt)
                        // Success and failure both add one, so the loop ends after at most
                        // maxRetries refreshes even if the new token still reads as expired.
                        retryCount++
                    } catch (ex: Exception) {
                        if (ex is CancellationException) throw ex
                        retryCount++
                    }
                }
            } else {
                // Waits until the refresh that holds the lock has finished.
                mutex.withLock { }
            }
        }
    }

    /**
     * Every error result also sends AuthenticationFailed; a null receiver gives AuthErrorResult
     * wrapping SuccessResult(Unit).
     */
    private fun Exception?.toResult(): AuthErrorResult {
        retryChannel.trySend(AuthenticationFailed)
        return AuthErrorResult(this?.let(::Failure) ?: SuccessResult(Unit))
    }

}
