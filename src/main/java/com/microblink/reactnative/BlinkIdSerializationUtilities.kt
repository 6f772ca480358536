package com.microblink.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.session.BlinkIdScanningResult

/**
 * Turns a scanning result into the onResult event's map.
 */
object BlinkIdSerializationUtilities {

  /**
   * Each text field the document has goes under its own name with its first non-null value, each
   * date as {day, month, year, originalString}, and the document class under documentClassInfo.
   * Fields the document lacks are left out.
   */
  fun serializeResult(result: BlinkIdScanningResult): WritableMap {
    val map = Arguments.createMap()
    result.documentClassInfo?.let { info ->
      map.putMap("documentClassInfo", Arguments.createMap().apply {
        putString("country", info.country?.rawValue)
        putString("region", info.region?.rawValue)
        putString("documentType", info.documentType?.rawValue)
        putString("countryName", info.countryName)
        putString("isoAlpha2CountryCode", info.isoAlpha2CountryCode)
      })
    }
    for (getter in BlinkIdScanningResult::class.java.methods) {
      if (getter.parameterCount != 0 || !getter.name.startsWith("get")) continue
      val name = getter.name.removePrefix("get").replaceFirstChar { it.lowercase() }
      when (val value = getter.invoke(result)) {
        is StringResult -> map.putString(name, text(value))
        is DateResult<*> -> map.putMap(name, Arguments.createMap().apply {
          value.day?.let { putInt("day", it) }
          value.month?.let { putInt("month", it) }
          value.year?.let { putInt("year", it) }
          (value.originalString as? StringResult)?.let { putString("originalString", text(it)) }
        })
      }
    }
    return map
  }

  private fun text(value: StringResult): String? = value.values.firstOrNull { it != null }
}
