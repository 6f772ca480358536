/*
 * Here the resumed value goes into value rather than result; state then gets its sign bit and the
 * static processLoadRequest runs with owner, null and itself, while amount, key and request stay
 * as saved fields.
 */
package app.chat2;

// Continuation state of ConversationViewModel.processLoadRequest.
public final class SuspendCallW extends fg.c_2 {
    public Object result;
    public double amount;
    public Object value;
    public int state;
    public String key;
    public Hg.h0_2 request;
    public final ConversationViewModel owner;
    public SuspendCallW(ConversationViewModel owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.value = result; this.state |= Integer.MIN_VALUE; return ConversationViewModel.processLoadRequest(owner, null, this); }
}
