/*
 * Translates conversation kit events into app messaging events and passes each one to the dispatch
 * function of the sender that created this handler. Events flow from the kit into handleEvent and
 * out through sender.dispatchEvent. Event types other than the three matched below produce no
 * event.
 */
package app.conversation.events

import app.event.ConnectionStatusEvent
import app.event.ConversationAdded
import app.event.ResultData
import app.event.SendMessageFailed as SendMessageFailedEvent
import chat.events.ConnectionStatusChanged
import chat.events.ConversationAddedSuccess
import chat.events.ConversationEvent
import chat.events.EventListener
import chat.events.SendMessageFailed

// Forwards conversation kit events to the sender's dispatcher as messaging events
class ConversationEventHandler( val sender: ConversationEventSender ) 
    : EventListener {
    
     override fun handleEvent(conversationKitEvent: ConversationEvent) {
         
             val dispatchEvent = sender.dispatchEvent
             when(conversationKitEvent) {
                 
                 is ConnectionStatusChanged -> {
                     // The status is converted by its name, so this relies on ResultData having a
                     // constant spelled exactly like each connection status.
                     dispatchEvent( ConnectionStatusEvent( ResultData.valueOf( conversationKitEvent.connectionStatus.name )))
                 }
                 
                 is SendMessageFailed -> {
                     dispatchEvent( SendMessageFailedEvent( conversationKitEvent.cause ))
                 }
                 
                 is ConversationAddedSuccess -> {
                     dispatchEvent( ConversationAdded( conversationKitEvent.conversation.id ))
                     
                 }
             }
         
     }
}
