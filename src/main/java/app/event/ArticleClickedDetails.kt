/*
 * Holds an article id and title as an immutable value, equal to another exactly when both fields
 * match.
 */
package app.event

public class ArticleClickedDetails(public val articleId: Long, 
    public val articleTitle: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleClickedDetails) return false
        
        if (articleId != other.articleId) return false
        if (articleTitle != other.articleTitle) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = articleId.hashCode()
        // The two hashes combine as 31 * id hash + title hash; id 5 with title "a" gives 31 * 5 +
        // 97 = 252.
        result = 31 * result + articleTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArticleClickedDetails(articleId=$articleId, articleTitle=$articleTitle)"
    }
}
