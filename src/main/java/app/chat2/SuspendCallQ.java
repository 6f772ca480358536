/*
 * On resume it keeps the value in result, sets the sign bit of state and calls
 * owner.sendAnalyticsEvent(null, this), returning what that call returns.
 */
package app.chat2;

// Continuation state of MessageFlowCollector.sendAnalyticsEvent.
public final class SuspendCallQ extends fg.c_2 {
    public int state;
    public Object result;
    public final MessageFlowCollector owner;
    public SuspendCallQ(MessageFlowCollector owner, dg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.sendAnalyticsEvent(null, this); }
}
