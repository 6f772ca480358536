package com.microblink.blinkid.ux.theme

import androidx.compose.ui.graphics.Color

// Colours of the scanning screen's round buttons.
val Black = Color(0xFF000000)
val White = Color(0xFFFFFFFF)
val Gray = Color(0xFF3C3C3C)
