package conversation

/** What the message log's delegates hold for opening a message's attachment until the log hands on its own. */
object AttachmentResolver {
    /** The click on an image or link of a message (its URL). */
    val attachment: (String) -> Unit = {}

    /** The click on a file of a message (its URL). */
    val attachmentSize: (String) -> Unit = {}
}
