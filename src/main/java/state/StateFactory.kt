package state

/** One of the messaging screens' state factories, of kind [kind]. */
class StateFactory(val kind: Int)
