/*
 * Trimming step that limits repetition in a stack trace by counting frames per class-and-method
 * key.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

final class RemoveRepeatsStrategy implements StackTraceTrimmingStrategy {
    // Keeps at most five frames per class and method.
    @Override
    public final List trim(List intermediateElements) {
        // Empty input is returned as the same list instance.
        if (intermediateElements.isEmpty()) {
            return intermediateElements;
        }
        ArrayList arrayList = new ArrayList();
        // Counts each "class.method" key across the whole trace, not only consecutive frames; line
        // numbers are ignored.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = intermediateElements.iterator();
        while (it.hasNext()) {
            IntermediateStackTraceElement intermediateStackTraceElement = (IntermediateStackTraceElement) it.next();
            if (intermediateStackTraceElement instanceof OriginalStackTraceElement) {
                StackTraceElement stackTraceElement = intermediateStackTraceElement.stackTraceElement;
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                String str = className + "." + methodName;
                int intValue = ((Number) linkedHashMap.getOrDefault(str, 0)).intValue() + 1;
                linkedHashMap.put(str, Integer.valueOf(intValue));
                // Frames past the fifth for a key are dropped outright rather than turned into
                // omitted markers, so no "<n frames omitted>" text records them; for example,
                // eight frames of one method keep only the first five.
                if (intValue <= 5) {
                    arrayList.add(intermediateStackTraceElement);
                }
            } else if (intermediateStackTraceElement instanceof OmittedStackTraceElement) {
                // Markers from earlier steps pass through and are not counted.
                arrayList.add(intermediateStackTraceElement);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        return arrayList;
    }

    public RemoveRepeatsStrategy() {
    }
}
