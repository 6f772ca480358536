/*
 * Holds call state for ConversationRepository.syncConversation; invokeSuspend saves its input in
 * result, marks label and calls syncConversation again with nine nulls and this object last.
 */
package app.conversation;

import app.conversation.model.FileUpload;
import app.conversation.model.Message;

import java.io.IOException;

public final class ResumeEmit extends fg.c_2 {
    /**
     * L$0 to L$8 are nine public slots, including a FileUpload and a Message, that
     * syncConversation can read and write on this object.
     */
    public Object L$0;
    public Object L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public Object L$5;
    public FileUpload L$6;
    public String L$7;
    public Message L$8;
    public int label;
    public Object result;
    public final ConversationRepository this$0;

    public ResumeEmit(ConversationRepository conversationRepository, fg.c_2 completion) {
        super(completion);
        this.this$0 = conversationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncConversation(null, null, null, null, null, null, null, null, null, this);
    }
}
