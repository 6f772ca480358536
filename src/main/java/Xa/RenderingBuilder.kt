package Xa

import ok.HeaderButton
import ok.HeaderState

/** Builder of a sheet header's rendering. */
class RenderingBuilder {
    var onButtonClicked: (HeaderButton) -> Any? = {}
    var state = HeaderState(0, 0, 0, 0, false, "", 0)
}
