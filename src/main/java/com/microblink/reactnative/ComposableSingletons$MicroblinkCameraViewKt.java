/*
 * Provides two composable lambdas, defaultContent and emptyContent, each created once as a static
 * field and each drawing nothing. Their bodies are identical: they let the composer skip their
 * group when the call flags allow it, then return Unit.
 */
package com.microblink.reactnative;

import composition.Composer;
import composition.ComposeScope;

import common.Unit;

import composables.ComposableLambda;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MicroblinkCameraViewKt {
    public static final ComposableSingletons$MicroblinkCameraViewKt INSTANCE = new ComposableSingletons$MicroblinkCameraViewKt();
    public static final ComposableLambda defaultContent = new ComposableLambda(new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public final Object invoke(Object obj, Object obj2) {
            ComposeScope composeScope = (ComposeScope) obj;
            // Nothing to draw; skip the group when the composer allows it.
            if ((((Number) obj2).intValue() & 3) == 2) {
                Composer composer = (Composer) composeScope;
                // Skipping needs both conditions. The flags must satisfy (flags & 3) == 2, as 2 or
                // 6 do, and the composer must report isSkipping. Flags of 3 go straight to
                // returning Unit.
                if (composer.isSkipping()) {
                    composer.skipToGroupEnd();
                }
            }
            return Unit.INSTANCE;
        }
    }, false, -1675899200);
    /**
     * Behaves exactly like defaultContent but is a distinct ComposableLambda instance with its own
     * key.
     */
    public static final ComposableLambda emptyContent = new ComposableLambda(new Function2() {
        @Override // kotlin.jvm.functions.Function2
        public final Object invoke(Object obj, Object obj2) {
            ComposeScope composeScope = (ComposeScope) obj;
            // Nothing to draw; skip the group when the composer allows it.
            if ((((Number) obj2).intValue() & 3) == 2) {
                Composer composer = (Composer) composeScope;
                if (composer.isSkipping()) {
                    composer.skipToGroupEnd();
                }
            }
            return Unit.INSTANCE;
        }
    }, false, 944346813);
}
