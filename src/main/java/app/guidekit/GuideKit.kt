package app.guidekit

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import ui.article.Attachment

/** A help-centre article as the article viewer shows it. */
internal data class GuideArticle(val id: Long, val url: String, val title: String, val body: String, val attachments: List<Attachment>)

/**
 * The guide kit: reads a help-centre article, and its attachments, from the help centre its page's URL names
 * (its `/api/v2/help_center` API on the same host).
 */
internal class GuideKit(private val http: OkHttpClient) {
    private val json = Json { ignoreUnknownKeys = true }

    /** The article whose page [url] is; it throws when the URL names no article or the help centre refuses. */
    suspend fun getArticle(url: String): GuideArticle = withContext(Dispatchers.IO) {
        val page = url.toHttpUrl()
        val id = Regex("/articles/(\\d+)").find(page.encodedPath)?.groupValues?.get(1)
            ?: throw IOException("$url names no article")
        val api = page.newBuilder().query(null)
        val article = get(api.encodedPath("/api/v2/help_center/articles/$id.json").build().toString())
            .jsonObject["article"]!!.jsonObject
        val attachments = get(api.encodedPath("/api/v2/help_center/articles/$id/attachments.json").build().toString())
            .jsonObject["article_attachments"]!!.jsonArray.map {
                Attachment(it.jsonObject["file_name"]!!.jsonPrimitive.content, it.jsonObject["content_url"]!!.jsonPrimitive.content)
            }
        GuideArticle(
            id.toLong(),
            article["html_url"]?.jsonPrimitive?.content ?: url,
            article["title"]!!.jsonPrimitive.content,
            article["body"]!!.jsonPrimitive.content,
            attachments,
        )
    }

    private fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("help centre answered ${response.code} for $url")
        json.parseToJsonElement(response.body!!.string())
    }
}
