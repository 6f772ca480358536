/*
 * Adapts a stored Function0 and an index into a Function2 that is called with a scope and an int
 * flag value. invoke passes both to one of the ComposableUtilsKt restart routines, chosen by the
 * index. The index is final and set at construction, so each instance always dispatches to the
 * same routine.
 */
package com.microblink.blinkid.ux.utils;

import composition.ComposeScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LambdaDispatcher implements Function2 {
    public final Function0 content;
    public final int index;

    public LambdaDispatcher(int i, Function0 function0) {
        this.index = i;
        this.content = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        ComposeScope composeScope = (ComposeScope) obj;
        // The second argument must be an Integer, or the cast throws ClassCastException.
        int intValue = ((Integer) obj2).intValue();
        // Indexes 0 to 5 each select their own routine. Any other value, such as 7 or -1, falls to
        // restartDefaultContent.
        switch (i) {
            case 0:
                return ComposableUtilsKt.restartFirstContent(this.content, composeScope, intValue);
            case 1:
                return ComposableUtilsKt.restartSecondContent(this.content, composeScope, intValue);
            case 2:
                return ComposableUtilsKt.restartThirdContent(this.content, composeScope, intValue);
            case 3:
                return ComposableUtilsKt.restartFourthContent(this.content, composeScope, intValue);
            case 4:
                return ComposableUtilsKt.restartFifthContent(this.content, composeScope, intValue);
            case 5:
                return ComposableUtilsKt.restartSixthContent(this.content, composeScope, intValue);
            default:
                return ComposableUtilsKt.restartDefaultContent(this.content, composeScope, intValue);
        }
    }
}
