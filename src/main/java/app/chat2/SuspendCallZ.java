/*
 * Keeps owner, state, a ChatRenderingConfig stage and result; resuming saves the value, sets the
 * top bit of state and calls owner.fetchWithLoadingStatus(null, null, this).
 */
package app.chat2;

// Continuation state of ConversationViewModel.fetchWithLoadingStatus.
public final class SuspendCallZ extends fg.c_2 {
    public final ConversationViewModel owner;
    public int state;
    public ChatRenderingConfig stage;
    public Object result;
    public SuspendCallZ(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.fetchWithLoadingStatus(null, null, this); }
}
