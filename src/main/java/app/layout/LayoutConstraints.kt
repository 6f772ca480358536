package app.layout

/** The layout bounds an operation is applied within. */
interface LayoutConstraints
