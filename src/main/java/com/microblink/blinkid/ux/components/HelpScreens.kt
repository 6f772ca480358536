/*
 * Builds and shows the help pages for the scanning screen. helpPages picks three image, title and
 * message resources for the extraction mode, and HelpScreens shows them in a modal bottom sheet
 * with a horizontal pager. A row under the pager reads the pager's current page to decide which
 * buttons appear. Its clicks animate the pager through a composition-bound coroutine scope.
 */
package com.microblink.blinkid.ux.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.utils.BlinkIdExtractionMode
import kotlinx.coroutines.launch

/**
 * One page of the help screens.
 */
data class HelpPage(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val message: Int,
)

/**
 * The help pages for what is scanned.
 */
fun helpPages(extractionMode: BlinkIdExtractionMode): List<HelpPage> = when (extractionMode) {
    /**
     * Full document uses the generic titles and messages throughout.
     */
    BlinkIdExtractionMode.FullDocument -> listOf(
        HelpPage(R.drawable.mb_blinkid_help_id_page_one, R.string.mb_blinkid_help_screen_title1, R.string.mb_blinkid_help_screen_msg1),
        HelpPage(R.drawable.mb_blinkid_help_id_page_two, R.string.mb_blinkid_help_screen_title2, R.string.mb_blinkid_help_screen_msg2),
        HelpPage(R.drawable.mb_blinkid_help_id_page_three, R.string.mb_blinkid_help_screen_title3, R.string.mb_blinkid_help_screen_msg3),
    )
    /**
     * The barcode modes reuse the generic second and third titles but have their own messages.
     */
    BlinkIdExtractionMode.BarcodeOnly -> listOf(
        HelpPage(R.drawable.mb_blinkid_help_barcode_page_one, R.string.mb_blinkid_help_screen_barcode_title1, R.string.mb_blinkid_help_screen_barcode_msg1),
        HelpPage(R.drawable.mb_blinkid_help_barcode_page_two, R.string.mb_blinkid_help_screen_title2, R.string.mb_blinkid_help_screen_barcode_msg2),
        HelpPage(R.drawable.mb_blinkid_help_barcode_page_three, R.string.mb_blinkid_help_screen_title3, R.string.mb_blinkid_help_screen_barcode_msg3),
    )
    /**
     * Same texts as BarcodeOnly; only the images differ.
     */
    BlinkIdExtractionMode.DocumentWithBarcode -> listOf(
        HelpPage(R.drawable.mb_blinkid_help_barcode_id_page_one, R.string.mb_blinkid_help_screen_barcode_title1, R.string.mb_blinkid_help_screen_barcode_msg1),
        HelpPage(R.drawable.mb_blinkid_help_barcode_id_page_two, R.string.mb_blinkid_help_screen_title2, R.string.mb_blinkid_help_screen_barcode_msg2),
        HelpPage(R.drawable.mb_blinkid_help_barcode_id_page_three, R.string.mb_blinkid_help_screen_title3, R.string.mb_blinkid_help_screen_barcode_msg3),
    )
    /**
     * Only the first page has MRZ-specific text; pages two and three reuse the generic title and
     * message.
     */
    BlinkIdExtractionMode.DocumentWithMrz -> listOf(
        HelpPage(R.drawable.mb_blinkid_help_mrz_page_one, R.string.mb_blinkid_help_screen_mrz_title1, R.string.mb_blinkid_help_screen_mrz_msg1),
        HelpPage(R.drawable.mb_blinkid_help_mrz_page_two, R.string.mb_blinkid_help_screen_title2, R.string.mb_blinkid_help_screen_msg2),
        HelpPage(R.drawable.mb_blinkid_help_mrz_page_three, R.string.mb_blinkid_help_screen_title3, R.string.mb_blinkid_help_screen_msg3),
    )
}

/**
 * Help pages in a bottom sheet, one page at a time: Back and Next move through them, Done on the
 * last page (or dismissing the sheet) closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreens(pages: List<HelpPage>, onDismiss: () -> Unit) {
    // The page count lambda reads pages.size, so the pager follows the list it was given.
    val pagerState = rememberPagerState { pages.size }
    // animateScrollToPage suspends, so click handlers need a scope tied to this composition.
    val scope = rememberCoroutineScope()
    // Swiping the sheet away or tapping outside calls the same onDismiss as Done.
    ModalBottomSheet(onDismissRequest = onDismiss, dragHandle = { HelpScreenContent() }) {
        HorizontalPager(state = pagerState) { index ->
            val page = pages[index]
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Decorative image; the title and message below carry the content for screen
                // readers.
                Image(painterResource(page.image), contentDescription = null)
                // Marked as a heading so accessibility services can jump between page titles.
                Text(stringResource(page.title), modifier = Modifier.padding(top = 16.dp).semantics { heading() },
                    style = SdkTheme.sdkTypography.errorDialogTitle)
                Text(stringResource(page.message), modifier = Modifier.padding(top = 8.dp),
                    style = SdkTheme.sdkTypography.errorDialogText)
            }
        }
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Reading currentPage here recomposes the row whenever the pager settles on another
            // page, including after a swipe.
            val current = pagerState.currentPage
            // No Back on the first page.
            if (current > 0) {
                TextButton(onClick = { scope.launch { pagerState.animateScrollToPage(current - 1) } }) {
                    Text(stringResource(R.string.mb_blinkid_dialog_back_button))
                }
            }
            Spacer(Modifier.weight(1f))
            // With three pages, indexes 0 and 1 show Next and index 2 shows Done. An empty list
            // gives -1 here, so only Done appears.
            if (current < pages.size - 1) {
                TextButton(onClick = { scope.launch { pagerState.animateScrollToPage(current + 1) } }) {
                    Text(stringResource(R.string.mb_blinkid_dialog_next_button))
                }
            } else {
                // Done shares its label composable with the onboarding dialog.
                TextButton(onClick = onDismiss) { onboardingDialogButton() }
            }
        }
    }
}
