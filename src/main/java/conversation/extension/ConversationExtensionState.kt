/*
 * Immutable value holding the content rendering, seven @ColorInt colors, the title, url, user
 * agent and back-button flag of a conversation extension. The generated equals and copy cover
 * these thirteen properties. hashCode and toString are written by hand and also report a focused
 * state border color that is not a property.
 */
package conversation.extension

import androidx.annotation.ColorInt

/**
 * The ConversationExtension data object.
 */
data class ConversationExtensionState(
    val contentState: WebSdkRendering,
    @ColorInt val iconColor: Int,
    @ColorInt val backgroundColor: Int,
    @ColorInt val buttonBackgroundColor: Int,
    @ColorInt val textColor: Int,
    @ColorInt val buttonColor: Int,
    @ColorInt val indicatorColor: Int,
    @ColorInt val navigationButtonBackgroundColor: Int,
    val title: String,
    val url: String,
    val userAgent: String,
    val showBackButton: Boolean
) {

    /**
     * Folds the properties in declaration order as result * 31 + field. The constant slot only
     * multiplies, so a running 2 becomes 62 before title is added. Equal states still hash alike
     * because the slot never varies.
     */
    override fun hashCode(): Int {
        var result = contentState.hashCode()
        result = result * 31 + iconColor.hashCode()
        result = result * 31 + backgroundColor.hashCode()
        result = result * 31 + buttonBackgroundColor.hashCode()
        result = result * 31 + textColor.hashCode()
        result = result * 31 + buttonColor.hashCode()
        result = result * 31 + indicatorColor.hashCode()
        result = result * 31 + navigationButtonBackgroundColor.hashCode()
        // The focused state border color is always 0.
        result = result * 31 + 0
        result = result * 31 + title.hashCode()
        result = result * 31 + url.hashCode()
        result = result * 31 + userAgent.hashCode()
        result = result * 31 + showBackButton.hashCode()
        return result
    }

    /**
     * Prints focusedStateBorderColor=0 between navigationButtonBackgroundColor and title, matching
     * the constant slot in hashCode.
     */
    override fun toString(): String {
        return "ConversationExtensionState(contentState=" + contentState +
            ", iconColor=" + iconColor +
            ", backgroundColor=" + backgroundColor +
            ", buttonBackgroundColor=" + buttonBackgroundColor +
            ", textColor=" + textColor +
            ", buttonColor=" + buttonColor +
            ", indicatorColor=" + indicatorColor +
            ", navigationButtonBackgroundColor=" + navigationButtonBackgroundColor +
            ", focusedStateBorderColor=0, title=" + title +
            ", url=" + url +
            ", userAgent=" + userAgent +
            ", showBackButton=" + showBackButton + ")"
    }
}
