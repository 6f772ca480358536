/*
 * Carries a single url as an immutable value; its equality, hash and text form all depend only on
 * that string.
 */
package app.event

public class ArticleBrowserClickedDetails(public val url: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleBrowserClickedDetails) return false
        
        if (url != other.url) return false
        
        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "ArticleBrowserClickedDetails(url=$url)"
    }
}
