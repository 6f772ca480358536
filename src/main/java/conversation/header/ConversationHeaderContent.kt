/*
 * Draws parts of a conversation header, picked by variant: 0 draws the header bar in the style
 * returned by ConversationHeaderView.d, 1 draws the option button, and any other value draws the
 * main header. The main header passes a new instance with variant 1 as its trailing content, so
 * the option button is drawn from inside it. Callbacks are kept across calls through composer.L
 * and composer.h0, and are rebuilt when composer.h(view) is true or the kept value equals k_2.a.
 */
package conversation.header

import app.background.ClientLoadRoutine
import app.helpers.JsonDateUtils
import U0.G_2
import U0.f_2
import U0.k_2
import U0.l_2
import e1.i_2
import app.shared.AppHelpers
import audio.AudioSessionFactory
import app.paging.CameraUtils
import callbacks.ViewCallback
import errors.ExhaustiveError
import app.backhandler.CaseValueFunction
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import r1.x_2
import zendesk.ui.android.conversation.header.ConversationHeaderView

/**
 * variant selects the branch of invoke, and every value other than 0 and 1 takes the main-header
 * branch.
 */
class ConversationHeaderContent(@JvmField val view: ConversationHeaderView, @JvmField val variant: Int) : Function2<l_2, Int, Unit> {
	override fun invoke(composer: l_2, changed: Int) {
		when (variant) {
			0 -> {
				// Recompose unless the composer reports that this group can be skipped.
				if ((changed and 3) != 2 || !(composer as G_2).A()) {
					when (ConversationHeaderView.d(view)) {
						HeaderStyleValues.ACTION_BUTTONS -> {
							composer as G_2
							composer.W(-2006953713)
							// Each brush takes its color from the matching field of m(view) and
							// falls back to v0 for background, back button and status bar, or to y
							// for title and description; for example, a null c gives a title brush
							// built from y.
							val backgroundBrush = x_2.b((ConversationHeaderView.m(view).a ?: view.v0).toInt())
							val backButtonBrush = x_2.b((ConversationHeaderView.m(view).b ?: view.v0).toInt())
							val titleBrush = x_2.b((ConversationHeaderView.m(view).c ?: view.y).toInt())
							val descriptionBrush = x_2.b((ConversationHeaderView.m(view).d ?: view.y).toInt())
							val statusBarBrush = x_2.b((ConversationHeaderView.m(view).e ?: view.v0).toInt())
							composer.W(5004770)
							val viewChanged = composer.h(view)
							var rememberedAction = composer.L()
							// A new view, or a kept value equal to k_2.a, gives a fresh
							// HeaderViewAction bound to that view; otherwise the earlier instance
							// is reused.
							if (viewChanged || rememberedAction == k_2.a) {
								rememberedAction = HeaderViewAction(view, 1)
								composer.h0(rememberedAction)
							}
							val onAction = rememberedAction as Function0<Unit>
							composer.p(false)
							composer.W(1849434622)
							var rememberedSecondaryAction = composer.L()
							// This check does not look at the view, so the same CaseValueFunction
							// instance is kept even when the view changes.
							if (rememberedSecondaryAction == k_2.a) {
								rememberedSecondaryAction = CaseValueFunction(1)
								composer.h0(rememberedSecondaryAction)
							}
							val onSecondaryAction = rememberedSecondaryAction as Function0<Unit>
							composer.p(false)
							JsonDateUtils.headerBar(backgroundBrush, backButtonBrush, titleBrush, descriptionBrush, statusBarBrush, onAction, onSecondaryAction, CameraUtils.rememberModifier(composer), composer, 102432768)
							composer.p(false)
						}
						HeaderStyleValues.OPTION_MENU -> {
							composer as G_2
							composer.W(1459241821)
							val optionMenuItems = ConversationHeaderView.q(view)
							val menuBackgroundColor = ConversationHeaderView.r(view)
							val menuItemColor = ConversationHeaderView.p(view)
							val menuTitleColor = ConversationHeaderView.o(view)
							val menuIconColor = ConversationHeaderView.n(view)
							composer.W(5004770)
							val viewChanged = composer.h(view)
							var rememberedCallback = composer.L()
							if (viewChanged || rememberedCallback == k_2.a) {
								rememberedCallback = ViewCallback(14, view)
								composer.h0(rememberedCallback)
							}
							val onItemClick = rememberedCallback as Function1<*, *>
							composer.p(false)
							io.sentry.config.a_2.a(optionMenuItems, menuBackgroundColor, menuItemColor, menuTitleColor, menuIconColor, onItemClick, CameraUtils.rememberModifier(composer), composer, 0)
							composer.p(false)
						}
						else -> {
							composer as G_2
							composer.W(1459239650)
							composer.p(false)
							// Any other style throws ExhaustiveError after the p(false) call, so a
							// new header style needs its own branch here.
							throw ExhaustiveError(16)
						}
					}
				} else {
					(composer as G_2).R()
				}
				return Unit
			}
			
			1 -> {
				if ((changed and 3) != 2 || !(composer as G_2).A()) {
					// With no option menu items, t(view, false) is called and no button is drawn.
					if (ConversationHeaderView.q(view).isEmpty()) {
						ConversationHeaderView.t(view, false)
					} else {
						val buttonColor = ConversationHeaderView.i(view)
						composer as G_2
						composer.W(5004770)
						val viewChanged = composer.h(view)
						var rememberedAction = composer.L()
						if (viewChanged || rememberedAction == k_2.a) {
							rememberedAction = HeaderViewAction(view, 2)
							composer.h0(rememberedAction)
						}
						val onButtonClick = rememberedAction as Function0<Unit>
						composer.p(false)
						AudioSessionFactory.optionButton(buttonColor, onButtonClick, null, null, null, composer, 0)
					}
				} else {
					(composer as G_2).R()
				}
				return Unit
			}
			
			else -> {
				// Q0 is read before the skip check, and its value is read twice below: once to
				// decide whether view.c runs and once to pass to f_2.f.
				val isCollapsed = view.Q0
				if ((changed and 3) != 2 || !(composer as G_2).A()) {
					val title = ConversationHeaderView.k(view)
					val titleColor = ConversationHeaderView.l(view)
					val backgroundColor = ConversationHeaderView.g(view)
					val backButtonColor = ConversationHeaderView.h(view)
					val onBackClick = view.T0
					val description = ConversationHeaderView.e(view)
					// Missing content descriptions are passed as empty strings rather than null.
					val backButtonContentDescription = ConversationHeaderView.j(view) ?: ""
					val imageContentDescription = ConversationHeaderView.f(view) ?: ""
					// The trailing content is variant 1 of this class, so the option button is
					// drawn inside this header.
					AppHelpers.header(title, titleColor, backgroundColor, backButtonColor, onBackClick, null, description, backButtonContentDescription, imageContentDescription, i_2.d(-296840579, ConversationHeaderContent(view, 1), composer), composer, 805306368)
					composer as G_2
					composer.W(-1810670260)
					if (isCollapsed.getValue() as Boolean) {
						view.c(composer, 0)
					}
					composer.p(false)
					val collapsed = isCollapsed.getValue() as Boolean
					composer.W(5004770)
					val viewChanged = composer.h(view)
					var rememberedEffect = composer.L()
					if (viewChanged || rememberedEffect == k_2.a) {
						rememberedEffect = ClientLoadRoutine(view, null, 17)
						composer.h0(rememberedEffect)
					}
					val collapseEffect = rememberedEffect as Function2<*, *, *>
					composer.p(false)
					// The kept ClientLoadRoutine goes to f_2.f with the current collapsed value
					// and is rebuilt under the same view check as the callbacks.
					f_2.f(composer, collapsed, collapseEffect)
				} else {
					(composer as G_2).R()
				}
				return Unit
			}
		}
	}
}
