/*
 * Bridges realtime callbacks to one suspended coroutine that waits for a single message whose id
 * equals channel. Every path that resumes the continuation first unregisters the listener from the
 * owner's bus, so it stops receiving events once it has answered. Transport errors, unsubscribes
 * and disconnects resume with an exception, while the subscribed and transport-closed callbacks
 * leave the wait running.
 */
package app.faye

import app.mapping.toConversationDefault
import app.conversation.model.Message
import app.realtime.FayeCallbacks
import faye.FayeErrorType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class FayeListener (val client:RealtimeClient, val continuation: CancellableContinuation<Message>, val channel:String):FayeCallbacks{
    override fun onSubscribed(channel: String) {

    }

    override fun onTransportError(state:FayeErrorType,e: Exception) {
        client.bus.unregister(this)
        continuation.resumeWithException(IllegalStateException("Faye client listener error"))
    }

    override fun onUnsubscribed(channel: String) {
        client.bus.unregister(this)
        continuation.resumeWithException(IllegalStateException("Faye client unsubscribed from channel"))
    }

    override fun onTransportClosed() {

    }

    override fun onDisconnected() {
        client.bus.unregister(this)
        continuation.resumeWithException(IllegalStateException("Faye disconnected from server"))
    }
    override fun onMessage(channel: String, message: String) {
        try{
            val element=client.json.decodeFromString(JsonElement.serializer(), message)
            // Payloads without an events array, or with an empty one, are ignored and the
            // coroutine keeps waiting; only the first event in the array is examined.
            val events = element.jsonObject["events"]?.jsonArray
            if(events==null){
                return
            }
           if(events.isEmpty()){
               return
           }
            val event=events[0].jsonObject
            val leData=client.json.decodeFromString(ConversationsState.serializer(), event.toString())
            val name=leData.type
            val m= leData.message
            // Any other event type or id falls through, so unrelated messages on the channel never
            // end the wait.
            if(name=="message" && m!=null && m.id==this.channel){
                client.bus.unregister(this)
                continuation.resume(toConversationDefault(m))
            } else if(name=="upload:failed"){
                var failedMessageId: String?
                try {
                     // toString on a JSON string primitive keeps its quotes, so they are trimmed
                     // before comparing with the awaited id.
                     failedMessageId=event["data"]?.jsonObject?.get("messageId")?.toString()?.trim('"')

                }catch (e:SerializationException){
                 failedMessageId=null
                }
                if(failedMessageId!=null && failedMessageId==this.channel){
                    client.bus.unregister(this)
                  continuation.resumeWithException(UnsupportedOperationException("Failed to upload file"))
                }
            }
        }catch (e:Exception){
            client.bus.unregister(this)
            continuation.resumeWithException(e)
        }
    }
}
