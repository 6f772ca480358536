package modules

/** The messaging graph's data module (kind [kind]); its providers take it as their owner. */
class DataModule(val kind: Int)
