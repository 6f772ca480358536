/*
 * Builds two shared HTTP clients once, when the object is first used: a base client is reused from
 * f_2.a or built and stored there, client derives from it, and longTimeoutClient derives from
 * client.
 */
package app.net

import com.bumptech.glide.f_2
import httpclient.ViewBuilder
import httpclient.ViewBuilderConfig
import interceptor.DefaultInterceptor
import text.StringUtils3
import java.util.concurrent.TimeUnit

object HttpClients {
    fun schemeOf(host: String): String {
        // Only the ":443" suffix is checked, so "api.host:443" gives "https" while "api.host" or
        // "api.host:8443" gives "http".
        return if (StringUtils3.endsWith(host, ":443", false)) "https" else "http"
    }
    val client: ViewBuilder
    init {
        // The base client is created once and cached for reuse
        val base = f_2.a ?: run {
            val builder = ViewBuilderConfig().apply {
                connectTimeout(0L, TimeUnit.MILLISECONDS)
                readTimeout(0L, TimeUnit.MILLISECONDS)
                writeTimeout(0L, TimeUnit.MILLISECONDS)
                interceptor = DefaultInterceptor()
            }
            ViewBuilder(builder).also { f_2.a = it }
        }
        client = ViewBuilder(base.newBuilder().apply {
            connectTimeout(5L, TimeUnit.SECONDS)
            writeTimeout(0L, TimeUnit.MILLISECONDS)
            readTimeout(0L, TimeUnit.MINUTES)
        })
    }

    /**
     * This initializer runs after the init block above because Kotlin runs them in declaration
     * order, so client is already set when it is read here.
     */
    val longTimeoutClient: ViewBuilder = ViewBuilder(client.newBuilder().apply {
        connectTimeout(10L, TimeUnit.SECONDS)
        writeTimeout(10L, TimeUnit.SECONDS)
    })
}
