/*
 * Draws the bundled logo drawable as a single image with a fixed content description, leaving size
 * and placement to the caller's modifier.
 */
package com.microblink.blinkid.ux.components

import com.microblink.blinkid.ux.R

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun DemoOverlay(modifier: Modifier) {
    Image(
        painter = painterResource(R.drawable.mb_blinkid_logo),
        contentDescription = "Acme demo overlay",
        modifier = modifier
    )
}
