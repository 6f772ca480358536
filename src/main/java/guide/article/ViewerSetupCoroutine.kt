/*
 * Runs the viewer's setup on the view lifecycle. It initializes the view model, sends the theme
 * and the article URL, then collects events and view state while the view is started.
 */
package guide.article

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import util.createMessagingTheme
import viewstate.ViewStateCollector

internal class ViewerSetupCoroutine(
    private val fragment: GuideArticleViewerFragment,
) {
    suspend fun setUp() {
        fragment.initViewModel()
        if (fragment.viewModelReady) {
            val url =
                fragment.arguments?.getString("GuideArticleViewerBottomSheetFragment.ARG_GUIDE_ARTICLE_URL")
            // A missing URL argument finishes the activity even though the view model already
            // exists.
            if (url == null) {
                fragment.closeScreen()
            } else {
                val messagingTheme =
                    createMessagingTheme(
                        fragment.requireContext(),
                        fragment.messagingSettings,
                        fragment.userLightColors,
                        fragment.userDarkColors
                    )
                fragment.viewModel.onEvent(RefreshTheme(messagingTheme))
                fragment.viewModel.onEvent(Load(url))
                // Collection starts only if the fragment lifecycle is at least CREATED. Both
                // collectors restart each time the view reaches STARTED and are cancelled when it
                // drops below that state.
                if (fragment.lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        launch {
                            fragment.observeEvents()
                        }
                        launch {
                            val context = fragment.requireContext()
                            fragment.viewModel.viewState.collect(ViewStateCollector(11, context, fragment))
                        }
                    }
                }
            }
        }
    }

    suspend fun run() {
        // setUp runs inside this block, so it is cancelled once the view lifecycle falls below
        // CREATED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            setUp()
        }
    }
}
