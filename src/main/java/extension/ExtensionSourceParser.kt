package extension

/** One of the conversation extensions' source parsers, of kind [kind]. */
class ExtensionSourceParser(val kind: Int)
