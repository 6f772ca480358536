/*
 * Renders only the standard Material 3 bottom-sheet drag handle and no other content.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics

/**
 * The opt-in is needed because the BottomSheetDefaults API is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreenContent() {
    // Drag handle hidden from accessibility services
    BottomSheetDefaults.DragHandle(modifier = Modifier.clearAndSetSemantics { })
}
