// Stand-in for the help centre that the messaging screens' guide articles come from (the article viewer's guide kit
// reads an article and its attachments there). It runs on 127.0.0.1 at the port it is given and answers from the
// articles the service side publishes (publish).
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Serves published articles from memory on the loopback address: publish gives each article the
 * next id and returns its page URL. Any GET whose path contains /articles/<id> for a published id
 * gets JSON (the attachment list or the article, chosen by the path's ending) or an HTML page.
 * Other methods and unknown ids get 404.
 */
class HelpCenterServer(port: Int) : AutoCloseable {
    /** A published article and its attachments (file name to the file's bytes). */
    class Article(val id: Long, val title: String, val body: String, val attachments: Map<String, ByteArray>)

    private val articles = LinkedHashMap<Long, Article>()
    private var nextId = 360_000_000_001L
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> handle(exchange) }
        start()
    }

    fun url(): String = "http://127.0.0.1:" + http.address.port

    /** The service side publishes an article; its page's URL. */
    @Synchronized
    fun publish(title: String, body: String, attachments: Map<String, ByteArray> = emptyMap()): String {
        val article = Article(nextId++, title, body, attachments)
        articles[article.id] = article
        return pageUrl(article)
    }

    private fun pageUrl(article: Article) = url() + "/hc/en-us/articles/" + article.id

    override fun close() = http.stop(0)

    private fun handle(exchange: HttpExchange) = exchange.use {
        val path = exchange.requestURI.path
        val article = Regex("/articles/(\\d+)").find(path)?.groupValues?.get(1)?.toLong()
            ?.let { id -> synchronized(this) { articles[id] } }
        when {
            article == null || exchange.requestMethod != "GET" -> respond(exchange, 404, "text/plain", "no article".toByteArray())
            path.endsWith("/attachments.json") -> respond(exchange, 200, "application/json", buildJsonObject {
                put("article_attachments", buildJsonArray {
                    article.attachments.keys.forEach { name ->
                        add(buildJsonObject {
                            put("file_name", name)
                            put("content_url", url() + "/hc/article_attachments/" + article.id + "/" + name)
                        })
                    }
                })
            }.bytes())
            path.endsWith(".json") -> respond(exchange, 200, "application/json", buildJsonObject {
                put("article", buildJsonObject {
                    put("id", article.id)
                    put("title", article.title)
                    put("body", article.body)
                    put("html_url", pageUrl(article))
                })
            }.bytes())
            path.startsWith("/hc/article_attachments/") ->
                article.attachments[path.substringAfterLast('/')]
                    ?.let { respond(exchange, 200, "application/octet-stream", it) }
                    ?: respond(exchange, 404, "text/plain", "no attachment".toByteArray())
            else -> respond(exchange, 200, "text/html", "<html><body>${article.body}</body></html>".toByteArray())
        }
    }

    private fun JsonObject.bytes() = toString().toByteArray()

    private fun respond(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
