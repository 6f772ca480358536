/*
 * Sets a semantics content description from the label, wrapped in a link, email or phone string
 * according to the element counts and optionally followed by the disclaimer, then sets the given
 * list as the custom accessibility actions.
 */
package app.functions

import accessibility.ElementCounts
import android.content.Context
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import be.alvirel.mobileappclient.R

/** Writes the label, chosen by the element counts, and the action list into a semantics receiver. */
class SemanticsLabelWriter(
    val label: String,
    val counts: ElementCounts,
    val appendHint: Boolean,
    val context: Context,
    val actions: ArrayList<*>,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        val extra = counts.primaryCount + counts.secondaryCount + counts.tertiaryCount
        // The sum is tested first, so any two elements, even two emails, pick the plural links
        // string; counts 0, 1, 0 sum to 1 and pick the email string, and all zeros keep the bare
        // label.
        val wholeLabel =
            when {
                extra > 1 -> context.getString(R.string.zuia_text_cell_a11y_links, label)
                counts.primaryCount == 1 -> context.getString(R.string.zuia_text_cell_a11y_link, label)
                counts.secondaryCount == 1 -> context.getString(R.string.zuia_text_cell_a11y_email, label)
                counts.tertiaryCount == 1 -> context.getString(R.string.zuia_text_cell_a11y_phone, label)
                else -> label
            }
        scope.contentDescription =
            if (appendHint) {
                "$wholeLabel. ${context.getString(R.string.zuia_ai_disclaimer)}"
            } else {
                wholeLabel
            }
        // The cast is unchecked, so element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        scope[SemanticsActions.CustomActions] = actions as List<CustomAccessibilityAction>
    }
}
