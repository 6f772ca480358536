/*
 * Holds the saved state of a suspended ChatRequestHandler.fetchProfile call. On resume it stores
 * the result, sets the sign bit of label, and calls fetchProfile again with itself, passing null
 * for the middle argument.
 */
package coroutine.resume;

import chat.session.ChatRequestHandler;

import fg.c_2;

public final class ResumeFirstState extends c_2 {
    public final ChatRequestHandler owner;
    public Object result;
    public int label;

    public ResumeFirstState(ChatRequestHandler owner, c_2 continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;
        return ChatRequestHandler.fetchProfile(owner, null, this);
    }
}
