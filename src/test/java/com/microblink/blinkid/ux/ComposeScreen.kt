package com.microblink.blinkid.ux

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Reads what Compose shows in an activity's window and its dialogs (through the semantics tree, as
 * accessibility services see it) and clicks on it.
 */
class ComposeScreen(private val activity: Activity) {
    init {
        // frames every 16 ms of the looper's clock, so an endless animation (a progress indicator) can't keep a
        // frame always due
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** Lets frames, effects and animations run. */
    fun settle(millis: Long = 2000) {
        repeat((millis / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Texts and content descriptions of every node shown, dialogs included. */
    fun texts(): List<String> = nodes().flatMap { labels(it) }

    fun click(label: String) {
        val node = nodes().firstOrNull { label in labels(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: fail("nothing clickable labelled '$label' in ${texts()}") as Nothing
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun labels(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    private fun nodes(): List<SemanticsNode> {
        val windows = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
