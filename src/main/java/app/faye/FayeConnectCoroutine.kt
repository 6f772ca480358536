/*
 * Drives one realtime step against the owner's bus, chosen by kind. It is either a delayed connect
 * that moves the shared connection state, or a subscribe or resubscribe to the user's channel. The
 * subscribe paths read the stored config, build the per-user topic and an auth extension from the
 * owner, and send one message on the bus. Connect does nothing unless realtime settings are
 * enabled.
 */
package app.faye

import app.realtime.ResubscribeMessage
import app.realtime.SubscribeMessage
import chat.events.ConnectionStatus
import faye.MessageExtension
import kotlinx.coroutines.delay

class FayeConnectCoroutine(val owner:RealtimeClient,val kind: Int) {
  // kind 0 connects, kind 1 subscribes, any other kind resubscribes
  suspend fun run(){
      when(kind){
          0 -> {
              val bus=owner.bus
              val settings=owner.enabledRealtimeSettings() ?: return
              // The configured delay is converted with its own time unit, so 2 with SECONDS waits
              // 2000 ms before the connect action is sent.
              val waitingTimeMs=settings.timeUnit.toMillis(settings.connectionDelay)
              delay(waitingTimeMs)
              bus.send(ConnectAction())
              while (true){
                  val prev=owner.connectionState.value
                  // Retries the compare-and-set until no other writer changed the state in
                  // between. Once it succeeds the loop always ends, moving on to
                  // CONNECTED_REALTIME only if the bus reports connected.
                  val isConnected=owner.connectionState.compareAndSet(prev,ConnectionStatus.CONNECTING_REALTIME)
                  if(isConnected){
                      if(bus.connected.get()){
                          while (true){
                              val old=owner.connectionState.value
                              if(owner.connectionState.compareAndSet(old,ConnectionStatus.CONNECTED_REALTIME)){
                                  break
                              }
                          }
                          break
                      }else{
                          break
                      }
                  }
              }
          }
          1 -> {
              val conversation= owner.api.storage.getConfig()
              val settings=conversation.realtimeSettings
              val utils=conversation.auth
              // A fresh subscribe resets the owner's attempt counter; the resubscribe branch
              // leaves it unchanged.
              owner.attemptCount.set(0)
              val topic= "/sdk/apps/${settings.appId}/appusers/${settings.userId}"
              val auth=MessageExtension(owner.subscriptionExtension(settings, utils))
              val subscribeMessage=SubscribeMessage(topic, auth)
              owner.bus.send(subscribeMessage)
          }
          else -> {
              val conversation= owner.api.storage.getConfig()
              val settings=conversation.realtimeSettings
              val utils=conversation.auth
              val topic= "/sdk/apps/${settings.appId}/appusers/${settings.userId}"
              val auth=MessageExtension(owner.subscriptionExtension(settings, utils))
              val subscribeMessage=ResubscribeMessage(topic, auth)
              owner.bus.send(subscribeMessage)
          }
      }
  }
}
