package com.microblink.blinkid.ux.theme

import androidx.compose.ui.graphics.Color

// Colours of the permission screen and the colour schemes (apart from Color.kt's, whose names
// differ only in case and so can't share a file's JVM class).
val black = Color(0xFF101010)
val white = Color(0xFFFAFAFA)
val cobalt = Color(0xFF0047AB)
