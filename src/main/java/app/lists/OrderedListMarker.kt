package app.lists

/** Items of an ordered list are numbered from number on. */
class OrderedListMarker : ListMarker() {
    var number: Int = 1

    override fun nextMarker(): String = "${number++}. "
}
