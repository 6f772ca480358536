package state

/**
 * What the message log's delegates hold until the log hands on its rendering's callbacks: callbacks that do
 * nothing, one for each slot the adapter fills.
 */
object MessagingState {
    /** The message rows' postback-button click (action id, text). */
    val imageLoader: (String, String) -> Unit = { _, _ -> }

    /** The message rows' long-press copy of a message's text. */
    val timeFormatter: (String) -> Unit = {}

    /** The message rows' click on a failed message. */
    val context: (Any) -> Unit = {}

    /** The file rows' click on a file (its URL). */
    val fileResolver: (String) -> Unit = {}

    /** The carousel rows' postback-button click (action id, text). */
    val carouselResolver: (String, String) -> Unit = { _, _ -> }

    /** The quick-reply rows' click on a reply. */
    val quickReplyContext: (Any) -> Unit = {}

    /** The quick-reply delegate's image-loader slot, which its rows don't use. */
    val quickReplyOptions: (Any) -> Unit = {}

    /** The quick-reply delegate's attachment slot, which its rows don't use. */
    val quickReplySelection: (Any) -> Unit = {}

    /** The form rows' submit (the fields, the form's row item). */
    val mapResolver: (List<Any>, Any) -> Unit = { _, _ -> }
}
