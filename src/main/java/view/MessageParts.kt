/*
 * Builds the views for one message's content into a LinearLayout the caller supplies, choosing
 * cells by the content's class. The cells are a text cell, an image with an optional caption, a
 * file line, a horizontal carousel of cards, one text cell listing a form's answers, or a line
 * saying the content can't be shown. Colours are picked once per instance from the theme and
 * direction. Every tap, link or selection goes to the callbacks given to the constructor. The
 * companion functions bind the same row's avatar and receipt.
 */
package view

import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.MessageReceipt
import app.chat.MessagingTheme
import app.conversation.model.Carousel
import app.conversation.model.CarouselItem
import app.conversation.model.Email
import app.conversation.model.File2
import app.conversation.model.FormResponseContent
import app.conversation.model.ImageMessage
import app.conversation.model.MessageAction
import app.conversation.model.MessageContent
import app.conversation.model.MessageStatus
import app.conversation.model.PostbackAction
import app.conversation.model.Select
import app.conversation.model.SourceType
import app.conversation.model.Text
import app.conversation.model.TextMessage
import app.conversation.model.UrlAction
import app.conversation.model.WebViewSize
import app.functions.TextCellRendering
import app.functions.TextCellRenderingBuilder
import app.conversation.view.ReceiptRenderer
import app.style.Direction
import app.style.Position
import be.alvirel.mobileappclient.R
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.receipt.MessageReceiptView
import zendesk.ui.android.conversation.textcell.TextCellView

/**
 * The cells of one message in the log's bubble, by its content: a text cell (with its postback and link
 * buttons), an image, a file, a carousel of cards, a form's answers, or a line saying the message can't be shown.
 * Outbound messages take the theme's message colours, inbound ones its inbound colours.
 */
internal class MessageParts(
    private val theme: MessagingTheme,
    private val direction: Direction,
    private val onPostback: (String, String) -> Unit,
    private val onUri: (String) -> Unit,
    private val onFile: (String) -> Unit,
    private val onCopyText: (String) -> Unit,
    private val onClick: () -> Unit,
    private val onWebView: (String, WebViewSize, SourceType) -> Unit = { _, _, _ -> },
) {
    // Outbound bubbles take the message colour with the on-message text colour. Inbound bubbles
    // take the inbound message colour with the business on-colour for text. These two colours
    // serve the text, image and file cells.
    private val outbound = direction == Direction.OUTBOUND
    private val bubbleColor = if (outbound) theme.messageColor else theme.inboundMessageColor
    private val textColor = if (outbound) theme.onMessageColor else theme.onBusinessMessageColor

    // Appends cells and never clears the container, so callers empty it first. A form response
    // becomes one cell of label-answer lines: for example, a text field Size answered Large and a
    // select Colour at index 1 of Red, Blue give "Size: Large" and "Colour: Blue".
    fun addParts(container: LinearLayout, content: MessageContent) {
        when (content) {
            is TextMessage -> {
                container.addView(textCell(container, content.text))
                addActions(container, content.actions)
            }
            is ImageMessage -> {
                container.addView(imageCell(container, content.mediaUrl, content.altText))
                // The caption cell is added only for non-empty text, but the image's actions are
                // added either way.
                if (content.text.isNotEmpty()) container.addView(textCell(container, content.text))
                addActions(container, content.actions)
            }
            is File2 -> container.addView(fileCell(container, content))
            is Carousel -> container.addView(carouselCell(container, content.items))
            is FormResponseContent -> container.addView(textCell(container, content.fields.joinToString("\n") {
                "${it.label}: ${answer(it)}"
            }))
            else -> container.addView(textCell(container, container.context.getString(R.string.zuia_message_unsupported)))
        }
    }

    fun textCell(parent: View, text: String): TextCellView = TextCellView(parent.context).apply {
        id = R.id.zuia_message_text_cell
        // Copies the cell's current state and overrides just the text and both colours, keeping
        // everything else that state holds.
        render {
            TextCellRenderingBuilder().let { builder ->
                builder.state = it.state.copy(messageText = text, textColor = textColor, backgroundColor = bubbleColor)
                // A tap runs onClick, which the delegates make do something only for failed
                // messages. A selection goes to onCopyText, and a link tap goes to onUri.
                builder.onClick = onClick
                builder.onSelect = onCopyText
                builder.onLinkClick = onUri
                TextCellRendering(builder)
            }
        }
    }

    private fun imageCell(parent: View, url: String, description: String?): ImageView = ImageView(parent.context).apply {
        id = R.id.zuia_message_image_cell
        contentDescription = description ?: context.getString(R.string.zuia_message_image)
        setBackgroundColor(bubbleColor)
        val size = resources.getDimensionPixelSize(R.dimen.zuia_message_image_size)
        layoutParams = LinearLayout.LayoutParams(size, size)
        // A tap on the image sends its URL to onUri, not to onFile.
        setOnClickListener { onUri(url) }
        // Coil's singleton loader fetches the URL and sets the result on this view when it
        // arrives, so the cell is returned before the image has loaded.
        SingletonImageLoader.get(context).enqueue(ImageRequest.Builder(context).data(url).target(ImageViewTarget(this)).build())
    }

    private fun fileCell(parent: View, file: File2): TextView = TextView(parent.context).apply {
        id = R.id.zuia_message_file_cell
        // Uses the file's text, or its alt text when the text is empty, followed by the size as
        // Android formats it. For example, 1536 bytes shows as 1.5 kB.
        text = context.getString(R.string.zuia_message_file, file.text.ifEmpty { file.altText },
            Formatter.formatShortFileSize(context, file.mediaSize))
        setTextColor(textColor)
        setBackgroundColor(bubbleColor)
        setOnClickListener { onFile(file.mediaUrl) }
    }

    private fun carouselCell(parent: View, items: List<CarouselItem>): HorizontalScrollView =
        HorizontalScrollView(parent.context).apply {
            id = R.id.zuia_message_carousel_cell
            val cards = LinearLayout(context)
            for (item in items) {
                // Cards use the theme's card colours, not the bubble colours chosen by direction.
                val card = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(theme.cardColor) }
                // The image is added only when the item has a media URL, and the item's title
                // describes it.
                item.mediaUrl?.let { card.addView(imageCell(card, it, item.title)) }
                card.addView(TextView(context).apply { text = item.title; setTextColor(theme.onCardColor) })
                addActions(card, item.actions)
                cards.addView(card)
            }
            addView(cards)
        }

    /** A button for each action: a postback is sent, a link opens its URL, a web view its URL in its size. */
    fun addActions(container: LinearLayout, actions: List<MessageAction>?) {
        // Null actions yield no buttons. An action of a type not matched below reaches continue,
        // and its button is never added.
        for (action in actions.orEmpty()) {
            val button = Button(container.context)
            button.setTextColor(theme.onActionColor)
            button.setBackgroundColor(theme.actionColor)
            when (action) {
                is PostbackAction -> {
                    button.text = action.text
                    button.setOnClickListener { onPostback(action.id, action.text) }
                }
                is app.conversation.model.WebView -> {
                    button.text = action.text
                    // A web view action with no URI ignores the tap.
                    button.setOnClickListener { action.uri?.let { onWebView(it, action.size, action.sourceType) } }
                }
                is app.conversation.model.Buy -> {
                    button.text = action.text
                    button.setOnClickListener { onUri(action.uri) }
                }
                is UrlAction -> {
                    button.text = action.text
                    button.setOnClickListener { onUri(action.uri) }
                }
                else -> continue
            }
            container.addView(button)
        }
    }

    // Select answers turn each chosen index into its option's label and join them with commas. An
    // index past the options is dropped, so indexes 0 and 5 over two options give only the first
    // label.
    private fun answer(field: app.conversation.model.ConversationEntry): String = when (field) {
        is Text -> field.text
        is Email -> field.email
        is Select -> field.select.mapNotNull { field.options.getOrNull(it)?.label }.joinToString()
    }

    companion object {
        /** The author's avatar beside an inbound message; none beside the user's own. */
        fun bindAvatar(view: AvatarImageView, theme: MessagingTheme, avatarUrl: String?) {
            // INVISIBLE keeps the avatar's space, so rows keep the avatar's width whether or not
            // one is shown.
            view.visibility = if (avatarUrl == null) View.INVISIBLE else View.VISIBLE
            if (avatarUrl != null) view.render { it.copy(uri = android.net.Uri.parse(avatarUrl), backgroundColor = theme.iconColor) }
        }

        /** The receipt the log's item carries, styled by its message's direction and status, under a group's last message. */
        fun bindReceipt(
            view: MessageReceiptView,
            theme: MessagingTheme,
            receipt: MessageReceipt?,
            status: MessageStatus,
            direction: Direction,
            position: Position,
        ) {
            // With no receipt, the view is GONE and takes no space in the row.
            view.visibility = if (receipt == null) View.GONE else View.VISIBLE
            if (receipt != null) {
                // GROUP_BOTTOM and STANDALONE count as the last of a group; any other position
                // passes false to the renderer.
                val lastInGroup = position == Position.GROUP_BOTTOM || position == Position.STANDALONE
                view.render(ReceiptRenderer(theme, receipt, lastInGroup, direction, status, false))
            }
        }
    }
}
