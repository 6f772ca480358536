package insets

/** Which sides of a view take the window's system-bar insets as padding. */
enum class InsetType {
    /** The bottom edge. */
    BOTTOM,

    /** The left and right edges. */
    HORIZONTAL,
}
