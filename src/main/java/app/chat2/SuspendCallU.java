/*
 * Holds owner, state, a ChatRenderingConfig stage and result; resuming saves the value, ORs
 * Integer.MIN_VALUE into state and calls owner.refreshConversation(null, null, this).
 */
package app.chat2;

// Continuation state of ConversationViewModel.refreshConversation.
public final class SuspendCallU extends fg.c_2 {
    public final ConversationViewModel owner;
    public int state;
    public ChatRenderingConfig stage;
    public Object result;
    public SuspendCallU(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.refreshConversation(null, null, this); }
}
