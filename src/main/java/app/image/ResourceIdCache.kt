/*
 * Looks up Android resource ids by name and type, caching each answer under a normalized
 * "defType/name" key; cache reads and writes run under this object's lock.
 */
package app.image

import android.content.Context
import java.util.LinkedHashMap
import java.util.Locale

object ResourceIdCache {
    @JvmField
    val idCache: LinkedHashMap<String, Int> = LinkedHashMap()

    fun getResourceId(
        context: Context,
        name: String,
        defType: String,
    ): Int {
        if (name.isEmpty()) {
            return -1
        }

        // Example: "My-Icon" with defType "drawable" becomes "my_icon", cached as
        // "drawable/my_icon"; the package name is not part of the key.
        val transformedName: String = name.lowercase(Locale.ROOT).replace("-", "_")
        val path: String = "$defType/$transformedName"

        return synchronized(this) {
            val cachedValue: Int? = idCache[path]
            if (cachedValue != null) {
                return@synchronized cachedValue
            }

            // Değeri hesapla
            val id: Int = context.resources.getIdentifier(transformedName, defType, context.packageName)

            // Değeri önbelleğe al
            idCache[path] = id
            // An unknown name gets 0 from getIdentifier, and that 0 is cached too, unlike the -1
            // for empty names.
            id
        }
    }
}
