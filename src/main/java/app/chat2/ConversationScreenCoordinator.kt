/*
 * Coordinates the conversation screen: it keeps the renderer, the callbacks and helpers passed in
 * by the caller, and a set of callback objects built once in init, ten of which take this
 * coordinator as an argument. observeState starts the view model's initial component request in
 * its own coroutine, then collects the UI state flow and suspends until that collection ends.
 * openUri runs a URI action on the lifecycle scope. launchGallery and launchCameraCapture start
 * attachment pickers only when some installed activity can handle their intent.
 */
package app.chat2

import actions.ActionHandler
import android.content.Intent
import android.provider.MediaStore
import androidx.lifecycle.LifecycleCoroutineScope
import app.chat.dispatch.DispatchingCollector
import app.drawable.DispatchingFunction
import conversation.AttachmentIntents
import conversation.PickerLauncher
import conversation.UriHandler
import conversation.WebViewUriHandler
import kotlinx.coroutines.launch
import coroutine.marker.Marker
import rendering.ConversationScreenRenderer
import app.savedstate.ResultTransform
import settings.MessagingSettings

internal class ConversationScreenCoordinator(
    val conversationScreenRenderer: ConversationScreenRenderer,
    val onBackButtonClicked: Function1<MessagingFinishReason?, Unit>,
    val onDeniedPermissionActionClicked: Function0<Unit>,
    val onAttachMenuItemClicked: Function1<MenuItem?, Unit>,
    val uriHandler: UriHandler,
    val webViewUriHandler: WebViewUriHandler,
    val attachmentIntents: AttachmentIntents,
    val lifecycleScope: LifecycleCoroutineScope,
    val conversationScreenViewModel: ConversationViewModel,
    val telemetry: MessagingSettings,
    val onCopyTextAction: Function1<CopyTextData, Unit>,
    val permissionRequester: Marker,
    val attachmentIntentLauncher: PickerLauncher,
) {

    val graph: PagerGraph
    val bridgeCallback: com.facebook.react.bridge.a_2
    val bridgeAction: com.facebook.react.bridge.a_2
    val networkElementDispatcher: ResultTransform
    val bridgeHandler: com.facebook.react.bridge.a_2
    val resultTransform: ResultTransform
    val bridgeListener: com.facebook.react.bridge.a_2
    val chatRenderingFactory: SingleArgCallback
    val renderingCallback: SingleArgCallback
    val onAttachmentFileRequest: ConversationApi
    val conversationMediaCallback: com.facebook.react.bridge.a_2
    val conversationApiGallery: ConversationApi
    val shippingMethodEntryFactory: SingleArgCallback
    val galleryMediaCallback: PagerGraph
    val mediaUri: ConversationApi
    val conversationMediaCallbackLauncher: SingleArgCallback
    val frameRequester: ConversationApi

    /**
     * Each field is assigned once here, in this order, so the objects built with this receive a
     * partly constructed coordinator whose fields set further down are still null at that moment.
     */
    init {
        graph = PagerGraph(this, 0)
        bridgeCallback = com.facebook.react.bridge.a_2(19)
        bridgeAction = com.facebook.react.bridge.a_2(20)
        networkElementDispatcher = ResultTransform(24)
        bridgeHandler = com.facebook.react.bridge.a_2(16)
        resultTransform = ResultTransform(25)
        bridgeListener = com.facebook.react.bridge.a_2(17)
        chatRenderingFactory = SingleArgCallback(this, 0)
        renderingCallback = SingleArgCallback(this, 1)
        onAttachmentFileRequest = ConversationApi(this, 0)
        conversationMediaCallback = com.facebook.react.bridge.a_2(18)
        conversationApiGallery = ConversationApi(this, 1)
        shippingMethodEntryFactory = SingleArgCallback(this, 6)
        galleryMediaCallback = PagerGraph(this, 1)
        mediaUri = ConversationApi(this, 2)
        conversationMediaCallbackLauncher = SingleArgCallback(this, 7)
        frameRequester = ConversationApi(this, 3)
    }

    /**
     * This launches on the lifecycle scope and returns at once. The action gets the URI and the
     * failure callback, and the work is cancelled along with that scope.
     */
    fun openUri(uri: String, action: ActionHandler, onFailedToOpen: Function0<Unit>) {
        this.lifecycleScope.launch {
            action.handle(uri, onFailedToOpen)
        }
    }

    /**
     * The initial component request runs in a separate coroutine so it doesn't wait behind the
     * collect below, which suspends this function for as long as the state flow is being
     * collected.
     */
    suspend fun observeState(viewModel: ConversationViewModel) {
        this.lifecycleScope.launch {
            conversationScreenViewModel.makeInitialComponentRequest(viewModel)
        }
        viewModel.uiStateFlow.collect(DispatchingCollector(8, this, viewModel))
    }

    /**
     * If no activity resolves the gallery intent, nothing is launched and no result callback is
     * stored on the launcher.
     */
    fun launchGallery() {
        val intent = attachmentIntents.createGalleryIntent()
        val onGalleryResult = SingleArgCallback(this, 5)
        val launcher = attachmentIntentLauncher
        // Only launch when some activity can handle the intent
        if (intent.resolveActivity(launcher.context.packageManager) != null) {
            launcher.galleryLauncher.launch(intent)
            launcher.galleryResultCallback = onGalleryResult
        }
    }

    fun launchCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val onOpenCamera = SingleArgCallback(this, 4)
        val launcher = attachmentIntentLauncher
        // The camera launch is wrapped together with the launcher and the result callback, and it
        // is held back until the resolve check below passes.
        val openCamera = DispatchingFunction(15, launcher, onOpenCamera)
        // Only launch when some activity can handle the intent
        if (intent.resolveActivity(launcher.context.packageManager) != null) {
            openCamera.invoke()
        }
    }
}
