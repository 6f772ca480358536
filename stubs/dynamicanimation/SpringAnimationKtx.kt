/*
 * STAND-IN (stubs/): androidx.dynamicanimation:dynamicanimation-ktx (served by Google's repository only, not by Maven
 * Central). The two extension functions that react-native-keyboard-controller's interactive keyboard animation calls,
 * over the real androidx.dynamicanimation SpringAnimation and SpringForce (in the build): a spring animation of a
 * value read and written through the given lambdas, and a way to tune its spring.
 */
package androidx.dynamicanimation.animation

/** A spring animation of the float that [getter] reads and [setter] writes, ending at [finalPosition] if given. */
fun springAnimationOf(
    setter: (Float) -> Unit,
    getter: () -> Float,
    finalPosition: Float = Float.NaN,
): SpringAnimation {
    val property = object : FloatPropertyCompat<Any>("value") {
        override fun getValue(target: Any): Float = getter()

        override fun setValue(target: Any, value: Float) = setter(value)
    }
    val target = Any()
    return if (finalPosition.isNaN()) SpringAnimation(target, property) else SpringAnimation(target, property, finalPosition)
}

/** Applies [func] to the animation's spring (made with the animation's final position if it has none yet). */
inline fun SpringAnimation.withSpringForceProperties(func: SpringForce.() -> Unit): SpringAnimation {
    if (spring == null) spring = SpringForce()
    spring.func()
    return this
}
