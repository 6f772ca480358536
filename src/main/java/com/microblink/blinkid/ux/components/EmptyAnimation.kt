/*
 * Shows nothing and only waits, then reports completion.
 */
package com.microblink.blinkid.ux.components

import kotlin.time.Duration
import kotlinx.coroutines.delay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun EmptyAnimation(
    animationDuration: Duration,
    onAnimationCompleted: () -> Unit
) {
    // Keyed on Unit, the wait runs once per composition entry and is cancelled without calling
    // back if removed early.
    LaunchedEffect(Unit) {
        delay(animationDuration)
        onAnimationCompleted()
    }
}
