/*
 * Drives the prop delegates with raw prop values and checks what reaches the manager's setters.
 * RecordingManager implements every manager interface involved and records each setter call as a
 * name-value pair. The local set helper clears that record, feeds props one by one through a
 * delegate's setProperty and returns a snapshot. One manager and one view back every delegate, so
 * each assertion sees only the calls made by its own set call. Props a delegate does not route to
 * the manager land on the view itself, as the alpha check shows.
 */
package app.ui.props

import android.view.View
import be.alvirel.mobileappclient.MainApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A prop set through a codegen delegate reaches its view manager's setter, with the delegate's defaults. */
@RunWith(RobolectricTestRunner::class)
class PropDelegatesTest {
    /** A view manager of the blur, glass, progressive-blur, named and over-keyboard views that notes each setter call. */
    private class RecordingManager : SimpleViewManager<View>(), BlurViewManagerInterface, GlassViewManagerInterface,
        IxnoZoViewManagerInterface, NamedViewManagerInterface, VisibilityDelegate {
        /**
         * Shared by all set calls; set clears it first, so entries never carry over between
         * assertions.
         */
        val calls = mutableListOf<Pair<String, Any?>>()

        override fun getName() = "Recording"
        override fun createViewInstance(context: ThemedReactContext) = View(context)
        override fun setBackdropFillColor(view: View, backdropFillColor: Int?) { calls += "backdropFillColor" to backdropFillColor }
        override fun setBlurAmount(view: View, blurAmount: Double) { calls += "blurAmount" to blurAmount }
        override fun setBlurRounds(view: View, blurRounds: Int) { calls += "blurRounds" to blurRounds }
        override fun setBlurType(view: View, blurType: String?) { calls += "blurType" to blurType }
        override fun setIgnoreSafeArea(view: View, ignoreSafeArea: Boolean) { calls += "ignoreSafeArea" to ignoreSafeArea }
        /**
         * Recorded under the key fallbackColor rather than the setter's name, and the expected
         * lists use that key.
         */
        override fun setReducedTransparencyFallbackColor(view: View, color: Int?) { calls += "fallbackColor" to color }
        override fun setGlassOpacity(view: View, opacity: Double) { calls += "glassOpacity" to opacity }
        override fun setGlassTintColor(view: View, glassTintColor: Int?) { calls += "glassTintColor" to glassTintColor }
        override fun setGlassType(view: View, glassType: String?) { calls += "glassType" to glassType }
        override fun setIsInteractive(view: View, isInteractive: Boolean) { calls += "isInteractive" to isInteractive }
        override fun setDirection(view: View, direction: String?) { calls += "direction" to direction }
        override fun setStartOffset(view: View, startOffset: Double) { calls += "startOffset" to startOffset }
        override fun setName(view: View, name: String?) { calls += "name" to name }
        override fun setVisible(view: View, value: Boolean) { calls += "visible" to value }
    }

    @Test
    fun propsReachTheManagersSetters() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // A themed React context over the app is enough to build a plain View, which receives the
        // base props that fall through the delegates.
        val view = View(ThemedReactContext(BridgeReactContext(app), app))
        val manager = RecordingManager()
        fun set(delegate: com.facebook.react.uimanager.BaseViewManagerDelegate<View, *>, vararg props: Pair<String, Any?>): List<Pair<String, Any?>> {
            manager.calls.clear()
            // The recorded list keeps the props' order and skips any prop that reached no setter.
            // For example, blurRounds 5.7 arrives as 5, and a null blurAmount on variant 0 arrives
            // as 10.0.
            props.forEach { (name, value) -> delegate.setProperty(view, name, value) }
            // toList copies the record, so the next clear does not empty a list already returned.
            return manager.calls.toList()
        }

        // The cast widens the delegate's type so set can take it. The variant argument picks the
        // prop set, as the labelled blocks below exercise.
        @Suppress("UNCHECKED_CAST")
        fun blur(variant: Int) = BlurViewManager(manager, variant) as com.facebook.react.uimanager.BaseViewManagerDelegate<View, *>

        // blur: amount and rounds (JavaScript numbers are doubles; rounds truncate), type, colors; resets take defaults
        assertEquals(
            listOf("blurAmount" to 12.5, "blurRounds" to 5, "blurType" to "dark", "backdropFillColor" to 0xff00ff00.toInt(),
                "blurAmount" to 10.0, "blurRounds" to 5, "ignoreSafeArea" to true),
            set(blur(0), "blurAmount" to 12.5, "blurRounds" to 5.7, "blurType" to "dark",
                "backdropFillColor" to 0xff00ff00.toInt().toDouble(), "blurAmount" to null, "blurRounds" to null, "ignoreSafeArea" to null),
        )
        // glass
        assertEquals(
            listOf("glassOpacity" to 0.4, "glassOpacity" to 1.0, "glassType" to "clear", "isInteractive" to false),
            set(blur(1), "glassOpacity" to 0.4, "glassOpacity" to null, "glassType" to "clear", "isInteractive" to false),
        )
        // progressive blur: its own default amount
        assertEquals(
            listOf("direction" to "topToBottom", "startOffset" to 0.0, "blurAmount" to 20.0),
            set(blur(2), "direction" to "topToBottom", "startOffset" to null, "blurAmount" to null),
        )
        // named view: a reset name is empty
        assertEquals(listOf("name" to "x", "name" to ""), set(blur(4), "name" to "x", "name" to null))
        // over-keyboard view (keyboard views): visible, off when reset
        @Suppress("UNCHECKED_CAST")
        val visibility = VisibilityViewManager(manager) as com.facebook.react.uimanager.BaseViewManagerDelegate<View, *>
        // A null visible resets to false, so a reset and an explicit false record the same call.
        assertEquals(listOf("visible" to true, "visible" to false), set(visibility, "visible" to true, "visible" to null))

        // a prop the variant does not list, or any prop of variant 3, goes to the base view props
        assertEquals(emptyList<Pair<String, Any?>>(), set(blur(1), "opacity" to 0.25, "blurAmount" to 3.0))
        // The opacity prop did not reach the manager but set the view's alpha, and it arrives as a
        // float.
        assertEquals(0.25f, view.alpha)
        // Variant 3 records nothing even for blurAmount, which variant 0 routes to setBlurAmount.
        assertEquals(emptyList<Pair<String, Any?>>(), set(blur(3), "blurAmount" to 3.0))
    }
}
