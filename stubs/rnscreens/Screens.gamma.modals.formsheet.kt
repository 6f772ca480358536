/*
 * STAND-IN (stubs/): react-native-screens' gamma.modals.formsheet view managers, see Screens.kt: each one that the app's package
 * list creates names its native component and makes a plain React view group.
 */
package com.swmansion.rnscreens.gamma.modals.formsheet

import com.swmansion.rnscreens.ScreensViewManager

class FormSheetHostViewManager : ScreensViewManager("RNSFormSheetHost")
class FormSheetContentWrapperViewManager : ScreensViewManager("RNSFormSheetContentWrapper")
