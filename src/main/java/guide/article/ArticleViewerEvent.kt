package guide.article

/** What the article viewer's screen tells its view model. */
internal interface ArticleViewerEvent

/** A menu item of the viewer was chosen. */
internal enum class MenuItemEvent : ArticleViewerEvent { SHARE, OPEN_IN_BROWSER }

/** Back was pressed: the article opened before this one is shown again, or the viewer closes. */
internal data object GoBack : ArticleViewerEvent
