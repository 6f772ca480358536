/*
 * Shows one image under a conversation header, driven by a rendering that callers change only
 * through updateState. Each update swaps in the transformer's result, resets the inset listeners
 * and refreshes the header. When the nested state has a URI, it then shows a bitmap from the image
 * loader's memory cache, or else enqueues a load into the image view, adding an authorization
 * header if a token is set. The latest load is kept so that a cache hit or detaching from the
 * window can dispose it.
 */
package imageviewer

import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.memory.MemoryCache
import coil3.request.Disposable
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import coil3.toBitmap
import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView
import app.action.HeaderRenderingUpdate
import app.chat.ui.ComposeChatUtils
import be.alvirel.mobileappclient.R
import coil3.SingletonImageLoader
import insets.InsetType
import rendering.Renderer
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity
import zendesk.ui.android.conversation.header.ConversationHeaderView

/**
 * View displaying a [ViewState] for the image viewer toolbar and image.
 */
@SuppressLint("ViewConstructor")
internal class ImageViewerView(
    activity: ImageViewerActivity
) : FrameLayout(activity, null, 0, 0),
    Renderer<ImageViewerRendering> {

    private val header: ConversationHeaderView

    private val imageView: ImageView

    var state = ImageViewerRendering()
        private set

    /**
     * Last load handed to the image loader; it stays null until the first cache miss and is not
     * cleared after dispose.
     */
    private var pendingRequest: Disposable? = null

    private val headerAction = HeaderRenderingUpdate(2, this)

    init {
        activity.theme.applyStyle(R.style.ThemeOverlay_ImageViewer, false)
        inflate(activity, R.layout.zma_view_image_viewer, this)

        header = findViewById(R.id.image_viewer_activity_header)
        imageView = findViewById(R.id.image_viewer_activity_media)

        // Runs once at construction, applying the default rendering to the header and insets
        // before any caller update.
        updateState { ImageViewerRendering() }
    }

    override fun updateState(viewStateTransformer: Function1<ImageViewerRendering, ImageViewerRendering>) {
        state = viewStateTransformer(state)
        ComposeChatUtils.setInsetListeners(this, InsetType.BOTTOM, InsetType.HORIZONTAL)
        header.updateState(headerAction)
        state.state.uri?.let {
            val imageLoader = SingletonImageLoader.get(context)
            // We may have the bitmap cached from a request which has requested it previously
            val memoryCache: MemoryCache? = imageLoader.memoryCache
            val bitmap = if (memoryCache != null) {
                val key = MemoryCache.Key(it)
                // The memory cache looks in its strong references, then its weak ones.
                memoryCache[key]?.image?.toBitmap()
            } else {
                null
            }
            if (bitmap != null) {
                // Cancels an earlier load so that it cannot finish later and replace this cached
                // bitmap in the view.
                pendingRequest?.dispose()
                imageView.setImageBitmap(bitmap)
            } else {
                val request = ImageRequest.Builder(context)
                request.data(it)
                // Stores the result under the same URI key that is looked up above, so the next
                // update for this URI hits the cache.
                request.memoryCacheKey(MemoryCache.Key(it))
                // Setting the target also clears the lifecycle, size and scale resolved for an earlier one.
                request.target(ImageViewTarget(imageView))

                // The token is sent as the raw Authorization header value, with no scheme prefix
                // added here.
                state.state.authorizationToken?.let { token ->
                    val headers = NetworkHeaders.Builder()
                    headers.add("Authorization", token)
                    request.httpHeaders(headers.build())
                }

                pendingRequest = imageLoader.enqueue(request.build())
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingRequest?.dispose()
    }

}
