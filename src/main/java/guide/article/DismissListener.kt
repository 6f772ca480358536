package guide.article

/**
 * The sheet's dismiss listener, moved from the merged lambda class `com.microblink.blinkid.ux.e_2` (its branch 26):
 * it tells the viewer's view model. The event it sent there is an R8-named object in no file; going back is the
 * viewer's event for leaving the article shown.
 */
internal class DismissListener(private val fragment: GuideArticleViewerFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.onEvent(GoBack)
    }
}
