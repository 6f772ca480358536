package com.microblink.blinkid.core.resources.ota.model

/**
 * Recognition engine whose database is updated over the air.
 */
enum class OtaEngine(private val displayName: String) {
    EmbedderEngine("embedder engine"),
    TemplateEngine("template engine"),
    DocumentKnowledgeEngine("document knowledge engine"),
    ;

    /** The engine's name as log messages show it. */
    fun displayName(): String = displayName
}
