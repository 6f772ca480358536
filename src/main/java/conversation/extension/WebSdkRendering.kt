package conversation.extension

/** What a conversation extension's sheet shows of its page: the loading indicator, the page, or the retry message. */
enum class WebSdkRendering {
    LOADING,
    SUCCESS,
    ERROR,
}
