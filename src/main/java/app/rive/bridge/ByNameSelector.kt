/*
 * Wraps a single name string; data-class equality and hashing compare that name.
 */
package app.rive.bridge

import app.miraren.core.utility.f_2

data class ByNameSelector(val name: String) : f_2() {
    override fun toString(): String = "ByName(name=$name)"
}
