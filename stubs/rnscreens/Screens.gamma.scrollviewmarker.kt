/*
 * STAND-IN (stubs/): react-native-screens' gamma.scrollviewmarker view managers, see Screens.kt: each one that the app's package
 * list creates names its native component and makes a plain React view group.
 */
package com.swmansion.rnscreens.gamma.scrollviewmarker

import com.swmansion.rnscreens.ScreensViewManager

class ScrollViewMarkerViewManager : ScreensViewManager("RNSScrollViewMarker")
