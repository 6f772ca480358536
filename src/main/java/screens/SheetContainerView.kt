/*
 * Sheet container view that holds detents, open state and styling values. Size changes of its
 * inner ContentView reach SizeHelper's delegate, and its StateWrapper is kept in a StateHolder. It
 * reports PointerEvents.NONE.
 */
package screens

import android.view.ViewGroup
import app.bridge.DeferredAction
import com.facebook.react.uimanager.PointerEvents
import com.facebook.react.uimanager.ReactPointerEventsView
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import state.StateHolder

class SheetContainerView(val reactContext: ThemedReactContext) : ViewGroup(reactContext), ReactPointerEventsView {
  internal var detents: List<Double> = emptyList()

  internal var initialDetentIndex = 0

  private val contentView = ContentView(context, DeferredAction(3, this))

  private val sizeHelper = SizeHelper(context, contentView)

  private val pointerEvents = PointerEvents.NONE

  /**
   * Kept in stateHolder rather than in a backing field; a read casts whatever the holder has to
   * StateWrapper.
   */
  internal var stateWrapper: StateWrapper?
    get() = stateHolder.value as StateWrapper?
    set(value) {
      stateHolder.value = value
    }

  private val stateHolder = StateHolder(true)

  /**
   * Empty body, so this group never positions its own children.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

  /**
   * Counts the children of the inner content view, not of this group.
   */
  internal val reactSubviewCount: Int
    get() = contentView.childCount

  internal lateinit var eventEmitter: MediaLoader

  internal var open = false

  internal var prefersGrabberVisible = false

  internal var preferredCornerRadius = -1f

  internal var nativeContainerBackgroundColor: Int? = null

  /**
   * Runs after the contentView and sizeHelper initializers above, so both exist when the delegate
   * is connected.
   */
  init {
    contentView.setContentSizeChangeDelegate(sizeHelper.contentSizeDelegate)
  }

  override fun getPointerEvents(): PointerEvents = pointerEvents

}
