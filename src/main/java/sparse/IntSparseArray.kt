package sparse

import androidx.collection.SparseArrayCompat

/** The int-keyed table of a delegating adapter's delegates, by view type. */
typealias IntSparseArray = SparseArrayCompat<Any>
