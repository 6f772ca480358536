package app.locale;

import Zf.A_2;

import cf.g_2;

import dg.c_2;

import fg.j_2;

import kotlin.jvm.functions.Function1;

public final class LanguageTagSuspend extends j_2 implements Function1 {
    public final int variant;
    public final Ui.a_2 resolver;

    public LanguageTagSuspend(Ui.a_2 localeProvider, c_2 continuation, int i) {
        super(1, continuation);
        this.variant = i;
        this.resolver = localeProvider;
    }

    @Override
    public final c_2 create(c_2 continuation) {
        // Each call builds a fresh instance that keeps the variant and resolver, so coroutine
        // state is never shared between runs.
        switch (this.variant) {
            case 0:
                return new LanguageTagSuspend(this.resolver, continuation, 0);
            default:
                return new LanguageTagSuspend(this.resolver, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // invoke always starts the new instance with A_2.a as the resume value.
        c_2 continuation = (c_2) obj;
        switch (this.variant) {
            case 0:
                return ((LanguageTagSuspend) create(continuation)).invokeSuspend(A_2.a);
            default:
                return ((LanguageTagSuspend) create(continuation)).invokeSuspend(A_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Both variants do the same work: call g_2.C on the resume value, then return the language
        // tag of resolver.a() without suspending.
        switch (this.variant) {
            case 0:
                eg.a_2 coroutineSingletons = eg.a_2.COROUTINE_SUSPENDED;
                g_2.C(obj);
                return this.resolver.a().toLanguageTag();
            default:
                eg.a_2 coroutineSingletons2 = eg.a_2.COROUTINE_SUSPENDED;
                g_2.C(obj);
                return this.resolver.a().toLanguageTag();
        }
    }
}
