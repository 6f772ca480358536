/*
 * Adapts renderings for the conversation screen. invoke casts the incoming model according to kind
 * and rebuilds its state from context resources and the state reached through
 * conversationScreenView. It then replaces the callbacks with the screen's handlers and returns a
 * new rendering. Because each call reads the current screen state, every returned rendering
 * matches the state at the moment it was built.
 */
package app.chat2

import android.content.Context
import android.text.Html
import be.alvirel.mobileappclient.R
import bottomsheet.BottomSheetRendering
import app.ui.sheet.BottomSheetState
import builders.RenderingBuilder
import buttonbanner.ButtonBannerRendering
import buttonbanner.ButtonBannerState
import buttonbanner.ButtonBannerType
import retryerror.RetryErrorRendering
import retryerror.RetryErrorState
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView

// Applies the conversation screen's texts, colours and callbacks to a rendering;
// kind 0 handles bottom sheets, 1 retry errors and any other value button banners
internal class ConversationScreenRenderer : (Any?) -> Any? {
  val kind: Int
  val mContext: Context
  val conversationScreenView: ConversationScreenView

  /**
   * This constructor always selects kind 1, the retry-error path.
   */
  constructor(mContext: Context, conversationScreenView: ConversationScreenView) {
    kind = 1
    this.mContext = mContext
    this.conversationScreenView = conversationScreenView
  }

  constructor(conversationScreenView: ConversationScreenView, mContext: Context, kind: Int) {
    this.kind = kind
    this.conversationScreenView = conversationScreenView
    this.mContext = mContext
  }

  override fun invoke(model: Any?): Any? {
    when (kind) {
      0 -> {
        // The cast throws if the model does not match the kind given at construction.
        val bottomSheetRendering = model as BottomSheetRendering
        val builder = RenderingBuilder(16)
        // The callbacks copied from the incoming rendering are overwritten two lines later by the
        // screen's handlers, so only the screen's handlers take effect.
        builder.onBottomSheetActionClicked = bottomSheetRendering.onBottomSheetActionClicked
        builder.onBottomSheetDismissed = bottomSheetRendering.onBottomSheetDismissed
        builder.state = bottomSheetRendering.state
        builder.onBottomSheetActionClicked = conversationScreenView.x.onBottomSheetActionClicked
        builder.onBottomSheetDismissed = conversationScreenView.x.onBottomSheetDismissed
        val state = builder.state as BottomSheetState
        // The texts and colours are looked up by raw resource ids instead of R references.
        val messageText = mContext.getString(2131886749)
        val actionText = mContext.getString(2131886835)
        val messageTextColor = mContext.getColor(2131100801)
        val actionTextColor = mContext.getColor(2131100802)
        val backgroundColor = mContext.getColor(2131100800)
        // copy takes positional arguments here, so the order must match BottomSheetState's
        // parameter order.
        builder.state =
            state.copy(
                messageText,
                actionText,
                conversationScreenView.x.state.bottomSheetVisible,
                messageTextColor,
                actionTextColor,
                backgroundColor,
            )
        return BottomSheetRendering(builder)
      }
      1 -> {
        val retryErrorRendering = model as RetryErrorRendering
        val message = mContext.getString(R.string.zuia_conversation_load_error)
        // Starting from the incoming builder keeps every field that is not set below.
        val builder = retryErrorRendering.toBuilder()
        val state = builder.state as RetryErrorState
        val textColor = conversationScreenView.x.state.colorTheme.textColor
        val buttonText = mContext.getString(R.string.zuia_label_tap_to_retry)
        // Both of the first two positional arguments receive the theme's text colour.
        builder.state =
            state.copy(
                conversationScreenView.x.state.colorTheme.textColor,
                textColor,
                message,
                buttonText,
            )
        builder.onRetryClicked = { conversationScreenView.x.onRetryClicked() }
        return RetryErrorRendering(builder)
      }
      else -> {
        val buttonBannerRendering = model as ButtonBannerRendering
        // The screen title is wrapped in bold tags before it is inserted into the banner string,
        // and compact HTML parsing then turns those tags into styled text.
        val headerContent =
            mContext.getString(
                R.string.zuia_messagingsdk_label_failed_message_banner,
                "<b>${conversationScreenView.x.state.title}</b>",
            )
        val failedMessageBannerContent = Html.fromHtml(headerContent, Html.FROM_HTML_MODE_COMPACT)
        val builder = buttonBannerRendering.toBuilder()
        val state = builder.Y as ButtonBannerState
        val screenState = conversationScreenView.x.state
        val failedBannerVisible = screenState.failedBannerVisible
        val colorTheme = screenState.colorTheme
        val dangerColor = colorTheme.dangerColor
        val onDangerColor = colorTheme.onDangerColor
        // Visibility and clickability both follow failedBannerVisible, so a hidden banner cannot
        // be clicked. Text and button colours use onDangerColor over the danger background.
        builder.Y =
            state.copy(
                bannerType = ButtonBannerType.FAILED_BANNER,
                isVisible = failedBannerVisible,
                textColor = onDangerColor,
                backgroundColor = dangerColor,
                buttonTextColor = onDangerColor,
                text = failedMessageBannerContent,
                isClickable = failedBannerVisible,
            )
        builder.X = { conversationScreenView.x.onFailedMessagesBannerClicked() }
        return ButtonBannerRendering(builder)
      }
    }
  }
}
