package delegation

import adapter.ItemDelegate
import androidx.recyclerview.widget.RecyclerView
import sparse.IntSparseArray

/** Holds a delegating adapter's delegates by view type and binds each row through the delegate of its type. */
class AdapterDelegatesManager(initialCapacity: Int) {
    var delegates: IntSparseArray = IntSparseArray(initialCapacity)

    /** A row of a type no delegate holds (the adapter's fallback row) is left as it is. */
    fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>?) {
        val delegate = delegates.get(holder.itemViewType) as ItemDelegate? ?: return
        delegate.onBindViewHolder(items[position]!!, holder, payloads ?: emptyList<Any>())
    }
}
