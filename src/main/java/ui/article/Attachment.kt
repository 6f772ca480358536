package ui.article

/** A file attached to an article: its name and where it can be fetched. */
internal data class Attachment(
    val fileName: String,
    val contentUrl: String,
)
