/*
 * Resumes through the static ConversationFragment.setUpConversationScreen, passing owner and
 * itself after saving the value in result and ORing Integer.MIN_VALUE into state; e.g. state 2
 * becomes -2147483646.
 */
package app.chat2;

// Continuation state of ConversationFragment.setUpConversationScreen.
public final class SuspendCallStatic extends fg.c_2 {
    public int state;
    public Object result;
    public final ConversationFragment owner;
    public SuspendCallStatic(ConversationFragment owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return ConversationFragment.setUpConversationScreen(owner, this); }
}
