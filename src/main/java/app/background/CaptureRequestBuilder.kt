/*
 * Fills a CaptureSettingsBuilder from a UseCaseSettings configuration. It first copies in an
 * optional default CaptureSettings stored in the config. It then applies options read directly
 * from the config: the template type, a session capture callback, and a batch of collected
 * options. The class has no fields, so the shared instance can serve every caller.
 */
package app.background

import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import app.camera.core.CaptureSettings
import app.camera.core.ConfigOption
import app.camera.core.MutableOptions
import app.camera.core.MutableTagMap
import app.camera.core.OptionSet
import app.camera.core.SessionSurface
import app.camera.core.TagMap
import app.camera.core.UseCaseSettings
import app.camera.options.OptionCollector
import app.camera.session.CaptureSettingsBuilder
import app.delegates.DelegateWrapper
import app.paging.SessionOptionsConfig
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

public open class CaptureRequestBuilder {
  @Suppress("UNCHECKED_CAST")
  public open fun applyConfig(config: UseCaseSettings, session: CaptureSettingsBuilder) {
    // Null when the config carries no default capture settings; every copy step in the if block
    // below is then skipped.
    val defaultSettings: CaptureSettings? =
      config.retrieveOption(UseCaseSettings.extraSessionConfig, null) as CaptureSettings?
    var options: OptionSet = OptionSet.EMPTY
    val defaultOption: ConfigOption = CaptureSettings.DEFAULT_OPTION
    // Empty capture settings, built the same way as a fresh builder would and then discarded
    val surfaceSet: HashSet<Any?> = HashSet()
    val mutableOptions: MutableOptions = MutableOptions.create()
    val callbacks: ArrayList<Any?> = ArrayList()
    val tagMap: TagMap = MutableTagMap.create()
    val surfaceList: ArrayList<Any?> = ArrayList(surfaceSet)
    val optionSet: OptionSet = OptionSet.from(mutableOptions)
    val callbackList: ArrayList<Any?> = ArrayList(callbacks)
    val emptyTags: TagMap = TagMap.EMPTY
    val tagCopy: ArrayMap<String, Any?> = ArrayMap()
    val tags = tagMap.tags
    for (key in tags.keys) {
      tagCopy.put(key as String, tags.get(key))
    }
    val copiedTags: TagMap = TagMap(tagCopy)
    // Stays -1 unless default settings supply a template type; it becomes the fallback for the
    // config's own template option.
    var templateType: Int = -1
    CaptureSettings(surfaceList, optionSet, -1, callbackList, copiedTags)
    if (defaultSettings != null) {
      templateType = defaultSettings.templateType
      session.addCaptureCallbacks(defaultSettings.captureCallbacks)
      options = defaultSettings.options
      val settingsTags: TagMap = defaultSettings.tagMap
      (session.tagMap as MutableTagMap).tags.putAll(settingsTags.tags)
      // Surfaces go into the builder's HashSet, so a surface already present is not added twice.
      for (surface in Collections.unmodifiableList(defaultSettings.surfaces) as Iterable<SessionSurface>) {
        (session.surfaces as HashSet<SessionSurface>).add(surface)
      }
    }
    // With no default settings this starts from OptionSet.EMPTY.
    session.implementationOptions = MutableOptions.copyOf(options)
    SessionOptionsConfig(config)
    // The config's value wins when set; with a default template of 1 and no option the result is
    // 1, and with neither it is -1.
    val template: Any? = config.retrieveOption(SessionOptionsConfig.templateType, templateType)
    session.templateType = (template!! as Number).toInt()
    val captureCallback: CameraCaptureSession.CaptureCallback? =
      config.retrieveOption(SessionOptionsConfig.sessionCaptureCallback, null) as CameraCaptureSession.CaptureCallback?
    if (captureCallback != null) {
      // The platform callback is wrapped before joining the builder's callbacks, after any default
      // callbacks added above.
      session.addCaptureCallback(CaptureCallbackAdapter(captureCallback))
    }
    val collector: OptionCollector = OptionCollector(0)
    // Options found in the config are gathered into the collector, then added to the builder last.
    config.findOptions(BatchFlusher(22, collector, config))
    val collected: OptionSet = OptionSet.from(collector.options)
    session.addOptions(DelegateWrapper(collected))
  }

  public companion object {
    @JvmField
    public val instance: CaptureRequestBuilder = CaptureRequestBuilder()
  }
}
