package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One kind of row of a delegating list adapter: which items it shows, how its row is made and how it is bound. */
abstract class ItemDelegate {
    abstract fun isForViewType(item: Any, items: List<*>): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: List<*>)
}
