package zendesk.ui.android.common.loadmore

import androidx.annotation.ColorInt

/** Where loading older messages stands. */
enum class LoadMoreStatus { LOADING, FAILED, NONE }

/** What the load-more row shows: its text (null: the default one), colours and status. */
data class LoadMoreState(
    val text: String? = null,
    @ColorInt val textColor: Int? = null,
    @ColorInt val progressColor: Int? = null,
    val status: LoadMoreStatus = LoadMoreStatus.NONE,
)

/** The load-more row's state and whom its retry tells. */
class LoadMoreRendering(val state: LoadMoreState = LoadMoreState(), val onRetryClicked: () -> Unit = {})
