package app.theme

import component.ComponentGraph

/** Kind 16: when a conversation may be shown, as the app-level [graph] tells it. */
class SwitchLambda(val kind: Int, val graph: ComponentGraph)
