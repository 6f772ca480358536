/*
 * Carries the text, optional colors, visibility flag and duration (default 5000) for a bottom
 * sheet.
 */
package app.ui.sheet

data class BottomSheetState(
    val messageText: String,
    val actionText: String,
    val duration: Long = 5000L,
    val showBottomSheet: Boolean,
    val backgroundColor: Int?,
    val messageTextColor: Int?,
    val actionTextColor: Int?,
)
