package callbacks

import androidx.activity.OnBackPressedCallback
import guide.article.GoBack
import guide.article.GuideArticleViewerFragment

/** A screen's back press; kind 8: the article viewer goes back to the article opened before, or closes. */
internal class BackPressedCallback(private val kind: Int, private val owner: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            8 -> {
                val fragment = owner as GuideArticleViewerFragment
                if (fragment.viewModelReady) fragment.viewModel.onEvent(GoBack) else fragment.dismiss()
            }
            else -> throw IllegalArgumentException("No back press of kind $kind")
        }
    }
}
