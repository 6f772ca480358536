package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The messaging screens' navigator (kind [kind]) over a host activity's [fragmentManager]. */
internal class ChoreographerHolder(val kind: Int, val fragmentManager: FragmentManager) {
    companion object {
        /**
         * Shows [fragment] under [tag] in place of the screen shown, on the back stack under the same name, so back
         * returns to that screen.
         */
        fun navigate(holder: ChoreographerHolder, fragment: Fragment, tag: String) {
            val shown = holder.fragmentManager.fragments.last { it.id != 0 }
            holder.fragmentManager.beginTransaction()
                .replace(shown.id, fragment, tag)
                .addToBackStack(tag)
                .commit()
        }
    }
}
