/*
 * Supplies by index either a LocaleProvider or a RequestHeaders set whose six header names map to
 * suspend lambdas that produce each value when invoked. get casts the injected
 * DependencyProvider's result without a check, so it must yield a Context for index 0 and a
 * LocaleProvider for any other index. A wrong type throws ClassCastException. The two header sets
 * differ only in their HeaderValueLambda variants (5–9 versus 13–17) and their LanguageTagSuspend
 * variant, which decide the version and user-agent strings sent.
 */
package headers;

import app.di.factories.DependencyProvider;

import kotlin.Pair;

import kotlin.collections.ArraysKt;

import app.locale.LocaleProvider;

import app.locale.LanguageTagSuspend;

import android.content.Context;

import kotlin.coroutines.Continuation;

import dagger.internal.Provider;

import httpheaders.RequestHeaders;

import java.util.Set;

/**
 * One provider class serving three bindings chosen by index. Index 0 builds a LocaleProvider around the app
 * context; 1 and any other value build a six-header RequestHeaders.
 */
public final class RequestHeadersProvider implements Provider<Object> {
    /**
     * Chooses the binding in get. It is fixed at construction.
     */
    public final int index;
    public final DependencyProvider provider;

    /**
     * owner is not stored; only provider and index are kept.
     */
    public RequestHeadersProvider(Object owner, DependencyProvider provider2, int index2) {
        this.index = index2;
        this.provider = provider2;
    }

    /**
     * Fixes index 0, so this instance always yields a LocaleProvider.
     */
    public RequestHeadersProvider(DependencyProvider provider2) {
        this.index = 0;
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                // A new LocaleProvider is built on every get call; nothing is cached here.
                Context appContext = (Context) provider.get();
                return new LocaleProvider(appContext);
            case 1:
                LocaleProvider appContext2 = (LocaleProvider) provider.get();
                Pair[] namedModuleInfoArr = new Pair[6];
                // Each value is a fresh HeaderValueLambda with a null completion. Its invoke later
                // creates an instance bound to the real continuation.
                HeaderValueLambda headerValueLambda3 = new HeaderValueLambda(1, (Continuation) null, 5);
                namedModuleInfoArr[0] = new Pair("Accept", headerValueLambda3);
                HeaderValueLambda headerValueLambda4 = new HeaderValueLambda(1, (Continuation) null, 6);
                namedModuleInfoArr[1] = new Pair("Content-Type", headerValueLambda4);
                // Only the Accept-Language value reads the LocaleProvider. The other five are
                // literals or built from the Android release.
                LanguageTagSuspend languageTagSuspend = new LanguageTagSuspend(appContext2, (Continuation) null, 0);
                namedModuleInfoArr[2] = new Pair("Accept-Language", languageTagSuspend);
                HeaderValueLambda headerValueLambda5 = new HeaderValueLambda(1, (Continuation) null, 7);
                // Variant 7 formats the user-agent with the version that variant 9 puts in the
                // last header.
                namedModuleInfoArr[3] = new Pair("User-Agent", headerValueLambda5);
                HeaderValueLambda headerValueLambda6 = new HeaderValueLambda(1, (Continuation) null, 8);
                // The client header gets the fixed platform identifier. The next header gets
                // variant 9's version.
                namedModuleInfoArr[4] = new Pair("X-Zendesk-Client", headerValueLambda6);
                HeaderValueLambda headerValueLambda7 = new HeaderValueLambda(1, (Continuation) null, 9);
                namedModuleInfoArr[5] = new Pair("X-Zendesk-Client-Version", headerValueLambda7);
                // The header names are distinct, so no pair collapses. ArraysKt.toSet keeps the
                // array order, giving six entries.
                Set set = ArraysKt.toSet(namedModuleInfoArr);
                return new RequestHeaders(set);
            default:
                // Index 1 takes the case above; any other non-zero index ends here, with the same
                // layout but different variants.
                LocaleProvider appContext3 = (LocaleProvider) provider.get();
                Pair[] namedModuleInfoArr2 = new Pair[6];
                HeaderValueLambda headerValueLambda8 = new HeaderValueLambda(1, (Continuation) null, 13);
                namedModuleInfoArr2[0] = new Pair("Accept", headerValueLambda8);
                HeaderValueLambda headerValueLambda9 = new HeaderValueLambda(1, (Continuation) null, 14);
                namedModuleInfoArr2[1] = new Pair("Content-Type", headerValueLambda9);
                // LanguageTagSuspend variant 1 is the counterpart of the variant 0 used for index
                // 1.
                LanguageTagSuspend languageTagSuspend2 = new LanguageTagSuspend(appContext3, (Continuation) null, 1);
                namedModuleInfoArr2[2] = new Pair("Accept-Language", languageTagSuspend2);
                // Variant 15 builds the user-agent with the version that variant 17 returns in the
                // last header.
                HeaderValueLambda headerValueLambda10 = new HeaderValueLambda(1, (Continuation) null, 15);
                namedModuleInfoArr2[3] = new Pair("User-Agent", headerValueLambda10);
                HeaderValueLambda headerValueLambda11 = new HeaderValueLambda(1, (Continuation) null, 16);
                namedModuleInfoArr2[4] = new Pair("X-Zendesk-Client", headerValueLambda11);
                HeaderValueLambda headerValueLambda12 = new HeaderValueLambda(1, (Continuation) null, 17);
                namedModuleInfoArr2[5] = new Pair("X-Zendesk-Client-Version", headerValueLambda12);
                // Six pairs with distinct names, kept in array order, as in the index 1 set.
                Set set2 = ArraysKt.toSet(namedModuleInfoArr2);
                return new RequestHeaders(set2);
        }
    }
}
