package article

import guide.article.ArticleViewerCommand

/** Command to close the article viewer. */
internal data object Dismiss : ArticleViewerCommand
