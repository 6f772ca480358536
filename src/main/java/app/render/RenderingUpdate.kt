package app.render

import app.typing.TypingCellRendering

/**
 * Hands a cell the rendering it already holds, so that it applies it again: after its layout was inflated into it,
 * the typing indicator's new dots take the cell's colours.
 */
class RenderingUpdate(@Suppress("UNUSED_PARAMETER") kind: Int) : (TypingCellRendering) -> TypingCellRendering {
    override fun invoke(rendering: TypingCellRendering): TypingCellRendering = rendering
}
