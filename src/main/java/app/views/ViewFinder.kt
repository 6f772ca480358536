/*
 * Searches a view hierarchy depth-first for the first view whose R.id._viewTag tag equals a given
 * string, checking each view before its children. The shared entries and index collections in the
 * companion are not used by the search.
 */
package app.views

import android.view.View
import android.view.ViewGroup
import be.alvirel.mobileappclient.R

abstract class ViewFinder {

    companion object {
        @JvmField
        val entries = ArrayList<Any?>()
        @JvmField
        val index = HashMap<Any?, Any?>()

        // Depth-first search for the first view whose tag matches the given string.
        @JvmStatic
        fun findViewByTag(view: View, tag: String) : View? {
            val tagObj = view.getTag(R.id._viewTag)
            // A tag that is missing or not a String never matches.
            if ((tagObj as? String) == tag) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child: View = view.getChildAt(i)
                    val result = findViewByTag(child, tag)
                    if (result != null) return result
                }
            }
            return null
        }
    }
}
