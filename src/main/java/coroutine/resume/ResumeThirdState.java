/*
 * Holds the saved state of a suspended ChatRequestHandler.refreshSession call. On resume it stores
 * the result, sets the sign bit of label, and calls refreshSession again with itself as the
 * continuation.
 */
package coroutine.resume;

import chat.session.ChatRequestHandler;

import fg.c_2;

public final class ResumeThirdState extends c_2 {
    public final ChatRequestHandler owner;
    public Object result;
    public int label;

    public ResumeThirdState(ChatRequestHandler owner, c_2 continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        this.label |= Integer.MIN_VALUE;
        return ChatRequestHandler.refreshSession(owner, this);
    }
}
