/*
 * Resuming saves the value in result, sets the sign bit of state and calls
 * owner.checkFeatureEnabled with only itself as argument.
 */
package app.chat2;

// Continuation state of ConversationViewModel.checkFeatureEnabled.
public final class SuspendCallV extends fg.c_2 {
    public int state;
    public Object result;
    public final ConversationViewModel owner;
    public SuspendCallV(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.checkFeatureEnabled(this); }
}
