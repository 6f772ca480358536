/*
 * Kotlin suspend lambda of one argument that returns the language tag of the Locale from
 * resolver.get(). invoke builds a fresh instance through create, carrying over the same resolver,
 * and runs that instance's invokeSuspend at once, so one object can be invoked many times without
 * sharing coroutine state. The variant field only selects a switch branch, and the branches do the
 * same work.
 */
package app.locale;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

public final class LanguageTagSuspend extends SuspendLambda implements Function1<Object, Object> {
    public final int variant;
    public final LocaleProvider resolver;

    public LanguageTagSuspend(LocaleProvider localeProvider, Continuation continuation, int i) {
        // Arity 1 matches Function1: the only parameter invoke receives is the continuation.
        super(1, continuation);
        this.variant = i;
        this.resolver = localeProvider;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Variant 0 is copied as 0 and every other value becomes 1; since both invokeSuspend
        // branches are identical, the result does not change.
        switch (this.variant) {
            case 0:
                return new LanguageTagSuspend(this.resolver, continuation, 0);
            default:
                return new LanguageTagSuspend(this.resolver, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // invoke always starts the new instance with Unit as the resume value.
        Continuation continuation = (Continuation) obj;
        switch (this.variant) {
            case 0:
                return ((LanguageTagSuspend) create(continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((LanguageTagSuspend) create(continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Both variants do the same work: call throwOnFailure on the resume value, then return the
        // language tag of resolver.get() without suspending.
        switch (this.variant) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows when the resume value is a failed Result, so a failure
                // passed in propagates instead of producing a tag.
                ResultKt.throwOnFailure(obj);
                // The COROUTINE_SUSPENDED local is never returned, so the tag comes back on the
                // first pass.
                return this.resolver.get().toLanguageTag();
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return this.resolver.get().toLanguageTag();
        }
    }
}
