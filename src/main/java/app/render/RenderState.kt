package app.render

/** The render state an operation is applied to. */
interface RenderState
