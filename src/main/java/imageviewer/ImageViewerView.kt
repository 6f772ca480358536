package imageviewer

import C7.m_2
import P5.b
import P5.d_2
import R5.e_2
import R5.i_2
import T5.a_2
import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView
import app.action.HeaderRenderingUpdate
import app.chat.ui.ComposeChatUtils
import image.ImageLoaderFactory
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
    Renderer<ViewState> {

    private val header: ConversationHeaderView

    private val imageView: ImageView

    private var state = ViewState()

    private var pendingRequest: e_2? = null

    private val headerAction = HeaderRenderingUpdate(2, this)

    init {
        activity.theme.applyStyle(2131952666, false)
        inflate(activity, 2131558596, this)

        header = findViewById(R.id.image_viewer_activity_header)
        imageView = findViewById(R.id.image_viewer_activity_media)

        // One render pass with the default state, so insets and header are applied before any
        // caller updates.
        updateState { ViewState() }
    }

    override fun updateState(viewStateTransformer: Function1<ViewState, ViewState>) {
        state = viewStateTransformer(state)
        ComposeChatUtils.setInsetListeners(this, InsetType.BOTTOM, InsetType.HORIZONTAL)
        header.updateState(headerAction)
        // With a null uri nothing is loaded and the image view keeps its previous content.
        state.viewerState.uri?.let {
            val imageLoader = ImageLoaderFactory.getImageLoader(context)
            // We may have the bitmap cached from a request which has requested it previously
            val memoryCache = imageLoader.c.value as d_2?
            val bitmap = if (memoryCache != null) {
                // The request below sets this same key, so a bitmap stored by an earlier request
                // for this uri is found here.
                val key = b(it)
                (memoryCache.a.c(key) ?: memoryCache.b.c(key))?.a
            } else {
                null
            }
            // A cached bitmap is shown immediately, without starting a request.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            } else {
                val request = i_2(context)
                request.c = it
                request.f = b(it)
                request.d = a_2(imageView)
                request.x = null
                request.y = null
                request.z = null

                // The Authorization header is added only when a token is present.
                state.viewerState.authorizationToken?.let { token ->
                    val headers = m_2(1)
                    request.k = headers
                    headers.c("Authorization", token)
                }

                // Held so the load can be disposed when the view leaves the window.
                pendingRequest = imageLoader.b(request.a())
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingRequest?.dispose()
    }

}
