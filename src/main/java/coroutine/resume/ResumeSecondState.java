/*
 * Holds the saved state of a suspended ChatRequestHandler.fetchProactiveMessage call. On resume it
 * stores the result, sets the sign bit of label, and calls fetchProactiveMessage again with
 * itself, passing null for the middle argument.
 */
package coroutine.resume;

import app.action.ProactiveRequest;

import chat.session.ChatRequestHandler;

import fg.c_2;

public final class ResumeSecondState extends c_2 {
    public final ChatRequestHandler owner;
    /**
     * A ProactiveRequest slot carried with this state; nothing in this class assigns it.
     */
    public ProactiveRequest channel;
    public Object result;
    public int label;

    public ResumeSecondState(ChatRequestHandler owner, c_2 continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;
        return ChatRequestHandler.fetchProactiveMessage(owner, null, this);
    }
}
