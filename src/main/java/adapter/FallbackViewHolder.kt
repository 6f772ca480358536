package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The empty row a delegating adapter makes for a view type no delegate holds. */
class FallbackViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context))
