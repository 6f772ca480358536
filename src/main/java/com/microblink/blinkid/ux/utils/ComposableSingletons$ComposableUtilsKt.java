/*
 * Holds one shared composable lambda, built once in the static initializer and returned by its
 * getter, plus a render routine that draws nothing and only lets the composer skip its group.
 */
package com.microblink.blinkid.ux.utils;

import composition.Composer;
import composition.ComposeScope;

import common.Unit;

import composables.ComposableLambda;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ComposableUtilsKt {
    public static final ComposableSingletons$ComposableUtilsKt INSTANCE = new ComposableSingletons$ComposableUtilsKt();
    private static Function2 lambda;

    static {
        com.facebook.react.bridge.a_2 body = new com.facebook.react.bridge.a_2(9);
        lambda = new ComposableLambda(body, false, 1293690842);
    }

    public static Unit renderLambda(ComposeScope composeScope, int i) {
        return renderLambdaContent(composeScope, i);
    }

    private static final Unit renderLambdaContent(ComposeScope composeScope, int i) {
        // With i = 2, (i & 3) is 2, so isNotSkipping is false; with i = 0, 1 or 3 it is true. Bit
        // 0 is passed on separately as flag.
        boolean isNotSkipping = (i & 3) != 2;
        int flag = i & 1;
        Composer composer = (Composer) composeScope;
        // When the composer declines to execute, the group is skipped. Both paths return Unit
        // because there is no content to emit.
        if (!composer.shouldExecute(flag, isNotSkipping)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the instance set in the static block, so callers share one lambda.
     */
    public final Function2 getLambda$1293690842$blinkid_ux() {
        return lambda;
    }
}
