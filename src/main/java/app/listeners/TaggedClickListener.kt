/*
 * Dispatches a View click to one of many targets chosen by kind, casting target before each
 * action; a target of the wrong type makes the cast throw ClassCastException. Several kinds act on
 * a player control view: they rebuild track parameters from a builder seeded with the current
 * ones, open a settings sub-list, or restart the controls' hide timer. Other kinds invoke stored
 * callbacks, edit a text field by clearing it or toggling password masking, or route header and
 * screen-stack navigation.
 */
package app.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.actions.PendingAction
import app.buttons.ButtonModel
import app.clicks.ClickBinding
import app.dialogs.ActionDialog
import app.engine.PlaybackEngine
import app.player.BasePlaybackController
import app.react.AccessibilityOrder
import app.screens.HeaderBackButton
import app.screens.HeaderButton
import app.screens.HeaderToolbar
import app.screens.ScreenStackHolder
import app.textfield.ClearTextDelegate
import app.textfield.FadingIconDelegate
import app.textfield.PasswordToggleDelegate
import app.tracks.TrackSelectorParameters
import app.tracks.TrackSelectorParametersBuilder
import com.facebook.react.views.view.ReactViewManager
import com.swmansion.rnscreens.ScreenStackFragment
import io.sentry.android.core.p0_2
import zendesk.ui.android.common.loadmore.LoadMoreView

// Shared click listener; kind selects the type of target and the action run on it.
class TaggedClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ConversationsState).run { updateFullscreen(!isFullscreen) }
            1 -> (target as TrackAdapter).controlView.run {
                // Acts only when a player is attached and reports command 29 available; otherwise
                // the click does nothing and the window stays open.
                if (player != null && (player as BasePlaybackController).isCommandAvailable(29)) {
                    (player as PlaybackEngine).setTrackParameters(
                        TrackSelectorParametersBuilder((player as PlaybackEngine).getTrackParameters() as TrackSelectorParameters)
                            .apply {
                                // Drops overrides of type 1 and re-enables that type, so selection
                                // for it is neither forced nor switched off.
                                clearOverridesOfType(1)
                                setTrackTypeDisabled(1, false)
                            }.build()
                    )
                    (settingsAdapter.subTexts as Array<String>)[1] = resources.getString(2131886322)
                    settingsWindow.dismiss()
                }
            }
            2 -> (target as SettingViewHolder).run {
                // index stays -1 unless s and r's adapter exist, r.K(this) is not NO_POSITION, and
                // s is the same instance as r.adapter.
                var index: Int = -1
                if (s != null && r?.adapter != null) {
                    val i: Int = r.K(this)
                    if (i != RecyclerView.NO_POSITION && s === r.adapter) index = i
                }
                // Row 0 opens the speed list and row 1 the audio track list, both anchored at the
                // settings button; any other row, including -1, closes the window.
                when (index) {
                    0 -> controlView.displaySettingsWindow(controlView.speedAdapter, controlView.settingsButton)
                    1 -> controlView.displaySettingsWindow(controlView.audioTrackAdapter, controlView.settingsButton)
                    else -> controlView.settingsWindow.dismiss()
                }
            }
            3 -> (target as TrackAdapter).controlView.run {
                if (player != null && (player as BasePlaybackController).isCommandAvailable(29)) {
                    (player as PlaybackEngine).setTrackParameters(
                        TrackSelectorParametersBuilder((player as PlaybackEngine).getTrackParameters() as TrackSelectorParameters)
                            .apply {
                                // Clearing overrides of type 3 and resetting text languages, roles
                                // and selection flags together leaves no earlier text choice
                                // behind.
                                clearOverridesOfType(3)
                                resetTextLanguages()
                                resetTextRoles()
                                resetTextSelectionFlags()
                            }.build()
                    )
                    settingsWindow.dismiss()
                }
            }
            4 -> (target as ControlsLayoutManager).run {
                // Every click restarts the hide timer first, so the controls stay up; the clicked
                // id then picks the animator.
                restartHideTimer()
                if (view.id == R.id.play_button) {
                    showAnimator.start()
                } else if (view.id == R.id.pause_button) {
                    hideAnimator.start()
                }
            }
            5 -> ((target as ClickBinding).action as PendingAction).invoke()
            6 -> (target as Function0<*>).invoke()
            7 -> (target as ButtonModel).onClick.invoke()
            8 -> (target as ClearTextDelegate).run {
                if (editText != null) {
                    editText.text?.clear()
                    // Runs after the clear, so the icon reflects the now empty field.
                    refreshIconState()
                }
            }
            9 -> (target as FadingIconDelegate).run { onIconClicked() }
            10 -> (target as PasswordToggleDelegate).run {
                if (editText != null) {
                    // selectionEnd is read before the method swap and restored only when
                    // non-negative, because -1 means there is no selection.
                    val selectionEnd: Int = editText.selectionEnd
                    // A field masked by PasswordTransformationMethod is unmasked; any other state,
                    // including no method, gets the shared masking instance.
                    if (editText != null && editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) editText.setSelection(selectionEnd)
                    refreshIconState()
                }
            }
            11 -> (target as LoadMoreView).run { x0.a.invoke() }
            12 -> ReactViewManager.a(target as AccessibilityOrder, view)
            13 -> (target as p0_2).run { cancel() }
            14 -> (target as ActionDialog).run {
                config.onAction.invoke()
                dismiss()
            }
            15 -> (target as HeaderToolbar).run {
                // A registered navigation listener, if any, gets the click first; the back handler
                // then runs every time.
                navigationClickListener?.onClick(view)
                backHandler.handleBack()
            }
            16 -> HeaderButton.onButtonClicked(target as HeaderButton)
            17 -> HeaderBackButton.onBackClicked(target as HeaderBackButton)
            else -> (target as ScreenStackHolder).run { if (sheetClosesOnTouchOutside) (fragment as ScreenStackFragment).i0() }
        }
    }
}
