/*
 * Starts the application and the launcher activity under Robolectric and checks the startup
 * wiring. It checks the custom fonts registered with React Native, the activity using the
 * application's React host, and a React surface in the view hierarchy. Private fields of
 * ReactFontManager and ReactHostImpl are read by reflection, so the test depends on those field
 * names. The viewTree helper renders the hierarchy for printing and doubles as the assertion
 * message.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package be.alvirel.mobileappclient

import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.shell.MainReactPackage
import config.AppFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The app's start, as Android does it: the manifest's MainApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsWithFontsReactHostAndActivity() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertTrue(AppFlags.entryPointLoaded)
        // the three fonts are registered with React Native under their family names
        val custom = ReactFontManager::class.java.getDeclaredField("customTypefaceCache")
            .apply { isAccessible = true }.get(ReactFontManager.getInstance()) as Map<*, *>
        assertEquals(setOf("DM Sans", "Inter", "Open Sans"), custom.keys)
        // A family registered with a null typeface would still pass the key check above; this
        // rules that out.
        assertTrue(custom.values.all { it != null })

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains posted startup work before the React host and the surface are inspected.
        ShadowLooper.idleMainLooper()
        // the React host the activity uses is the app's, with React Native's main package first
        val host = activity.reactActivityDelegate.reactHost as ReactHostImpl
        // An identity check, not equality: the activity must hold the very host the application
        // exposes.
        assertSame((app as ReactApplication).reactHost, host)
        val delegate = ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
            .apply { isAccessible = true }.get(host) as ReactHostDelegate
        assertTrue(delegate.reactPackages.first() is MainReactPackage)
        assertEquals("mobileappclient", activity.reactActivityDelegate.mainComponentName)

        val tree = viewTree(activity.window.decorView)
        println(tree)
        // The tree string is the failure message, so a failure shows which views were present.
        assertTrue(tree, tree.contains("ReactSurfaceView"))
    }

    private fun viewTree(view: View, depth: Int = 0): String = buildString {
        append("  ".repeat(depth)).append(view.javaClass.name)
        // Views without an id print no suffix; others print their id in hexadecimal.
        if (view.id != View.NO_ID) append(" #").append(Integer.toHexString(view.id))
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) append(viewTree(view.getChildAt(i), depth + 1))
    }
}
