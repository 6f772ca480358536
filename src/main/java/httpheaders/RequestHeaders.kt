package httpheaders

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The headers every request of the client carries, by name: each value is read from its suspend function when a
 * request is sent, so a changed locale shows in the next request.
 */
class RequestHeaders(private val headers: Set<Pair<String, suspend () -> String?>>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        runBlocking {
            for ((name, value) in headers) value()?.let { request.header(name, it) }
        }
        return chain.proceed(request.build())
    }
}
