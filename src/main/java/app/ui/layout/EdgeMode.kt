package app.ui.layout

/** The edges InsetsPaddingListener pads: start and end, the bottom, or the top. */
enum class EdgeMode {
    HORIZONTAL,
    VERTICAL,
    TOP,
}
