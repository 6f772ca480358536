package articlemenu

/** What the article viewer's menu asks for: share the article's link, open it in the browser, or close the viewer. */
internal enum class ArticleLinkAction {
    SHARE,
    OPEN_IN_BROWSER,
    CLOSE,
}
