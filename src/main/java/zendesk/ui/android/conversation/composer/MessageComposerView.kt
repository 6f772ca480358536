/*
 * Lays out an attach button, a text field and a send button in a horizontal row, built in code,
 * and drives them from a ComposerView rendering that render() replaces. User input goes out
 * through the text watcher, which enables send and reports typing and the trimmed text. The send
 * button reports the trimmed text and then clears the field. State comes in through render(),
 * which applies visibility, colours, the length limit and the draft text. The showingDraft flag
 * keeps a draft written by code from being reported as the user's typing.
 */
package zendesk.ui.android.conversation.composer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import be.alvirel.mobileappclient.R
import composer.ComposerView

/**
 * The conversation screen's message composer: a text field, an attach button and a send button, as its rendering
 * says. Typing tells the rendering's typing callback and hands it the draft; send hands it the text and clears the field.
 */
class MessageComposerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var rendering = ComposerView()
        private set

    val attachButton = Button(context)
    val textField = EditText(context)
    val sendButton = Button(context)
    /**
     * True only while render() writes the draft. afterTextChanged runs inside that setText call,
     * and this flag lets it tell that change from the user's typing.
     */
    private var showingDraft = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        attachButton.text = context.getString(R.string.zuia_attach_button_label)
        attachButton.contentDescription = attachButton.text
        textField.hint = context.getString(R.string.zuia_hint_type_message)
        sendButton.text = context.getString(R.string.zuia_send_button_label)
        sendButton.contentDescription = sendButton.text
        // Starts disabled because the field starts empty. The watcher and render() enable it
        // again.
        sendButton.isEnabled = false
        addView(attachButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        attachButton.setOnClickListener { rendering.onAttachButtonClicked() }
        sendButton.setOnClickListener {
            val text = textField.text.toString().trim()
            // Blank or whitespace-only text sends nothing. The setText("") after sending fires the
            // watcher, which reports an empty text and no typing.
            if (text.isNotEmpty()) {
                rendering.onSendButtonClicked(text)
                textField.setText("")
            }
        }
        textField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val blank = s.isNullOrBlank()
                // Send needs both non-blank text and an enabled state. render() applies the same
                // rule.
                sendButton.isEnabled = !blank && rendering.state.enabled
                // the draft the rendering hands in is no typing of the user's
                if (showingDraft) return
                if (!blank) rendering.onTyping()
                rendering.onTextChanges(s.toString().trim())
            }
        })
    }

    fun render(renderingUpdate: (ComposerView) -> ComposerView) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        visibility = state.visibility
        state.backgroundColor?.let { setBackgroundColor(it) }
        // This is set before the draft below, so a draft longer than maxMessageLength is cut to
        // that length when it is written.
        textField.filters = arrayOf(InputFilter.LengthFilter(state.maxMessageLength))
        // the draft is shown unless the field already holds it (a render while typing leaves the cursor alone)
        if (textField.text.toString().trim() != state.composerText) {
            showingDraft = true
            textField.setText(state.composerText)
            showingDraft = false
            // Moves the cursor to the end of the draft just written.
            textField.setSelection(textField.text.length)
        }
        textField.isEnabled = state.enabled
        state.textColor?.let { textField.setTextColor(it) }
        state.inputBackgroundColor?.let { textField.background = ColorDrawable(it) }
        // Shown only when attachments are on and at least one source is supported. For example,
        // attachments on with camera false and gallery true shows the button.
        attachButton.visibility =
            if (state.attachmentsEnabled && (state.cameraSupported || state.gallerySupported)) View.VISIBLE else View.GONE
        attachButton.isEnabled = state.enabled
        state.iconColor?.let { attachButton.setTextColor(it) }
        state.attachButtonBackgroundColor?.let { attachButton.backgroundTintList = ColorStateList.valueOf(it) }
        // Checked again here because a change of enabled alone fires no text watcher.
        sendButton.isEnabled = state.enabled && textField.text.isNotBlank()
        state.sendButtonIconColor?.let { sendButton.setTextColor(it) }
        state.sendButtonColor?.let { sendButton.backgroundTintList = ColorStateList.valueOf(it) }
    }
}
