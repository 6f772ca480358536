/*
 * Lets an Intent property read and write one extra under a fixed key, so a property declared with
 * this delegate is backed by the intent's extras bundle.
 */
package conversation

import android.content.Intent
import androidx.core.os.bundleOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** An [Intent] property kept in the intent's extras under [key]. */
class IntentExtraDelegate<T>(private val key: String) : ReadWriteProperty<Intent, T> {
    /**
     * Missing extras or a missing key give null through the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Intent, property: KProperty<*>): T = thisRef.extras?.get(key) as T

    override fun setValue(thisRef: Intent, property: KProperty<*>, value: T) {
        // putExtras merges into the existing extras, so other keys stay.
        thisRef.putExtras(bundleOf(key to value))
    }
}
