/*
 * Composite trimming step that chains a list of strategies, each taking the previous one's output,
 * then caps long traces.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import java.util.Iterator;
import java.util.List;

final class MiddleOutFallbackStrategy implements StackTraceTrimmingStrategy {
    public final List strategies;

    public MiddleOutFallbackStrategy(List strategies) {
        this.strategies = strategies;
    }

    // Applies every strategy in turn and falls back to middle-out trimming above 100 frames.
    @Override
    public final List trim(List intermediateElements) {
        Iterator it = this.strategies.iterator();
        while (it.hasNext()) {
            intermediateElements = ((StackTraceTrimmingStrategy) it.next()).trim(intermediateElements);
        }
        // For example, 150 elements left after the chain go to a new MiddleOutStrategy; 100 or
        // fewer are returned as they are.
        return intermediateElements.size() > 100 ? new MiddleOutStrategy().trim(intermediateElements) : intermediateElements;
    }
}
