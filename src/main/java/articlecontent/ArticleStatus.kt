package articlecontent

/** Where the article content stands: not started, its page loading, shown, or failed to load. */
internal enum class ArticleStatus {
    IDLE,
    LOADING,
    SUCCESS,
    FAILED,
}
