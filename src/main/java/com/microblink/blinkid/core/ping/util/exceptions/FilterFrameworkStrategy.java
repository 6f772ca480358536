/*
 * Trimming step that hides frames from platform, runtime and library packages and keeps only
 * frames of other code. Each original frame's class name is checked against a fixed prefix set,
 * and a match is swapped for a one-frame omitted marker; markers that are already present pass
 * through. The output has the same length as the input, so merging runs of markers is left to
 * PingStackTraceProcessor.toStackTraceElements.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

final class FilterFrameworkStrategy implements StackTraceTrimmingStrategy {
    public final Set frameworkPrefixes;

    public FilterFrameworkStrategy() {
        // Matching is a case-sensitive startsWith on the full class name, so "java.lang.Thread"
        // also matches "java.lang.ThreadLocal", and "android.app" matches "android.appwidget"
        // classes.
        Set set = ArraysKt.toSet(new String[]{"java.lang.reflect", "java.lang.Thread", "java.util.concurrent", "java.lang.invoke", "android.app", "android.os", "android.view", "android.widget", "android.content", "android.hardware", "com.android", "androidx.activity", "androidx.fragment", "androidx.lifecycle", "androidx.core", "androidx.appcompat", "androidx.compose.runtime.internal", "androidx.compose.ui", "androidx.compose.foundation", "androidx.compose.animation.core", "kotlinx.coroutines.internal", "kotlinx.coroutines.scheduling", "kotlinx.coroutines.EventLoop", "kotlin.coroutines.jvm.internal", "okhttp3.internal", "okio.internal", "dalvik.system", "art.runtime"});
        this.frameworkPrefixes = set;
    }

    // Replaces each frame whose class lies in a framework package with a single omitted frame.
    @Override
    public final List trim(List intermediateElements) {
        // Presized to the input, because every input element yields exactly one output element.
        ArrayList arrayList = new ArrayList(intermediateElements.size());
        Iterator it = intermediateElements.iterator();
        while (it.hasNext()) {
            IntermediateStackTraceElement intermediateStackTraceElement = (IntermediateStackTraceElement) it.next();
            if (!(intermediateStackTraceElement instanceof OmittedStackTraceElement)) {
                if (intermediateStackTraceElement instanceof OriginalStackTraceElement) {
                    String className = intermediateStackTraceElement.stackTraceElement.getClassName();
                    Set set = this.frameworkPrefixes;
                    boolean isFramework = false;
                    // With an empty prefix set, no frame counts as a framework frame.
                    if (!(set instanceof Collection) || !set.isEmpty()) {
                        Iterator it2 = set.iterator();
                        while (it2.hasNext()) {
                            if (StringsKt.startsWith(className, (String) it2.next(), false)) {
                                isFramework = true;
                                break;
                            }
                        }
                    }
                    if (isFramework) {
                        // Each matched frame becomes its own count-1 marker; for example, three
                        // framework frames in a row become three markers that are later merged
                        // into "<3 frames omitted>".
                        intermediateStackTraceElement = new OmittedStackTraceElement(1);
                    }
                } else {
                    // Only the two known subclasses are expected; any other subclass makes trim
                    // throw.
                    throw new NoWhenBranchMatchedException();
                }
            }
            arrayList.add(intermediateStackTraceElement);
        }
        return arrayList;
    }
}
