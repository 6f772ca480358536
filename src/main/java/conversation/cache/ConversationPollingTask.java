/*
 * Defines two polling entry points: one takes a configuration map and a continuation, the other
 * runs a given sync routine. Both return Object.
 */
package conversation.cache;

import conversation.ConversationSyncRoutine;

import coroutine.ContinuationHandle;

import java.util.Map;

public interface ConversationPollingTask {
    Object poll(Map config, ContinuationHandle continuation);

    Object pollRoutine(ConversationSyncRoutine syncRoutine);
}
