package guide.article

/** What the article viewer's view model asks its screen to do: share a link, open it in the browser, close. */
internal interface ArticleViewerCommand
