/*
 * With kind 0, calls function and checks each non-null list item with the entry registry's
 * canBeSaved, throwing with the item's index on rejection; a null registry skips checks, and an
 * empty list yields null, else a copy. Other kinds cast both arguments to String, call function
 * and return Unit.
 */
package app.savedstate

class SaveValidatingFunction(@JvmField val kind: Int, @JvmField val function: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?) = when (kind) {
        0 -> {
            val entry = p1 as RegistryEntry?
            val list = function(entry, p2) as List<*>
            for (i in list.indices) {
                val item = list[i]
                if (item != null) {
                    val registry = entry!!.registry
                    if (registry != null && !registry.canBeSaved(item)) {
                        throw IllegalArgumentException("item at index $i can't be saved: $item")
                    }
                }
            }
            if (list.isNotEmpty()) ArrayList(list) else null
        }
        1 -> {
            function(p1 as String, p2 as String)
            Unit
        }
        else -> {
            function(p1 as String, p2 as String)
            Unit
        }
    }
}
