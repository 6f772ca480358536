/*
 * Turns a throwable and its cause chain into trace text for crash pinglets. Each trace's frames
 * are wrapped as original elements and passed through the shared strategy chain: framework
 * filtering, then repeat removal, then the over-100 middle-out fallback. They are then turned back
 * into plain frames, with runs of omitted markers merged. formatStackTrace drives the whole path,
 * and toStackTraceElements is the merge step.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class PingStackTraceProcessor {
    public static final PingStackTraceProcessor instance = new PingStackTraceProcessor();
    /**
     * Built once in the static block and shared by every call.
     */
    public static final MiddleOutFallbackStrategy trimmingStrategy;

    static {
        // Order matters: framework frames become markers before repeats are counted, so only the
        // remaining original frames are counted.
        List strategies = CollectionsKt.listOf(new StackTraceTrimmingStrategy[]{new FilterFrameworkStrategy(), new RemoveRepeatsStrategy()});
        trimmingStrategy = new MiddleOutFallbackStrategy(strategies);
    }

    private PingStackTraceProcessor() {
    }

    // Consecutive omitted frames are merged into one "<n frames omitted>" element.
    public static StackTraceElement[] toStackTraceElements(List list) {
        ArrayList arrayList = new ArrayList();
        // Running total of hidden frames since the last original frame.
        int omitted = 0;
        for (IntermediateStackTraceElement intermediateStackTraceElement : (List<IntermediateStackTraceElement>) list) {
            if (intermediateStackTraceElement instanceof OriginalStackTraceElement) {
                // Flushes the pending count before an original frame; for example, markers 1 and 1
                // followed by a frame give "<2 frames omitted>" and then that frame.
                if (omitted > 0) {
                    arrayList.add(new OmittedStackTraceElement(omitted).stackTraceElement);
                    omitted = 0;
                }
                arrayList.add(intermediateStackTraceElement.stackTraceElement);
            } else if (intermediateStackTraceElement instanceof OmittedStackTraceElement) {
                omitted += ((OmittedStackTraceElement) intermediateStackTraceElement).omittedCount;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        // Without this, a trailing run of markers would be lost.
        if (omitted > 0) {
            arrayList.add(new OmittedStackTraceElement(omitted).stackTraceElement);
        }
        return (StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]);
    }

    public static String formatStackTrace(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        ArrayList arrayList = new ArrayList(stackTrace.length);
        for (StackTraceElement stackTraceElement : stackTrace) {
            arrayList.add(new OriginalStackTraceElement(Objects.requireNonNull(stackTraceElement)));
        }
        MiddleOutFallbackStrategy middleOutFallbackStrategy = trimmingStrategy;
        StackTraceElement[] stackTraceElements = toStackTraceElements(middleOutFallbackStrategy.trim(arrayList));
        // The header uses the simple class name and getMessage; a missing message prints as
        // "null".
        builder.append(throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
        builder.append('\n');
        int length = stackTraceElements.length;
        for (int i = 0; i < length; i++) {
            builder.append("\tat " + stackTraceElements[i]);
            builder.append('\n');
        }
        // Walks getCause() until it returns null or a throwable already printed.
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        seen.add(throwable);
        // Sameness is decided by identity rather than equals, and a false result from add ends the
        // loop, which stops on cyclic cause chains.
        for (Throwable cause = throwable.getCause(); cause != null && seen.add(cause); cause = cause.getCause()) {
            builder.append("Caused by: " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
            builder.append('\n');
            StackTraceElement[] stackTrace2 = cause.getStackTrace();
            ArrayList arrayList2 = new ArrayList(stackTrace2.length);
            for (StackTraceElement stackTraceElement2 : stackTrace2) {
                arrayList2.add(new OriginalStackTraceElement(Objects.requireNonNull(stackTraceElement2)));
            }
            // Each cause is trimmed on its own, so frames it shares with the outer trace are
            // printed again rather than summarized.
            List trim = middleOutFallbackStrategy.trim(arrayList2);
            StackTraceElement[] stackTraceElements2 = toStackTraceElements(trim);
            int length2 = stackTraceElements2.length;
            for (int j = 0; j < length2; j++) {
                builder.append("\tat " + stackTraceElements2[j]);
                builder.append('\n');
            }
        }
        return builder.toString();
    }
}
