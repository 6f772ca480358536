package zendesk.ui.android.conversation.composer

import android.app.Activity
import android.view.View
import app.util.composer.ComposerRendering
import be.alvirel.mobileappclient.MainApplication
import composer.ComposerView
import composer.MessageComposerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The conversation screen's composer, in a plain activity of the started app. */
@RunWith(RobolectricTestRunner::class)
class MessageComposerViewTest {
    private val sent = mutableListOf<String>()
    private val drafts = mutableListOf<String>()
    private var typing = 0
    private var attachClicks = 0

    /** A composer rendered as the conversation screen's mapper renders it (kind 5): the screen's callbacks, its state. */
    private fun composer(state: MessageComposerState): MessageComposerView {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MessageComposerView(activity)
        activity.setContentView(view)
        view.render {
            ComposerView(ComposerRendering(15).also { builder ->
                builder.onSendButtonClicked = { sent += it }
                builder.onAttachButtonClicked = { attachClicks++ }
                builder.onTyping = { typing++ }
                builder.onTextChanges = { drafts += it }
                builder.state = state
            })
        }
        return view
    }

    @Test
    fun theDraftShowsAndATypedTextGoesToTheSendCallback() {
        val view = composer(MessageComposerState(composerText = "Saved draft"))
        assertEquals("Saved draft", view.textField.text.toString())
        // showing the draft is no typing
        assertEquals(0, typing)
        assertTrue(drafts.isEmpty())

        view.textField.setText("Where is my order? ")
        assertEquals(1, typing)
        assertEquals("Where is my order?", drafts.last())
        assertTrue(view.sendButton.isEnabled)
        view.sendButton.performClick()
        assertEquals(listOf("Where is my order?"), sent)
        // the field is emptied and the empty draft handed on
        assertEquals("", view.textField.text.toString())
        assertEquals("", drafts.last())
        assertFalse(view.sendButton.isEnabled)
    }

    @Test
    fun blankTextADisabledOrHiddenComposerSendNothing() {
        val view = composer(MessageComposerState())
        view.textField.setText("   ")
        assertFalse(view.sendButton.isEnabled)
        view.sendButton.performClick()
        assertTrue(sent.isEmpty())
        assertEquals(0, typing)

        view.render { ComposerView(ComposerRendering().also { it.state = MessageComposerState(enabled = false, visibility = 8) }) }
        view.textField.setText("Hello")
        assertFalse(view.textField.isEnabled)
        assertFalse(view.sendButton.isEnabled)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun theAttachButtonShowsOnlyWithAttachmentsAndASource() {
        val view = composer(MessageComposerState(attachmentsEnabled = true))
        assertEquals(View.GONE, view.attachButton.visibility)

        view.render { ComposerView(ComposerRendering().also {
            it.onAttachButtonClicked = { attachClicks++ }
            it.state = MessageComposerState(attachmentsEnabled = true, gallerySupported = true)
        }) }
        assertEquals(View.VISIBLE, view.attachButton.visibility)
        view.attachButton.performClick()
        assertEquals(1, attachClicks)
    }
}
