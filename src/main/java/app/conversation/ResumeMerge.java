/*
 * Holds call state for ConversationRepository2.getProactiveMessage; with no saved slots,
 * invokeSuspend calls that method with 0 and itself.
 */
package app.conversation;

import app.errors.ProactiveMessageException;

public final class ResumeMerge extends fg.c_2 {
    public int label;
    public Object result;
    public final ConversationRepository2 this$0;

    public ResumeMerge(ConversationRepository2 conversationRepository2, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ProactiveMessageException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getProactiveMessage(0, this);
    }
}
