package callbacks

import androidx.activity.OnBackPressedCallback
import app.conversations.ConversationsListFragment
import guide.article.GoBack
import guide.article.GuideArticleViewerFragment

/**
 * A screen's back press; kind 8: the article viewer goes back to the article opened before, or closes; kind 10: the
 * conversations list closes its host activity.
 */
internal class BackPressedCallback(private val kind: Int, private val owner: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            8 -> {
                val fragment = owner as GuideArticleViewerFragment
                if (fragment.viewModelReady) fragment.viewModel.onEvent(GoBack) else fragment.dismiss()
            }
            10 -> (owner as ConversationsListFragment).requireActivity().finish()
            else -> throw IllegalArgumentException("No back press of kind $kind")
        }
    }
}
