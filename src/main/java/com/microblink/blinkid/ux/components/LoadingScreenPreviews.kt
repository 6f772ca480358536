/*
 * Both functions render LoadingScreen with no arguments or extra layout.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.runtime.Composable

@Composable
fun LoadingScreenContent() {
    LoadingScreen()
}

@Composable
fun LoadingScreenPreview() {
    LoadingScreen()
}
