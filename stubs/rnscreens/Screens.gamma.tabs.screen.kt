/*
 * STAND-IN (stubs/): react-native-screens' gamma.tabs.screen view managers, see Screens.kt: each one that the app's package
 * list creates names its native component and makes a plain React view group.
 */
package com.swmansion.rnscreens.gamma.tabs.screen

import com.swmansion.rnscreens.ScreensViewManager

class TabsScreenViewManager : ScreensViewManager("RNSTabsScreenAndroid")
