/*
 * Turns a carousel message into the CarouselState that the carousel view renders, acting as a
 * state-update function that ignores the incoming state and builds a fresh one. The layout numbers
 * given to the constructor go straight into a CarouselConfig. Each card's actions become carousel
 * action types that all report to the same click listener, and the item's avatar URL, when
 * present, becomes an image source.
 */
package app.conversation.view

import android.net.Uri
import android.view.ViewGroup
import android.widget.LinearLayout
import app.chat.CarouselContainer
import app.conversation.model.Carousel
import app.conversation.model.CarouselCard
import app.conversation.model.MessageAction
import app.conversation.model.PostbackAction
import app.conversation.model.UrlAction
import app.conversation.model.WebViewContent
import messaging.ActionSource
import messaging.ContentSize
import messaging.Position
import image.ImageScaleType
import image.ImageSource
import carousel.CardState
import carousel.CarouselAction
import carousel.CarouselConfig
import carousel.CarouselState
import carousel.FallbackAction
import carousel.LinkAction
import carousel.PostbackButton
import carousel.WebViewAction

class ConversationStateMapper(
    private val item: CarouselContainer,
    private val position: Int,
    private val groupStart: Int,
    private val groupEnd: Int,
    private val messageCount: Int,
    private val cellPadding: Int,
    private val avatarSize: Int,
    private val textPadding: Int,
    private val bubbleWidth: Int,
    private val bubbleHeight: Int,
    private val bottomPadding: Int,
    private val topPadding: Int,
    holder: AvatarMessageViewHolder,
    layout: LinearLayout,
    private val conversationState: Carousel,
    private val clickListener: (CarouselAction) -> Unit
) : Function1<CarouselState, CarouselState> {

    /**
     * Only its context is read, to resolve the localized link label.
     */
    private val container: ViewGroup = layout

    override fun invoke(state: CarouselState): CarouselState {
        // The boolean argument is true when the item ends its group or stands alone (GROUP_BOTTOM
        // or STANDALONE); any other position gives false.
        val carouselConfig = CarouselConfig(
            position,
            groupStart,
            groupEnd,
            messageCount,
            cellPadding,
            avatarSize,
            textPadding,
            bubbleWidth,
            bubbleHeight,
            item.position == Position.GROUP_BOTTOM || item.position == Position.STANDALONE,
            bottomPadding,
            topPadding
        )
        val context = container.context
        // One label serves every fallback action and is fetched once per call rather than once per
        // card.
        val linkText = context.getString(R.string.zuia_carousel_link_label)
        val cards: List<CarouselCard> = conversationState.items
        // This raw source value is parsed into an ActionSource separately for each link and web
        // view action.
        val sourceValue: String = conversationState.sourceType.value
        val mappedCardsList = mutableListOf<CardState>()
        for (card in cards) {
            val actionList: List<MessageAction> = card.actions
            val carouselActionList = mutableListOf<CarouselAction>()
            for (action in actionList) {
                // Each action is mapped by its runtime type, and the order of actions within a
                // card is kept.
                carouselActionList.add(when (action) {
                    is UrlAction -> {
                        val source = ActionSource.parse(sourceValue)
                        LinkAction(action.id, action.text, clickListener, action.uri, source)
                    }
                    is PostbackAction -> {
                        PostbackButton(action.id, action.text, clickListener, action.isDefault)
                    }
                    is WebViewContent -> {
                        val source = ActionSource.parse(sourceValue)
                        // The web view size is looked up in ContentSize by the size's name.
                        val contentSize = ContentSize.valueOf(action.size.name)
                        WebViewAction(action.id, action.text, clickListener, action.uri, contentSize, source)
                    }
                    else -> {
                        // Action types not matched above become a fallback that carries their type
                        // name and the link label, with the flag set to false.
                        FallbackAction(action.typeName, linkText, clickListener, false)
                    }
                })
            }
            mappedCardsList.add(CardState(card.id, card.title, card.text, card.uri, carouselActionList))
        }
        val avatarUrl = item.avatarUrl
        // Without an avatar URL the state has no image source; otherwise the URL is parsed into a
        // Uri with no scaling.
        val imageSource = if (avatarUrl != null) {
            val placeholder = avatarSize
            val scaleType = ImageScaleType.NONE
            val uri = Uri.parse(avatarUrl)
            ImageSource(uri = uri, placeholder = placeholder, scaleType = scaleType)
        } else {
            null
        }
        return CarouselState(mappedCardsList, imageSource, carouselConfig)
    }
}
