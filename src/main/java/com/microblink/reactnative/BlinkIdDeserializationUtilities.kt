package com.microblink.reactnative

import com.microblink.blinkid.core.BlinkIdSdkSettings
import com.microblink.blinkid.core.network.RequestTimeout
import com.microblink.blinkid.core.settings.OtaResourcesConfig
import com.microblink.blinkid.core.settings.ResourcesConfig
import com.microblink.blinkid.core.settings.SensitivityLevel
import org.json.JSONObject
import java.util.Locale

/**
 * Turns the JSON settings that JS sends into the SDK's settings.
 */
object BlinkIdDeserializationUtilities {

  /**
   * Null JSON gives null. The licence key is passed on as given (an empty key is refused by the
   * SDK's own check); resources are downloaded from resourceDownloadUrl unless downloadResources
   * is false, in which case resourceLocalFolder names the bundled assets folder.
   */
  fun sdkSettings(json: JSONObject?): BlinkIdSdkSettings? {
    if (json == null) return null
    val resourcesUrl = json.optString("resourceDownloadUrl")
    val resourcesConfig = ResourcesConfig(
      json.optBoolean("downloadResources", true),
      resourcesUrl,
      json.optString("resourceLocalFolder", "resources"),
      RequestTimeout.DEFAULT)
    val otaResourcesConfig = OtaResourcesConfig(
      json.optBoolean("otaResourcesCheckForUpdates", false),
      json.optBoolean("otaResourcesStrict", false),
      json.optString("otaResourcesUrl", resourcesUrl),
      json.optString("otaResourcesLocalFolder", "ota"),
      RequestTimeout.DEFAULT)
    return BlinkIdSdkSettings(
      licenseKey = json.optString("licenseKey"),
      licensee = json.optString("licensee").ifEmpty { null },
      resourcesConfig = resourcesConfig,
      otaResourcesConfig = otaResourcesConfig,
      microblinkProxyUrl = json.optString("microblinkProxyUrl").ifEmpty { null })
  }

  /**
   * "off", "low", "mid" or "high" in any case; anything else is Mid.
   */
  fun sensitivityLevel(value: String): SensitivityLevel = when (value.lowercase(Locale.ROOT)) {
    "off" -> SensitivityLevel.Off
    "low" -> SensitivityLevel.Low
    "high" -> SensitivityLevel.High
    else -> SensitivityLevel.Mid
  }
}
