/*
 * Wraps one ViewModelInstance; equality and hashing follow that instance's own equals.
 */
package app.rive.bridge

import app.miraren.core.utility.f_2
import app.rive.runtime.kotlin.core.ViewModelInstance

data class ViewModelInstanceSelector(val instance: ViewModelInstance) : f_2() {
    override fun toString(): String = "Instance(instance=$instance)"
}
