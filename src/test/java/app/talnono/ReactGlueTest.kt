package app.talnono

import android.app.Activity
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

/** Job 3: device type and instance id, the date-picker dismissal, the progressive blur's capture root. */
@RunWith(RobolectricTestRunner::class)
class ReactGlueTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** A React context whose instance is running, as when JavaScript opened the picker. */
    private class RunningContext(app: MainApplication, var running: Boolean) : BridgeReactContext(app) {
        override fun hasActiveReactInstance() = running
    }

    @Test
    @Config(qualifiers = "sw360dp")
    fun deviceTypeAndInstanceId() {
        val context = BridgeReactContext(app)
        assertEquals(1, DeviceTypeDetector(context).getDeviceType()) // handset
        shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        assertEquals(3, DeviceTypeDetector(context).getDeviceType()) // TV

        val ids = InstanceIdProvider(context)
        ids.saveInstanceId("a1b2")
        assertEquals("a1b2", RNDeviceModule.getRNDISharedPreferences(app).getString("instanceId", null))
        // no Firebase or Play services in the app: the lookups fail as such
        try { InstanceIdProvider.getFirebaseInstanceId(); fail() } catch (e: ClassNotFoundException) {}
        try { ids.getGmsInstanceId(); fail() } catch (e: ClassNotFoundException) {}
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletByScreenWidth() {
        assertEquals(2, DeviceTypeDetector(BridgeReactContext(app)).getDeviceType())
    }

    @Test
    fun datePickerDismissalResolvesOnceWhileReactRuns() {
        val context = RunningContext(app, running = false)
        val resolved = mutableListOf<Any?>()
        val promise = PromiseImpl(Callback { args -> resolved += args[0] }, Callback { fail("rejected") })
        val holder = DialogPromiseHolder(context, promise)
        val listener = DialogDismissListener(holder)
        listener.onDismiss(android.app.Dialog(app))
        assertTrue(resolved.isEmpty()) // no React instance: nothing to resolve to
        assertFalse(holder.resolved)

        context.running = true
        listener.onDismiss(android.app.Dialog(app))
        listener.onDismiss(android.app.Dialog(app))
        assertEquals(1, resolved.size) // {action: "dismissedAction"}, once
        assertTrue(resolved[0] is WritableMap)
        assertTrue(holder.resolved)
    }

    @Test
    fun progressiveBlurCapturesItsReactRoot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = ReactRootView(activity)
        val blur = IxnoZoView(activity)
        root.addView(FrameLayout(activity).apply { addView(blur) })
        activity.setContentView(root, ViewGroup.LayoutParams(-1, -1))
        ShadowLooper.idleMainLooper()

        val blurView = blur.blurView!!
        assertSame(root, blurView.mDecorView) // moved from the window's decor view to the enclosing React root
        assertFalse(blurView.mDifferentRoot)
        assertEquals(null, blur.pendingRootSwapTask)
        assertEquals(null, blur.pendingDrawTask)
        // the pre-draw listener now hangs on the React root, and the forced redraw is pending until the next frame
        val forceRedraw = blurView.javaClass.superclass.getDeclaredField("mForceRedraw").apply { isAccessible = true }
        assertTrue(forceRedraw.getBoolean(blurView))
        root.viewTreeObserver.dispatchOnPreDraw()
        assertFalse(forceRedraw.getBoolean(blurView))
    }
}
