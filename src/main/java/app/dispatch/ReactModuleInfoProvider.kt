/*
 * Maps an index to the React Native module registrations of one package, each a map from module
 * name to ReactModuleInfo. Literal entries repeat the name as the class name, and every entry
 * passes isCxxModule false and isTurboModule true. Index 17 fills the same flag order from the
 * module's annotation. Indices 1, 8, 9 and 16 give empty maps, and any unmatched index, negatives
 * included, falls through to RNSModule.
 */
package app.dispatch

import kotlin.Pair as NamedModuleInfo
import com.facebook.react.module.model.ReactModuleInfo
import com.swmansion.gesturehandler.react.RNGestureHandlerModule
import com.facebook.react.module.annotations.ReactModule as ModuleAnnotation
import com.facebook.react.module.model.ReactModuleInfoProvider as ModuleInfoSource

class ReactModuleInfoProvider(val index: Int) : ModuleInfoSource {

  /**
   * Every branch except emptyMap builds a new map on each call. Most branches return a mutable
   * HashMap or LinkedHashMap, while the mapOf and emptyMap branches return read-only maps.
   */
  override fun getReactModuleInfos(): Map<String, ReactModuleInfo> = when(index) {
    0 -> mapOf(
      NamedModuleInfo(
        "MirarenApiModule",
        ReactModuleInfo(
          "MirarenApiModule",
          "MirarenApiModule",
          false,
          false,
          false,
          true
        )
      )
    )
    1 -> emptyMap()
    2 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNCDatePicker", ReactModuleInfo("RNCDatePicker", "RNCDatePicker", false, false, false, true))
      map.put("RNCTimePicker", ReactModuleInfo("RNCTimePicker", "RNCTimePicker", false, false, false, true))
      map.put("RNCMaterialDatePicker", ReactModuleInfo("RNCMaterialDatePicker", "RNCMaterialDatePicker", false, false, false, true))
      map.put("RNCMaterialTimePicker", ReactModuleInfo("RNCMaterialTimePicker", "RNCMaterialTimePicker", false, false, false, true))
      map
    }
    3 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNCWebViewModule", ReactModuleInfo("RNCWebViewModule", "RNCWebViewModule", false, false, false, true))
      map
    }
    4 -> mapOf(
      NamedModuleInfo(
        "RNDocumentPicker",
        ReactModuleInfo(
          "RNDocumentPicker",
          "RNDocumentPicker",
          false,
          false,
          false,
          true
        )
      )
    )
    5 -> {
      // LinkedHashMap is used here instead of HashMap, though with one entry the iteration order
      // is the same either way.
      val map = LinkedHashMap<String, ReactModuleInfo>()
      map.put("A0Auth0", ReactModuleInfo("A0Auth0", "A0Auth0", false, false, false, true))
      map
    }
    6 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("KeyboardController", ReactModuleInfo("KeyboardController", "KeyboardController", false, false, false, true))
      // StatusBarManager sets canOverrideExistingModule to true, which lets it replace an already
      // registered module of the same name. KeyboardController, next to it, keeps that flag false.
      map.put("StatusBarManager", ReactModuleInfo("StatusBarManager", "StatusBarManager", true, false, false, true))
      map
    }
    7 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("ImagePicker", ReactModuleInfo("ImagePicker", "ImagePicker", false, false, false, true))
      map
    }
    8 -> HashMap<String, ReactModuleInfo>()
    9 -> HashMap<String, ReactModuleInfo>()
    // Unistyles is the only literal entry with both canOverrideExistingModule and needsEagerInit
    // set to true.
    10 -> mapOf(
      NamedModuleInfo(
        "Unistyles",
        ReactModuleInfo(
          "Unistyles",
          "Unistyles",
          true,
          true,
          false,
          true
        )
      )
    )
    11 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("NitroModules", ReactModuleInfo("NitroModules", "NitroModules", false, false, false, true))
      map
    }
    // needsEagerInit is true here, as for RNLocalize and RNPermissions below, while
    // canOverrideExistingModule stays false.
    12 -> mapOf(
      NamedModuleInfo(
        "RNEdgeToEdge",
        ReactModuleInfo(
          "RNEdgeToEdge",
          "RNEdgeToEdge",
          false,
          true,
          false,
          true
        )
      )
    )
    13 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNLocalize", ReactModuleInfo("RNLocalize", "RNLocalize", false, true, false, true))
      map
    }
    14 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNPermissions", ReactModuleInfo("RNPermissions", "RNPermissions", false, true, false, true))
      map
    }
    15 -> {
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNSentry", ReactModuleInfo("RNSentry", "RNSentry", false, false, false, true))
      map.put("RNSentryReplayMask", ReactModuleInfo("RNSentryReplayMask", "RNSentryReplayMask", false, false, false, true))
      map.put("RNSentryReplayUnmask", ReactModuleInfo("RNSentryReplayUnmask", "RNSentryReplayUnmask", false, false, false, true))
      map
    }
    16 -> HashMap<String, ReactModuleInfo>()
    17 -> {
      // Сведения о модуле берутся из его аннотации.
      val moduleClass = RNGestureHandlerModule::class.java
      // The !! throws NullPointerException if the class has no ReactModule annotation. The map key
      // stays the literal string while the info's name comes from the annotation, so the two can
      // differ. The class name is the fully qualified name from getName, not a repeat of the
      // module name.
      mapOf(
        *arrayOf<NamedModuleInfo<String, ReactModuleInfo>>(
          NamedModuleInfo(
            "RNGestureHandlerModule",
            moduleClass.getAnnotation(ModuleAnnotation::class.java)!!.let { moduleAnnotation ->
              ReactModuleInfo(
                moduleAnnotation.name,
                moduleClass.getName(),
                moduleAnnotation.canOverrideExistingModule,
                moduleAnnotation.needsEagerInit,
                false,
                true
              )
            },
          )
        )
      )
    }
    else -> {
      // Reached for 18 and above and for negative indices, so an out-of-range index registers
      // RNSModule instead of failing.
      val map = HashMap<String, ReactModuleInfo>()
      map.put("RNSModule", ReactModuleInfo("RNSModule", "RNSModule", false, false, false, true))
      map
    }
  }
}
