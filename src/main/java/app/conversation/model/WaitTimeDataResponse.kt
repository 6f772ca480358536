/*
 * Serializable wrapper whose one required field holds a WaitTimeData value.
 */
package app.conversation.model

import kotlinx.serialization.Serializable

@Serializable
internal data class WaitTimeDataResponse(
    val waitTimeData: WaitTimeData
)
