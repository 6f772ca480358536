/*
 * Turns a kind code into a no-argument action on the view's rendering: kind 0 runs the back-button
 * handler, kind 1 the retry handler, and any other kind may ask for more messages.
 */
package app.chat2;

import java.util.List;

import app.conversation.model.Conversation;

import app.conversation.model.Message;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView;

public final class ConversationScreenCallback implements Function0 {
    /**
     * Set once at construction; only 0 and 1 have their own cases.
     */
    public final int kind;
    public final ConversationScreenView view;
    public ConversationScreenCallback(ConversationScreenView view, int kind) { this.kind = kind; this.view = view; }
    // Other kinds ask for more messages from the last message's timestamp once 100 or more are loaded.
    @Override public final Object invoke() {
        // With no conversation nothing happens; with 99 messages nothing happens, with 150 the
        // last one's timestamp is passed on, and an empty list never reaches last().
        switch (kind) { case 0: view.getRendering().getOnBackButtonClicked().invoke(); return Unit.INSTANCE; case 1: view.getRendering().getOnRetryClicked().invoke(); return Unit.INSTANCE; default: Conversation conversation = view.getRendering().getState().getConversation(); if (conversation != null) { List messages = conversation.getMessages(); if (messages.size() >= 100) { double lastTimestamp = ((Message) CollectionsKt.last(messages)).getTimestamp(); view.getRendering().getOnLoadMoreMessages().invoke(lastTimestamp); } } return Unit.INSTANCE; }
    }
}
