package modules

/** The messaging graph's UI module (kind [kind]); its providers take it as their owner. */
class UiModule(val kind: Int)
