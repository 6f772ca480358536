/*
 * Holds two optional integers, both mutable and null by default.
 */
package app.chat2

data class ProactiveParams (

    var proactiveNotificationId: kotlin.Int? = null,

    var hasSendReferralInfo: kotlin.Int? = null,
)
