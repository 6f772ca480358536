package com.microblink.blinkid.core.ping.pinglets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Start of an SDK initialisation: which product, in which app, for which local user, and whether
 * the ping and licence proxies are in use.
 */
@Serializable
@SerialName("SdkInitStart")
data class SdkInitStart(
    val product: Product,
    val packageName: String,
    val userId: String,
    val pingProxyUsed: Boolean,
    val licenseProxyUsed: Boolean,
) : Pinglet {
    override val type: String
        get() = "SdkInitStart"
    override val name: String
        get() = "SdkInitStart"

    @Serializable
    enum class Product {
        BLINKID,
    }
}
