/*
 * Keeps result, state and the target and key fields for MessagingEventCollector.handleAction;
 * resuming stores the value in result, sets the sign bit of state and calls handleAction again
 * with null and itself.
 */
package app.chat2;

import app.messaging.screens.MessagingEventCollector;

// Continuation state of MessagingEventCollector.handleAction.
public final class SuspendCallA extends fg.c_2 {
    public Object result;
    public int state;
    public LaunchConversationExtension target;
    public String key;
    public final MessagingEventCollector owner;
    public SuspendCallA(MessagingEventCollector owner, dg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.handleAction(null, this); }
}
