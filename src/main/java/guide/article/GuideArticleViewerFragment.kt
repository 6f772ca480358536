/*
 * Hosts the article viewer in a full-height, non-draggable bottom sheet and wires its callbacks to
 * a view model. onViewCreated registers the back callback and the rendering hook, then starts
 * ViewerSetupCoroutine. That coroutine calls initViewModel to read the credentials argument,
 * initialize messaging and fill the lateinit settings, colors, baseUrl and viewModel. Those fields
 * may only be read after viewModelReady turns true, and any failed setup step finishes the
 * activity instead. The handler and mapper objects read the listener fields back from this
 * fragment when they build renderings.
 */
package guide.article

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.extension.GuideViewModelFactory
import callbacks.BackPressedCallback
import colors.ColorPalette
import conversation.MessagingController
import core.Failure
import core.Success
import events.CommandCollector
import kotlinx.coroutines.launch
import outline.SheetOutlineProvider
import app.concurrent.ThemeFactory
import app.messaging.setup.MessagingInitializer
import be.alvirel.mobileappclient.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import settings.MessagingSettings
import zendesk.ui.android.conversation.articleviewer.ArticleViewer

internal class GuideArticleViewerFragment : BottomSheetDialogFragment(R.layout.zuia_article_viewer) {
    lateinit var articleViewer: ArticleViewer
    internal lateinit var baseUrl: String
    internal lateinit var messagingSettings: MessagingSettings
    internal lateinit var userDarkColors: ColorPalette
    internal lateinit var userLightColors: ColorPalette
    /**
     * Set true only as the last step of initViewModel, after every lateinit field it fills has
     * been assigned.
     */
    internal var viewModelReady = false
    internal lateinit var viewModel: GuideArticleViewerViewModel

    private val onBackPressedCallback = BackPressedCallback(8, this)

    val dismissListener = DismissListener(this)

    /**
     * Each handler shares this fragment, and the number selects its branch in
     * ArticleViewerHandler; RenderingMapper and the kind 3 branch read these fields to attach them
     * to renderings.
     */
    val attachmentClickListener = ArticleViewerHandler(this, 0)

    val menuItemClickListener = ArticleViewerHandler(this, 1)

    val shouldOverrideUrlListener = ArticleViewerHandler(this, 2)

    private val renderingUpdate = ArticleViewerHandler(this, 3)

    /**
     * Removes the back callback registered in onViewCreated so it is not left on the dispatcher.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        onBackPressedCallback.remove()
    }

    override fun onStart() {

        super.onStart()

        // A null dialog skips all sheet setup; any dialog type other than BottomSheetDialog
        // throws.
        dialog?.run {
            if (this !is BottomSheetDialog) throw IllegalStateException("Dialog must be a BottomSheetDialog.")

            val bottomSheetDialog = this
            // The lookup may return null, in which case size and outline stay unchanged while the
            // behavior flags are still applied.
            val sheetInternal: ViewGroup? = findViewById(R.id.design_bottom_sheet)
            sheetInternal?.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            sheetInternal?.clipToOutline = true
            sheetInternal?.outlineProvider = SheetOutlineProvider(3)
            bottomSheetDialog.behavior.state = 3
            bottomSheetDialog.behavior.isDraggable = false
            bottomSheetDialog.behavior.skipCollapsed = true
        }
    }

    /**
     * The back callback goes on the dialog's dispatcher, not the activity's, and is removed again
     * in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        (requireDialog() as BottomSheetDialog).onBackPressedDispatcher.addCallback(onBackPressedCallback)

        articleViewer = view.findViewById(R.id.article_viewer)

        // The lambda sends each rendering through the kind 3 handler and casts its result back.
        articleViewer.a { renderingUpdate(it) as viewer.ArticleViewerRendering }

        // Setup runs in the view lifecycle's scope and is cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch {
            ViewerSetupCoroutine(this@GuideArticleViewerFragment).run()
        }
    }

    internal suspend fun observeEvents() {
        // Suspends for as long as the events flow is being collected, so the caller launches it in
        // its own coroutine.
        viewModel.events.collect(CommandCollector(this))
    }

    internal suspend fun initViewModel() {
        val context = requireContext()
        // Every early exit finishes the activity and returns before viewModelReady is set, which
        // leaves the lateinit fields unassigned.
        val arguments = this.arguments ?: return closeScreen()
        val credentialsJson =
            arguments.getString("GuideArticleViewerBottomSheetFragment.ARG_CREDENTIALS") ?: return closeScreen()
        val enabledInstance =
            ThemeFactory.parseCredentials(credentialsJson) ?: return closeScreen()

        val controller =
            when (val result = MessagingInitializer.initialize(context, enabledInstance)) {
                is Failure -> return closeScreen()
                is Success -> result.value
            }

        // A successful result of another type is treated like a failure.
        if (controller !is MessagingController) {
            closeScreen()
            return
        }
        val component = controller.component
        component.guideKitProvider.get()
        val guideKit = component.guideKitProvider.get()
        val viewModelFactory = GuideViewModelFactory(
            guideKit,
            component.eventDispatcherProvider.get(),
            this,
            this.arguments
        )
        messagingSettings = component.messagingSettings
        userLightColors = component.userLightColors
        userDarkColors = component.userDarkColors
        baseUrl = component.baseUrl
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            defaultViewModelCreationExtras
        )[GuideArticleViewerViewModel::class]
        viewModelReady = true
    }

    /**
     * Finishes the host activity; does nothing when there is none.
     */
    internal fun closeScreen() {
        activity?.finish()
    }
}
