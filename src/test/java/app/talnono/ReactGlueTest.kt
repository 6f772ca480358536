/*
 * Exercises small native pieces of the React Native app on Robolectric. These are the device type
 * detector and instance id provider, the date picker's dismissal listener with its promise holder,
 * the progressive blur view's choice of capture root, and the Rive view host with its event
 * mapper. The tests build real activities and React contexts and drive them by hand through looper
 * idling, tasks run directly and pre-draw dispatch. Where a result has no public accessor, they
 * read a private field by reflection.
 */
package app.talnono

import android.app.Activity
import app.rive.bridge.RiveEventMapper
import app.rive.bridge.RiveTask
import app.rive.bridge.RiveViewHost
import app.rive.runtime.kotlin.ResourceType
import app.rive.runtime.kotlin.core.Artboard
import app.rive.runtime.kotlin.core.File
import app.rive.runtime.kotlin.core.RiveEvent
import app.rive.runtime.kotlin.core.RiveOpenURLEvent
import com.jalderix.nitro.rive.EventPropertiesOutput
import com.jalderix.nitro.rive.RiveEventType
import com.jalderix.nitro.rive.UnifiedRiveEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import be.alvirel.mobileappclient.MainApplication
import bridge.DialogPromiseHolder
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import com.learnium.RNDeviceInfo.RNDeviceModule
import deviceinfo.DeviceTypeDetector
import deviceinfo.InstanceIdProvider
import ixnozo.IxnoZoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Device type and instance id, the date-picker dismissal, the progressive blur's capture root, the Rive view. */
@RunWith(RobolectricTestRunner::class)
class ReactGlueTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** A React context whose instance is running, as when JavaScript opened the picker. */
    private class RunningContext(app: MainApplication, var running: Boolean) : BridgeReactContext(app) {
        /**
         * Reads the mutable running flag, so a test can switch the React instance on between calls
         * on the same context.
         */
        override fun hasActiveReactInstance() = running
    }

    @Test
    @Config(qualifiers = "sw360dp")
    fun deviceTypeAndInstanceId() {
        val context = BridgeReactContext(app)
        assertEquals(1, DeviceTypeDetector(context).getDeviceType()) // handset
        // The feature is turned back off before the tablet check, so that check sees a device
        // without it.
        shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        assertEquals(3, DeviceTypeDetector(context).getDeviceType()) // TV
        shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", false)
        // The sw600dp qualifier replaces the sw360dp set by @Config, and the detector for this
        // check gets a context built after the change.
        RuntimeEnvironment.setQualifiers("sw600dp")
        assertEquals(2, DeviceTypeDetector(BridgeReactContext(app)).getDeviceType()) // tablet

        val ids = InstanceIdProvider(context)
        ids.saveInstanceId("a1b2")
        // saveInstanceId writes to the preferences that RNDeviceModule exposes, under the key
        // instanceId.
        assertEquals("a1b2", RNDeviceModule.getRNDISharedPreferences(app).getString("instanceId", null))
        // no Firebase or Play services in the app: the lookups fail as such
        try { InstanceIdProvider.getFirebaseInstanceId(); fail() } catch (e: ClassNotFoundException) {}
        try { ids.getGmsInstanceId(); fail() } catch (e: ClassNotFoundException) {}
    }

    @Test
    fun datePickerDismissalResolvesOnceWhileReactRuns() {
        val context = RunningContext(app, running = false)
        val resolved = mutableListOf<Any?>()
        // The resolve callback records its first argument; the reject callback fails the test, so
        // any rejection is an error.
        val promise = PromiseImpl(Callback { args -> resolved += args[0] }, Callback { fail("rejected") })
        val holder = DialogPromiseHolder(context, promise)
        val listener = DialogDismissListener(holder)
        // This first dismissal comes while running is false.
        listener.onDismiss(android.app.Dialog(app))
        assertTrue(resolved.isEmpty()) // no React instance: nothing to resolve to
        assertFalse(holder.resolved)

        context.running = true
        // Two dismissals while running give one resolution: the second finds the holder already
        // resolved and adds nothing.
        listener.onDismiss(android.app.Dialog(app))
        listener.onDismiss(android.app.Dialog(app))
        assertEquals(1, resolved.size) // once
        assertEquals(mapOf("action" to "dismissedAction"), (resolved[0] as WritableMap).toHashMap())
        assertTrue(holder.resolved)
    }

    @Test
    fun progressiveBlurCapturesItsReactRoot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = ReactRootView(activity)
        val blur = IxnoZoView(activity)
        root.addView(FrameLayout(activity).apply { addView(blur) })
        // -1 for both sizes is MATCH_PARENT.
        activity.setContentView(root, ViewGroup.LayoutParams(-1, -1))
        // Idling the main looper runs the posted work; both pending task fields are null
        // afterwards, so nothing is left queued.
        ShadowLooper.idleMainLooper()

        val blurView = blur.blurView!!
        assertSame(root, blurView.mDecorView) // moved from the window's decor view to the enclosing React root
        assertFalse(blurView.mDifferentRoot)
        assertEquals(null, blur.pendingRootSwapTask)
        assertEquals(null, blur.pendingDrawTask)
        // the pre-draw listener now hangs on the React root, and the forced redraw is pending until the next frame
        val forceRedraw = blurView.javaClass.superclass.getDeclaredField("mForceRedraw").apply { isAccessible = true }
        assertTrue(forceRedraw.getBoolean(blurView))
        // Dispatching pre-draw on the React root's observer clears the flag, which shows that the
        // listener hangs on that root.
        root.viewTreeObserver.dispatchOnPreDraw()
        assertFalse(forceRedraw.getBoolean(blurView))
    }

    @Test
    fun riveViewDropsReleasedFilesKeepsItsObjectsAndMapsEvents() {
        val controller = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup()
        val activity = controller.get()
        // release() is called before the view ever sees this file.
        val released = File(byteArrayOf(1)).apply { release() }
        val live = File(byteArrayOf(2), listOf(Artboard("main", listOf("idle", "run"))))

        val host = RiveViewHost(activity)
        val view = host.riveView!!
        view.rendererAttributes.resource = ResourceType.ResourceRiveFile(released)
        // The resource was set before the host is attached; after setContentView both the resource
        // and the controller's file must be null.
        activity.setContentView(host)
        assertEquals(null, view.rendererAttributes.resource) // a file whose native object is gone is not shown
        assertEquals(null, view.controller.file)

        val other = RiveViewHost(activity)
        other.riveView!!.rendererAttributes.resource = ResourceType.ResourceRiveFile(live)
        // The second host is nested in the first and gets the live file, whose one artboard lists
        // idle and run.
        host.addView(other)
        assertSame(live, other.riveView!!.controller.file)
        // After RiveTask with 0, resolvedState must be "idle"; after RiveTask with 1, the view
        // must be playing.
        RiveTask(other, 0).run()
        assertEquals("idle", other.resolvedState)
        RiveTask(other, 1).run()
        assertTrue(other.riveView!!.isPlaying)

        // destroying the activity does not release what the view's observer keeps
        controller.pause().stop().destroy()
        // Lifecycle calls go in the platform's order pause, stop, destroy; a refCount of 1 and
        // hasCppObject true show that the view kept its reference.
        assertEquals(1, other.riveView!!.controller.refCount)
        assertTrue(live.hasCppObject)

        val events = mutableListOf<UnifiedRiveEvent>()
        val mapper = RiveEventMapper(host) { events += it }
        // Properties, worked through: "x" becomes Second, the Int 2 becomes Third(2.0) and true
        // becomes First, while the list under "l" is absent from the output; the Float 0.5f
        // becomes the Double 0.5.
        mapper.notifyEvent(RiveOpenURLEvent("open", 0.5f, mapOf("s" to "x", "n" to 2, "b" to true, "l" to listOf(1)), "https://example.org", "_blank"))
        // A plain RiveEvent with null properties maps to GENERAL, with null properties, url and
        // target.
        mapper.notifyEvent(RiveEvent("tap", 0f, null))
        assertEquals(
            listOf(
                UnifiedRiveEvent("open", RiveEventType.OPENURL, 0.5,
                    mapOf("s" to EventPropertiesOutput.Second("x"), "n" to EventPropertiesOutput.Third(2.0), "b" to EventPropertiesOutput.First(true)),
                    "https://example.org", "_blank"),
                UnifiedRiveEvent("tap", RiveEventType.GENERAL, 0.0, null, null, null),
            ),
            events,
        )
    }
}
