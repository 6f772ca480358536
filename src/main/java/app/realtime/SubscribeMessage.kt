package app.realtime

import app.background.FayeAction
import faye.MessageExtension

/** Subscribes the Faye client to [channel]; [extension] carries the credentials the channel needs. */
data class SubscribeMessage(val channel: String, val extension: MessageExtension) : FayeAction

/** Subscribes again to [channel] after the service refused a subscription. */
data class ResubscribeMessage(val channel: String, val extension: MessageExtension) : FayeAction
