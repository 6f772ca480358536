package com.microblink.blinkid.core.resources.ota.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing the OTA versions response containing engine metadata.
 *
 * @property embedderEngine Metadata for the embedder engine.
 * @property templateEngine Metadata for the template engine.
 * @property documentKnowledgeEngine Metadata for the document knowledge engine.
 */
@Serializable
data class OtaVersionsResponse(
    @SerialName("embedder_engine")
    val embedderEngine: Engine,
    @SerialName("template_engine")
    val templateEngine: Engine,
    @SerialName("document_knowledge_engine")
    val documentKnowledgeEngine: Engine,
)
