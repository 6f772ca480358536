/*
 * STAND-IN (stubs/): react-native-screens' gamma.tabs.host view managers, see Screens.kt: each one that the app's package
 * list creates names its native component and makes a plain React view group.
 */
package com.swmansion.rnscreens.gamma.tabs.host

import com.swmansion.rnscreens.ScreensViewManager

class TabsHostViewManager : ScreensViewManager("RNSTabsHostAndroid")
