/*
 * Builds timestamped messaging events for user actions and hands them to the dispatch function
 * given at construction. Creating a sender registers a ConversationEventHandler on the kit, so kit
 * events reach the same dispatcher through this sender. Each static helper takes the sender
 * explicitly, generates a fresh random UUID as the event id and reads the current time in epoch
 * milliseconds. It then wraps its arguments in the matching event.
 */
package app.conversation.events

import app.event.ArticleClicked
import app.event.ArticleClickedDetails
import app.event.CampaignClicked
import app.event.CampaignClickedDetails
import app.event.ConversationExtensionOpened
import app.event.ConversationExtensionOpenedDetails
import app.event.ConversationOpened
import app.event.ConversationStarted
import app.event.MessagingClosed
import app.event.MessagingEvent
import app.util.DateUtils
import chat.events.ConversationKit
import java.util.Date
import java.util.UUID

/**
 * dispatchEvent is a public property because ConversationEventHandler reads it to forward kit
 * events.
 */
class ConversationEventSender( val dispatchEvent: (MessagingEvent) -> Unit, conversationKit: ConversationKit ) { 
    
    init {
        // One listener is added per sender instance, and the handler keeps this instance to reach
        // dispatchEvent.
        conversationKit.addEventListener( ConversationEventHandler(this) )
    } 
    
    companion object {
    
    @JvmStatic
    fun sendLocationEvent(sender: ConversationEventSender, articleId: Long, uuid: String ) {
        val id = UUID.randomUUID().toString()
        val now = DateUtils.toEpochMillis (Date())
        sender.dispatchEvent( ArticleClicked( id, now, ArticleClickedDetails( articleId, uuid)))
        
    }
    
    @JvmStatic
    fun sendMediaUrl(sender: ConversationEventSender, conversationId: String, url: String ) {
        val id = UUID.randomUUID().toString()
        val now = DateUtils.toEpochMillis (Date())
        sender.dispatchEvent( ConversationExtensionOpened( id, now, ConversationExtensionOpenedDetails( conversationId, url)))
    }
    
    @JvmStatic
    fun sendConversationOpened(sender: ConversationEventSender, conversationId: String ) {
        val now = DateUtils.toEpochMillis (Date())
        val id = UUID.randomUUID().toString()
        sender.dispatchEvent( ConversationOpened( now, id, conversationId ))
    }
    
    @JvmStatic
    fun sendStartConversation(sender: ConversationEventSender, conversationId: String) {
        val id = UUID.randomUUID().toString()
        val now = DateUtils.toEpochMillis (Date())
        sender.dispatchEvent( ConversationStarted( now, id, conversationId ))
        
    }
    
    @JvmStatic
    fun sendResetConversation(sender: ConversationEventSender) {
        val id = UUID.randomUUID().toString()
        val now = DateUtils.toEpochMillis (Date())
        // A reset is reported as MessagingClosed, which carries only the id and the timestamp and
        // no conversation id.
        sender.dispatchEvent( MessagingClosed( id, now ))
        
    }
    
    @JvmStatic
    fun sendCampaignClick(sender: ConversationEventSender, position: Int, campaignId: String ) {
        val id = UUID.randomUUID().toString()
        val now = DateUtils.toEpochMillis (Date())
        sender.dispatchEvent( CampaignClicked( id, now, CampaignClickedDetails( position, campaignId)))
    }
    
    }
    
}
