package com.microblink.blinkid.core.ping.pinglets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An error the SDK ran into: a caught one ([ErrorType.NONFATAL]) or a crash.
 */
@Serializable
@SerialName("Error")
data class Error(
    val errorType: ErrorType,
    val message: String,
    val stackTrace: String,
) : Pinglet {
    override val type: String
        get() = "Error"
    override val name: String
        get() = "Error"

    @Serializable
    enum class ErrorType {
        @SerialName("NonFatal")
        NONFATAL,

        @SerialName("Crash")
        CRASH,
    }
}
