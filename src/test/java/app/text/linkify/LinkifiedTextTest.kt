/*
 * Renders LinkifiedText in a Robolectric activity and checks, through the Compose semantics tree,
 * which links it finds, how it labels them for accessibility and what its link actions open. The
 * show helper builds the activity, sets the content and runs the main looper. It then walks every
 * view root and semantics node to find the node tagged as the message text. Each test reads that
 * node's Text, ContentDescription and CustomActions directly. The second test also finds the
 * disclaimer node in the same tree.
 */
package app.text.linkify

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.media.AiDisclaimer
import be.alvirel.mobileappclient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A message's text cell content: linkified text (its links styled, annotated, spoken and tappable) and the
 * AI disclaimer under an AI-generated message.
 */
@RunWith(RobolectricTestRunner::class)
class LinkifiedTextTest {
    /**
     * Collects each address the composable passes to its open callback, in call order, for
     * comparison with the expected addresses.
     */
    private val opened = mutableListOf<String>()

    private fun show(text: String, html: String = "", aiGenerated: Boolean = false): Pair<ComponentActivity, SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                LinkifiedText(
                    text, html, 0xFF202020L shl 32, 0xFF0000FFL shl 32, aiGenerated, false, {}, null, null, null, null,
                    false, 0, 0, { opened += it }, {},
                )
                if (aiGenerated) AiDisclaimer(0xFF808080L shl 32, 0xFF808080L shl 32, null, null, null)
            }
        }
        // Runs pending main-looper work so composition has happened before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one Compose view root under the decor view. The unmerged tree
        // keeps the tagged node's own config instead of folding it into a parent.
        val root = roots(activity.window.decorView).single().semanticsOwner.unmergedRootSemanticsNode
        return activity to all(root).first { it.config.getOrNull(SemanticsProperties.TestTag) == "MessageTextTestTag" }
    }

    /**
     * Searches the view hierarchy depth first for Compose roots. A root is not searched further,
     * and views that are neither roots nor groups add nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the subtree in pre-order, each node before its children, so first() returns the
     * earliest match in that walk.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * The text cell must expose exactly one annotated string; single() fails on none or several.
     */
    private fun SemanticsNode.shownText(): AnnotatedString = config[SemanticsProperties.Text].single()

    @Test
    fun plainTextLinksAddressesEmailsAndPhonesAndSaysSo() {
        val text = "Track it at shop.example.com/orders or write to help@example.com, or call +1 415 555 0100."
        val (activity, node) = show(text)
        val shown = node.shownText()
        assertEquals(
            listOf("URL" to "http://shop.example.com/orders", "EMAIL" to "help@example.com", "PHONE" to "+1 415 555 0100"),
            shown.getStringAnnotations(0, shown.length).map { it.tag to it.item },
        )
        // three links of different kinds: the label says it holds links
        assertEquals(listOf(activity.getString(R.string.zuia_text_cell_a11y_links, text)), node.config[SemanticsProperties.ContentDescription])
        // each link is an action; the email and the phone open as mailto: and tel: addresses
        node.config[SemanticsActions.CustomActions].forEach { it.action() }
        // Running the actions in list order yields the same order as the annotations above. The
        // plain URL opens as it was annotated.
        assertEquals(listOf("http://shop.example.com/orders", "mailto:help@example.com", "tel:+1 415 555 0100"), opened)
    }

    @Test
    fun richTextKeepsItsOwnLinksAndAnAiMessageSaysItAndShowsTheDisclaimer() {
        val html = "See <a href=\"https://help.example.com/returns\">our returns page</a>, or ask help@example.com"
        val (activity, node) = show("See our returns page, or ask help@example.com", html, aiGenerated = true)
        val shown = node.shownText()
        assertTrue(shown.text.startsWith("See our returns page"))
        assertEquals(
            listOf("URL" to "https://help.example.com/returns", "EMAIL" to "help@example.com"),
            shown.getStringAnnotations(0, shown.length).map { it.tag to it.item },
        )
        val label = activity.getString(R.string.zuia_text_cell_a11y_links, "See our returns page, or ask help@example.com")
        // On an AI-generated message the disclaimer text follows the links label after a period
        // and a space.
        assertEquals(listOf("$label. ${activity.getString(R.string.zuia_ai_disclaimer)}"), node.config[SemanticsProperties.ContentDescription])
        val root = roots(activity.window.decorView).single().semanticsOwner.unmergedRootSemanticsNode
        val disclaimer = all(root).first { it.config.getOrNull(SemanticsProperties.TestTag) == "AiDisclaimerTextTestTag" }
        assertEquals(activity.getString(R.string.zuia_ai_disclaimer), disclaimer.config[SemanticsProperties.Text].single().text)
    }
}
