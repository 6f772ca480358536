package zendesk.ui.android.conversation.avatar

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

/** An author's avatar: the image at [uri] (loaded when set) on the [backgroundColor]. */
data class AvatarState(val uri: Uri? = null, @ColorInt val backgroundColor: Int? = null)

/** A message author's avatar beside the message log's rows. */
class AvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var state = AvatarState()
        private set

    fun render(update: (AvatarState) -> AvatarState) {
        val previous = state
        state = update(state)
        state.backgroundColor?.let { setBackgroundColor(it) }
        if (state.uri != null && state.uri != previous.uri) {
            SingletonImageLoader.get(context).enqueue(
                ImageRequest.Builder(context).data(state.uri.toString()).target(ImageViewTarget(this)).build()
            )
        }
    }
}
