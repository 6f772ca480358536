/*
 * Keeps a ChatRenderingConfig in stage alongside result and state; resuming records the value,
 * sets the sign bit of state and calls owner.reloadConversation(null, null, this).
 */
package app.chat2;

// Continuation state of ConversationViewModel.reloadConversation.
public final class SuspendCallT extends fg.c_2 {
    public int state;
    public ChatRenderingConfig stage;
    public Object result;
    public final ConversationViewModel owner;
    public SuspendCallT(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.reloadConversation(null, null, this); }
}
