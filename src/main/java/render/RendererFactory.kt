package render

/** One of the messaging screens' renderer factories, of kind [kind]. */
class RendererFactory(val kind: Int)
