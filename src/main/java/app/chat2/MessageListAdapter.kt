/*
 * Shows the chat log in a RecyclerView by handing each row to one of nine item delegates, kept in
 * a sparse array keyed by view type. The delegates start with defaults from MessagingState and
 * AttachmentResolver and get their view types once, at construction. Later, handOn rewires them
 * with the log's callbacks and theme. getItemViewType asks the delegates which one accepts an
 * item, onCreateViewHolder looks that delegate up again by the returned key, and binding goes
 * through the delegates manager with currentList.
 */
package app.chat2

import adapter.FallbackViewHolder
import adapter.ItemDelegate
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import app.chat.ChatItem
import app.chat.MessagingTheme
import app.messaging.state.MessageLogRendering
import conversation.AttachmentResolver
import delegation.AdapterDelegatesManager
import sparse.IntSparseArray
import state.MessagingState
import view.CarouselDelegate
import app.conversation.view.ConversationDelegate
import view.DelegateConfig
import view.ListItemDelegate
import view.ViewTypeDelegate

internal class MessageListAdapter :
    ListAdapter<ChatItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * This is registered as a delegate and also supplies the theme that the text, typing, file and
     * quick-reply initializers copy. It is declared first so that its theme is already set when
     * they read it.
     */
    private val delegateConfig = DelegateConfig().apply {
        imageLoader = MessagingState.imageLoader
        attachmentResolver = AttachmentResolver.attachment
        attachmentSizeResolver = AttachmentResolver.attachmentSize
        theme = MessagingTheme.DEFAULT
        timeFormatter = MessagingState.timeFormatter
        context = MessagingState.context
    }

    private val textDelegate = ConversationDelegate(0).apply {
        payload = delegateConfig.theme
    }

    private val linkDelegate = ConversationDelegate(2)

    private val fileDelegate = ViewTypeDelegate(1).apply {
        resolver = MessagingState.fileResolver
        theme = delegateConfig.theme
    }

    private val typingDelegate = ConversationDelegate(1).apply {
        payload = delegateConfig.theme
    }

    private val carouselDelegate = CarouselDelegate().apply {
        imageLoader = MessagingState.imageLoader
        attachmentResolver = AttachmentResolver.attachment
        carouselResolver = MessagingState.carouselResolver
        theme = MessagingTheme.DEFAULT
    }

    private val postbackDelegate = ListItemDelegate(1).apply {
        attachmentResolver = AttachmentResolver.attachment
        attachmentSizeResolver = AttachmentResolver.attachmentSize
        theme = MessagingTheme.DEFAULT
        context = MessagingState.context
        imageLoader = MessagingState.imageLoader
    }

    private val quickReplyDelegate = ListItemDelegate(0).apply {
        context = MessagingState.quickReplyContext
        imageLoader = MessagingState.quickReplyOptions
        attachmentResolver = MessagingState.quickReplySelection
        attachmentSizeResolver = HashMap<Any?, Any?>()
        theme = delegateConfig.theme
    }

    private val locationDelegate = ViewTypeDelegate(0).apply {
        resolver = MessagingState.mapResolver
        theme = MessagingTheme.DEFAULT
    }

    /**
     * The array starts empty, so the first delegate gets key size() = 0, the second gets 1, and so
     * on, which gives keys 0 to 8 in registeredDelegates order. The while loop only steps past a
     * key that is already taken.
     */
    private val delegatesManager = AdapterDelegatesManager(12).apply {
        delegates = IntSparseArray(0)
        val registeredDelegates = arrayOf<ItemDelegate>(
            quickReplyDelegate,
            carouselDelegate,
            delegateConfig,
            textDelegate,
            typingDelegate,
            linkDelegate,
            fileDelegate,
            postbackDelegate,
            locationDelegate
        )
        for (delegate in registeredDelegates) {
            val sparseArray = delegates as IntSparseArray
            // Each delegate takes the first free view type starting at the current count.
            var viewType = sparseArray.size()
            while (sparseArray.get(viewType) != null) {
                viewType++
            }
            sparseArray.put(viewType, delegate)
        }
    }

    /**
     * Scans in the sparse array's index order and returns the key of the first delegate whose
     * isForViewType accepts the item, so when several delegates accept it, the earlier entry wins.
     */
    override fun getItemViewType(position: Int): Int {
        val items = currentList
        val sparseArray = delegatesManager.delegates as IntSparseArray
        val count = sparseArray.size()
        for (index in 0 until count) {
            val delegate = sparseArray.valueAt(index) as ItemDelegate?
            if (delegate != null && delegate.isForViewType(items[position], items)) {
                return sparseArray.keyAt(index)
            }
        }
        // No delegate is stored under -1, so onCreateViewHolder turns this into a
        // FallbackViewHolder.
        Log.w("MessageListAdapter", "No delegate for ${items[position]}")
        // No delegate accepted the item.
        return -1
    }

    /** Hands the log's callbacks and theme on to the delegates whose rows call them (see each delegate's slots). */
    fun handOn(rendering: MessageLogRendering) {
        // Only fields change; the delegate objects stay the instances held in delegatesManager, so
        // the view types stay as they are. Every delegate given a theme at construction gets the
        // log's theme here, while linkDelegate's payload gets onRetryLoadMoreClicked.
        val theme = rendering.state.messagingTheme
        delegateConfig.imageLoader = rendering.onSendPostbackMessage
        delegateConfig.attachmentResolver = rendering.uriHandler
        delegateConfig.attachmentSizeResolver = rendering.onFileAttachmentClicked
        delegateConfig.timeFormatter = rendering.onCopyText
        delegateConfig.context = rendering.onFailedMessageClicked
        delegateConfig.webViewResolver = rendering.webViewUriHandler
        delegateConfig.theme = theme
        textDelegate.payload = theme
        typingDelegate.payload = theme
        linkDelegate.payload = rendering.onRetryLoadMoreClicked
        fileDelegate.resolver = rendering.onFileAttachmentClicked
        fileDelegate.theme = theme
        carouselDelegate.imageLoader = rendering.onSendPostbackMessage
        carouselDelegate.attachmentResolver = rendering.uriHandler
        carouselDelegate.carouselResolver = rendering.onSendPostbackMessage
        carouselDelegate.webViewResolver = rendering.webViewUriHandler
        carouselDelegate.theme = theme
        postbackDelegate.imageLoader = rendering.onSendPostbackMessage
        postbackDelegate.attachmentResolver = rendering.uriHandler
        postbackDelegate.attachmentSizeResolver = rendering.onFileAttachmentClicked
        postbackDelegate.context = rendering.onFailedMessageClicked
        postbackDelegate.webViewResolver = rendering.webViewUriHandler
        postbackDelegate.theme = theme
        quickReplyDelegate.context = rendering.onReplyActionSelected
        quickReplyDelegate.theme = theme
        locationDelegate.resolver = rendering.onFormCompleted
        locationDelegate.theme = theme
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The full bind passes null payloads, and the overload below forwards the payloads that
        // RecyclerView collected for a partial rebind. Both read currentList, so positions match
        // the list the differ last applied.
        delegatesManager.onBindViewHolder(currentList, position, holder, null)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        delegatesManager.onBindViewHolder(currentList, position, holder, payloads)
    }

    /**
     * Uses the same sparse array that getItemViewType searched, so a view type leads back to the
     * delegate that claimed the item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ((delegatesManager.delegates as IntSparseArray).get(viewType) as ItemDelegate?)?.onCreateViewHolder(parent)
            ?: FallbackViewHolder(parent)

    companion object {
        // MessageDiffCallback has no fields, so every adapter shares this one instance.
        val DIFF_CALLBACK = MessageDiffCallback()
    }
}
