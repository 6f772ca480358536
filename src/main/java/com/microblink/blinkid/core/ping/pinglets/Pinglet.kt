/*
 * Serializable sealed interface giving every pinglet a type and name.
 */
package com.microblink.blinkid.core.ping.pinglets

import kotlinx.serialization.Serializable

@Serializable
public sealed interface Pinglet {
    public val type: String
    public val name: String
}
