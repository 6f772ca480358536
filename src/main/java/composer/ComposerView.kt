package composer

import app.util.composer.ComposerRendering

/** What a message composer shows ([state]) and whom it tells of a send, an attach, typing and the draft's changes. */
class ComposerView(builder: ComposerRendering = ComposerRendering()) {
    val onSendButtonClicked: (String) -> Unit = builder.onSendButtonClicked
    val onAttachButtonClicked: () -> Unit = builder.onAttachButtonClicked
    val onTyping: () -> Unit = builder.onTyping
    val onTextChanges: (String) -> Unit = builder.onTextChanges
    val state: MessageComposerState = builder.state
}
