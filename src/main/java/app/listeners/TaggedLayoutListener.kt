/*
 * Reacts to a view's layout change for one of many targets chosen by kind. Several branches
 * compare old and new width (right - left) and height (bottom - top) and ignore pure moves.
 * Branches that need further work post a runnable to the view instead of running it inside the
 * layout callback. The branches recompute a right-aligned popup, decide whether player controls
 * fit or need a minimal mode, size a preview panel, and refresh a picture-in-picture source hint.
 * Others keep a message list's scroll in step with its bottom edge.
 */
package app.listeners

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import app.collections.ListHelpers
import app.media.MediaUtils
import app.overlay.OverlayPositioner
import app.popup.PopupPanelView
import app.sheets.ResizableContainer
import app.threads.ThreadChecks
import app.video.PlayerControl
import app.work.TaskRunnable
import com.google.android.material.carousel.CarouselLayoutManager
import io.sentry.android.replay.B_2
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView

// Shared layout change listener; kind selects the type of target and how it reacts.
class TaggedLayoutListener(val kind: Int, val target: Any) : View.OnLayoutChangeListener {
	override fun onLayoutChange(
		v: View,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int,
		oldLeft: Int,
		oldTop: Int,
		oldRight: Int,
		oldBottom: Int,
	) {
		when (kind) {
			0 -> (target as ConversationsState).run {
				// Fires on a resize while the popup is showing: 1080x600 becoming 1920x1080
				// counts, a shift of the same size does not.
				if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && settingsWindow.isShowing) {
					updateSettingsWindowSize()
					// Offsets keep the popup right-aligned with a margin and its bottom that
					// margin above v's bottom edge: width 1080, popup 400 and margin 16 give x =
					// 664. The -1 sizes leave the popup's size unchanged.
					settingsWindow.update(v, width - settingsWindow.width - settingsWindowMargin, -settingsWindow.height - settingsWindowMargin, -1, -1)
				}
			}
			1 -> (target as ControlsLayoutManager).run {
				// Content sizes exclude padding; the centre and bottom-bar heights add vertical
				// margins, and the centre sizes then subtract the centre view's padding.
				val contentWidth: Int = controlsView.width - controlsView.paddingLeft - controlsView.paddingRight
				val contentHeight: Int = controlsView.height - controlsView.paddingBottom - controlsView.paddingTop
				val leftContentWidth: Int = ControlsLayoutManager.getWidthWithMargins(centerControls) - if (centerControls != null) centerControls!!.paddingRight + centerControls!!.paddingLeft else 0
				val leftContentHeight: Int = (if (centerControls != null) centerControls!!.height + ((centerControls!!.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin + it.bottomMargin } ?: 0) else 0) - if (centerControls != null) centerControls!!.paddingBottom + centerControls!!.paddingTop else 0
				val rightContentWidth: Int = ControlsLayoutManager.getWidthWithMargins(timeView) + ControlsLayoutManager.getWidthWithMargins(overflowButton)
				val middleContentHeight: Int = if (bottomBar != null) bottomBar!!.height + ((bottomBar!!.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin + it.bottomMargin } ?: 0) else 0
				// Full mode needs the width to beat the wider side group and the height to beat
				// twice the bar plus the centre. Example: 400x300 content, centre 200x120, right
				// 150, bar 60 gives 400 > 200 and 300 > 240, so minimal mode is off.
				val useMinimalMode: Boolean = !(contentWidth > max(leftContentWidth, rightContentWidth) && contentHeight > middleContentHeight * 2 + leftContentHeight)
				if (minimalMode != useMinimalMode) {
					minimalMode = useMinimalMode
					// Only an actual change of mode posts this follow-up.
					v.post(ControlsRunnable(this, 1))
				}
				// A width change while in full mode posts a second runnable of another kind.
				if (!minimalMode && right - left != oldRight - oldLeft) v.post(ControlsRunnable(this, 2))
			}
			2 -> (target as PopupPanelView).run {
				// The indicator is re-bounded to its anchor's drawing rect only while the anchor
				// is visible.
				if (indicatorAnchor.visibility == View.VISIBLE && indicator != null) {
					val bounds = Rect()
					indicatorAnchor.getDrawingRect(bounds)
					indicator.setBounds(bounds)
					indicator.updatePosition(indicatorAnchor, null)
				}
				val previewFrameParams: FrameLayout.LayoutParams = previewFrame.layoutParams as FrameLayout.LayoutParams
				// The wanted panel size is this view's new size plus the preview frame's margins.
				val newWidth: Int = right - left + previewFrameParams.rightMargin + previewFrameParams.leftMargin
				val newHeight: Int = bottom - top + previewFrameParams.topMargin + previewFrameParams.bottomMargin
				if (displayMode == 1 && panelWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
					val panelParams: FrameLayout.LayoutParams = panelView.layoutParams as FrameLayout.LayoutParams
					var panelRequestLayout: Boolean = false
					if (panelWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
						if (panelView.measuredWidth != newWidth) {
							// Example: newWidth 300, maxPanelWidth 500, measuredWidth 600 and
							// margin 20 give max(300, min(500, 560)) = 500.
							panelParams.width = max(newWidth, maxPanelWidth.coerceAtMost(measuredWidth - panelMargin * 2))
							panelRequestLayout = true
						}
					}
					// Height only grows: a panel already at least newHeight tall keeps its height.
					if (panelView.measuredHeight < newHeight) {
						panelParams.height = newHeight
						panelRequestLayout = true
					}
					// Parameters are reassigned only when width or height changed, which requests
					// a new layout of the panel.
					if (panelRequestLayout) panelView.layoutParams = panelParams
				}
			}
			3 -> (target as ResizableContainer).updateLayout()
			4 -> (target as PlayerControl).run {
				if (pipParamsBuilder != null) {
					val rect = Rect()
					playerView.getGlobalVisibleRect(rect)
					val coordinates: IntArray = intArrayOf(0, 0)
					playerView.getLocationOnScreen(coordinates)
					val height: Int = rect.bottom - rect.top
					// Keeps the visible height and horizontal edges but moves the top to the
					// on-screen y; visible 100..500 with screen y 140 becomes 140..540.
					rect.top = coordinates[1]
					rect.bottom = rect.top + height
					pipParamsBuilder?.setSourceRectHint(rect)
					// The params are rebuilt on every layout change, so the hint follows the
					// player view.
					MediaUtils.setPictureInPictureParamsSafely(themedReactContext, pipParamsBuilder!!.build())
				}
			}
			5 -> (target as OverlayPositioner).reposition()
			6 -> (target as B_2).run {
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					// A cleared reference or a null element gives null, which the non-null v never
					// equals, so h is skipped.
					val srl: View? = (ListHelpers.elementOrNull(w0) as WeakReference<*>?)?.get() as View?
					if (v == srl) h(v)
				}
			}
			7 -> (target as PreviewView).run {
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					a()
					ThreadChecks.checkMainThread()
					viewPort
				}
			}
			8 -> (target as CarouselLayoutManager).run {
				// Posts only on a real resize, not a move.
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    v.post(TaskRunnable(3, target));
                }
			}
			else -> (target as MessageLogView).run {
                if (!Q0) {
                    // Positive when the bottom edge moved up: oldBottom 1800 and bottom 1400 give
                    // 400.
                    val scroll = oldBottom - bottom
                    // A positive shift scrolls J0 by that amount. A negative shift also scrolls by
                    // its absolute value, unless P0's value is smaller in magnitude; then it
                    // scrolls by P0's value, so -300 with P0 at 100 scrolls 100.
                    if (abs(scroll) > 0) if (!(scroll <= 0 && abs(P0.get()) < abs(scroll))) J0.scrollBy(0, abs(scroll)) else J0.scrollBy(0, P0.get())
                }
            }
		}
	}
}
