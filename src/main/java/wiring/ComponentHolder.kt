package wiring

/** Up to six of a screen's dependencies, handed on together to the screen's view model factory. */
class ComponentHolder {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    var fifth: Any? = null
    var sixth: Any? = null
}
