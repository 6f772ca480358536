package app.dispatch

import kotlin.Pair as NamedModuleInfo

/** Описывает событие, которое нужно вернуть в очередь позже. */
data class PendingEventToRequeue(
  /** Исходное событие. */
  val pendingEvent: NamedModuleInfo<*, *>,

  /** Диагностика; всегда отсутствует. */
  val diagnostic: Any? = null,

  /** Причина возврата в очередь; может отсутствовать. */
  val reason: String? = null
)
