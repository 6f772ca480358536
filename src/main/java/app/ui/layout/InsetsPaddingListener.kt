/*
 * Turns window insets into view padding, one side group for each entry of edgeModes, applied in
 * array order every time insets are dispatched. Each mode sets its own sides and keeps the others
 * as they are. The insets are returned unchanged, so they keep passing on to other listeners.
 */
package app.ui.layout

import android.view.View
import android.view.WindowInsets
import kotlin.math.max

class InsetsPaddingListener(
    @JvmField val edgeModes: Array<EdgeMode>
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsets
    ): WindowInsets {
        val isKeyboardVisible = insets.isVisible(WindowInsets.Type.ime())
        edgeModes.forEach { mode ->
            when (mode) {
                EdgeMode.HORIZONTAL -> {
                    // Horizontal padding is the largest of four insets from the system bars and
                    // the display cutout, and it is used on both start and end. For example, bars
                    // with left 0 and right 48 plus a cutout with left 80 give 80 on both sides.
                    val left = insets.getInsets(
                        WindowInsets.Type.systemBars()
                    ).left
                    val right = insets.getInsets(
                        WindowInsets.Type.displayCutout()
                    ).right

                    val left2 = insets.getInsets(
                        WindowInsets.Type.systemBars()
                    ).right
                    val right2 = insets.getInsets(
                        WindowInsets.Type.displayCutout()
                    ).left

                    val maxWidth = listOf(
                        left, right, left2, right2
                    ).max()

                    view.setPaddingRelative(
                        maxWidth,
                        view.paddingTop,
                        maxWidth,
                        view.paddingBottom,
                    )
                }

                EdgeMode.VERTICAL -> {
                    // With the keyboard shown, bottom padding is the larger of the keyboard and
                    // system bar bottom insets, for example 900 over 48; with it hidden, it is
                    // just the bar inset. Any existing bottom padding is replaced, not added to.
                    val bottom = if (isKeyboardVisible) {
                        max(
                            insets.getInsets(
                                WindowInsets.Type.ime()
                            ).bottom,
                            insets.getInsets(
                                WindowInsets.Type.systemBars()
                            ).bottom
                        )
                    } else {
                        insets.getInsets(
                            WindowInsets.Type.systemBars()
                        ).bottom
                    }

                    view.setPadding(
                        view.paddingLeft,
                        view.paddingTop,
                        view.paddingRight,
                        bottom
                    )

                }

                EdgeMode.TOP -> {
                    // Top padding takes only the status bar inset, and the other three sides keep
                    // their current padding.
                    val top = insets.getInsets(
                        WindowInsets.Type.statusBars()
                    ).top
                    view.setPadding(
                        view.paddingLeft,
                        top,
                        view.paddingRight,
                        view.paddingBottom
                    )
                }
            }
        }


        return insets
    }
}
