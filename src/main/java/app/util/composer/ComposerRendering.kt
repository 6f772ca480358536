package app.util.composer

import composer.MessageComposerState

/**
 * Builder of a message composer's rendering (`composer.ComposerView`). The conversation screen's mapper passes a
 * number (an optimiser's merged-builder kind) that the builder doesn't use.
 */
class ComposerRendering(@Suppress("UNUSED_PARAMETER") kind: Int = 0) {
    var onSendButtonClicked: (String) -> Unit = {}
    var onAttachButtonClicked: () -> Unit = {}
    var onTyping: () -> Unit = {}
    var onTextChanges: (String) -> Unit = {}
    var state = MessageComposerState()
}
