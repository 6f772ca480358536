/*
 * Saves many fields for fetchConversation, among them key, request, stage, phase, flag, text and a
 * Conversation in callback; resuming writes the value into value, leaves result as it was, sets
 * the sign bit of state and calls the static fetchConversation with owner, false and itself.
 */
package app.chat2;

import app.conversation.model.Conversation;

// Continuation state of ConversationViewModel.fetchConversation.
public final class SuspendCallY extends fg.c_2 {
    public int state;
    public String key;
    public Hg.P_2 request;
    public Object result;
    public ChatRenderingConfig stage;
    public LoadState phase;
    public boolean flag;
    public String text;
    public Conversation callback;
    public Object value;
    public final ConversationViewModel owner;
    public SuspendCallY(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.value = result; this.state |= Integer.MIN_VALUE; return ConversationViewModel.fetchConversation(owner, false, this); }
}
