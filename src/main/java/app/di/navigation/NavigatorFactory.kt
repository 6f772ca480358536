package app.di.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.sentry.hints.j_2

/** Makes the navigator between the messaging screens of a host activity. */
internal object NavigatorFactory {
    /** The navigator of [activity]'s screens (its fragment manager), for the navigation module [module]. */
    fun create(module: j_2, activity: FragmentActivity): FragmentManager = activity.supportFragmentManager
}
