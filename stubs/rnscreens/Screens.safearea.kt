/*
 * STAND-IN (stubs/): react-native-screens' safearea view managers, see Screens.kt: each one that the app's package
 * list creates names its native component and makes a plain React view group.
 */
package com.swmansion.rnscreens.safearea

import com.swmansion.rnscreens.ScreensViewManager

class SafeAreaViewManager : ScreensViewManager("RNSSafeAreaView")
