/*
 * Turns each Rive runtime event into a UnifiedRiveEvent and hands it to onEvent. Open-URL events
 * get type OPENURL and carry their url and target. Every other event is GENERAL, and its url and
 * target stay null. Property values are narrowed to strings, numbers (as Double) and booleans.
 */
package app.rive.bridge

import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.RiveEvent
import app.rive.runtime.kotlin.core.RiveOpenURLEvent

import com.jalderix.nitro.rive.EventPropertiesOutput
import com.jalderix.nitro.rive.RiveEventType
import com.jalderix.nitro.rive.UnifiedRiveEvent

class RiveEventMapper(
  val owner: RiveViewHost,
  val onEvent: (UnifiedRiveEvent) -> Unit
) : RiveFileController.RiveEventListener {
  override fun notifyEvent(event: RiveEvent) {
    val name = event.name
    val eventType =
            if (event is RiveOpenURLEvent) RiveEventType.OPENURL else RiveEventType.GENERAL
    val delay = event.delay.toDouble()
    val props = event.properties
    // Null properties stay null rather than becoming an empty map, while an empty input map gives
    // an empty output map.
    val mappedProps =
            props?.let {
              val out = HashMap<String, EventPropertiesOutput>()
              for ((key, value) in it) {
                // Values of any other type are dropped, so the output can be smaller than the
                // input; for example, {a: 1, b: a list} yields only a = 1.0.
                when (value) {
                  is String -> out[key] = EventPropertiesOutput.Second(value)
                  is Number -> out[key] = EventPropertiesOutput.Third(value.toDouble())
                  is Boolean -> out[key] = EventPropertiesOutput.First(value)
                  else -> {
                    // Ignore unsupported types
                  }
                }
              }
              out
            }
    val url = (event as? RiveOpenURLEvent)?.url
    val target = (event as? RiveOpenURLEvent)?.target
    val unified = UnifiedRiveEvent(name, eventType, delay, mappedProps, url, target)
    onEvent(unified)
  }
}
