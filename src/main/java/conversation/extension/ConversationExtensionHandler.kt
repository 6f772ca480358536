/*
 * Serves as one callback type whose job is picked by id: 0 forwards a String to view.J0.d, 1 to 3
 * rebuild loading, header and retry-error renderings from view.J0.i, and any other id handles a
 * HeaderButton click. Branch 2 sets a new handler with id 4 as the header click action, so header
 * clicks come back into the last branch. Each branch casts p1 unchecked, so an argument of the
 * wrong type throws ClassCastException.
 */
package conversation.extension

import be.alvirel.mobileappclient.R
import loading.LoadingRendering
import loading.LoadingThemeState

import Xa.RenderingBuilder

import retryerror.RetryErrorRendering
import retryerror.RetryErrorState

import ok.HeaderButton
import ok.HeaderRendering
import ok.HeaderState

import zendesk.ui.android.conversation.conversationextension.ConversationExtensionView

class ConversationExtensionHandler(val view: ConversationExtensionView, val id: Int) : Function1<Any?, Any> {

    /**
     * Branch 0 and the last branch return Unit after their side effects, while branches 1 to 3
     * return a newly built rendering.
     */
    override fun invoke(p1: Any?): Any {
        val view = this.view
        when (id) {
            0 -> {
                val value = p1 as String
                view.J0.d.invoke(value)
                return Unit
            }
            1 -> {
                // Only the type is checked here. The incoming loading state is dropped and
                // replaced by indicatorColor from view.J0.i together with true.
                p1 as LoadingRendering
                val indicatorColor = view.J0.i.indicatorColor
                return LoadingRendering(LoadingThemeState(indicatorColor, true))
            }
            2 -> {
                val headerRendering = p1 as HeaderRendering
                val builder = RenderingBuilder()
                builder.onButtonClicked = headerRendering.onButtonClicked
                val state = headerRendering.state
                builder.state = state
                val extensionState = view.J0.i
                // borderColor is the one field kept from the incoming state. The colors, title and
                // back-button flag all come from view.J0.i.
                builder.state = HeaderState(
                    extensionState.backgroundColor,
                    extensionState.buttonBackgroundColor,
                    extensionState.iconColor,
                    state.borderColor,
                    extensionState.showBackButton,
                    extensionState.title,
                    extensionState.textColor
                )
                builder.onButtonClicked = ConversationExtensionHandler(view, 4)
                return HeaderRendering(builder)
            }
            3 -> {
                val retryErrorRendering = p1 as RetryErrorRendering
                val message = view.context.getString(R.string.zuia_conversation_extension_error_message)
                val builder = retryErrorRendering.toBuilder()
                // The result is unused: this cast only makes a builder state that is not a
                // RetryErrorState fail with ClassCastException.
                builder.state as RetryErrorState
                val textColor = view.J0.i.textColor
                val buttonText = view.context.getString(R.string.zuia_conversation_extension_retry)
                builder.state = RetryErrorState.create(view.J0.i.textColor, textColor, message, buttonText)
                builder.onButtonClicked = ConversationExtensionCallback(view)
                return RetryErrorRendering(builder)
            }
            else -> {
                val button = p1 as HeaderButton
                // Ordinal 0 calls view.J0.h and 1 calls view.J0.b. Any other ordinal throws
                // NoWhenBranchMatchedException.
                when (button.ordinal) {
                    0 -> view.J0.h.invoke()
                    1 -> view.J0.b.invoke()
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
        }
    }
}
