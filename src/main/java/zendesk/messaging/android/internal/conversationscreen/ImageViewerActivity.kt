package zendesk.messaging.android.internal.conversationscreen

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.chat2.observeImageViewerLifecycle
import app.messaging.setup.ZendeskStateHolder
import chat.session.ChatRequestHandler
import colors.ColorPalette
import conversation.MessagingController
import imageviewer.ImageViewerView
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.MessagingSettings

/**
 * Shows an image of a conversation full screen, under a header; the image's address, whether it is a private
 * attachment and the channel's credentials come in the intent (ImageViewerIntentBuilder and ImageViewerIntentArgs).
 * A private attachment is fetched with the signed-in user's Authorization.
 */
class ImageViewerActivity : ComponentActivity() {

    internal val imageViewerViewModel: ImageViewerViewModel by viewModels()

    /** Whether [prepareViewer] found signed-in messaging for the viewer. */
    var isViewerPrepared = false
        private set

    /** The channel's settings and the host's colours the viewer's theme is made of (set by [prepareViewer]). */
    internal lateinit var messagingSettings: MessagingSettings
    internal lateinit var userLightColors: ColorPalette
    internal lateinit var userDarkColors: ColorPalette

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ImageViewerView(this)
        setContentView(view)
        lifecycleScope.launch { observeImageViewerLifecycle(view) }
    }

    /**
     * Takes the signed-in user's Authorization from initialised messaging into the viewer's state, and the settings
     * and colours of its theme from the messaging feature; without initialised messaging or a signed-in user the
     * viewer closes.
     */
    internal suspend fun prepareViewer() {
        val user = ZendeskStateHolder.messaging?.conversationKit?.getUser()
        val component = (ZendeskStateHolder.feature as? MessagingController)?.component
        if (user == null || component == null) {
            finish()
            return
        }
        messagingSettings = component.messagingSettings
        userLightColors = component.userLightColors
        userDarkColors = component.userDarkColors
        val token = ChatRequestHandler.authorization(user.id, user.authenticationType)
        imageViewerViewModel.mutableState.update { it.copy(authorizationToken = token) }
        isViewerPrepared = true
    }

    internal fun handleAction(action: ImageViewerAction, view: ImageViewerView) {
        when (action) {
            ImageViewerAction.Close -> finish()
        }
    }

    /** The header's back button (its rendering's back listener) closes the viewer through the view model. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        imageViewerViewModel.close()
    }
}
