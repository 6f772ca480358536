package app.lists

/** Items of an unordered list get a bullet. */
class UnorderedListMarker : ListMarker() {
    override fun nextMarker(): String = "\u2022 "
}
