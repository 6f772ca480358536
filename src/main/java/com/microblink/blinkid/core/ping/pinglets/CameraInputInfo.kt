package com.microblink.blinkid.core.ping.pinglets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The cameras of the device a scanning session ran on (sent by the scanning UX).
 */
@Serializable
@SerialName("CameraInputInfo")
data class CameraInputInfo(
    val sessionNumber: Int,
    val cameras: List<Camera>,
) : Pinglet {
    override val type: String
        get() = "CameraInputInfo"
    override val name: String
        get() = "CameraInputInfo"

    @Serializable
    data class Camera(
        val id: String,
        val lensFacing: String,
        val hardwareLevel: String,
        val hasFlash: Boolean,
        val autofocus: Boolean,
    )
}
