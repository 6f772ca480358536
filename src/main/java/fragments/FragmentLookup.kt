package fragments

import androidx.fragment.app.FragmentActivity
import io.sentry.hints.j_2

/** The messaging screen the host [activity] shows now: its fragment in the screen's container, if any. */
object FragmentLookup {
    fun resolve(step: j_2, activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.lastOrNull()
}
