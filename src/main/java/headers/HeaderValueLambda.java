/*
 * One suspend-lambda class whose variant picks a constant request-header value: a JSON media type,
 * a platform client identifier, a version string, or a user-agent string built from a version and
 * the device's Android release. create makes a fresh instance with the same variant. invoke runs
 * that instance's invokeSuspend, and invokeSuspend rethrows a failed result before returning its
 * value. No variant ever suspends. The variants come in two groups, 0–4 and 5–9 and 13–17, where
 * each user-agent variant (2, 7, 15) embeds the version string of its group.
 */
package headers;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.os.Build;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

public final class HeaderValueLambda extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Selects the value returned. Any number outside 0–16, including negatives, behaves as 17 in
     * all three switches.
     */
    public final int variant;

    /**
     * i is the arity given to SuspendLambda, 1 here for the single continuation argument.
     * continuation is the completion, and i2 becomes variant.
     */
    public HeaderValueLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.variant = i2;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Every case builds a new arity-1 instance that copies only variant. The passed
        // continuation replaces whatever completion this instance had.
        switch (this.variant) {
            case 0:
                return new HeaderValueLambda(1, continuation, 0);
            case 1:
                return new HeaderValueLambda(1, continuation, 1);
            case 2:
                return new HeaderValueLambda(1, continuation, 2);
            case 3:
                return new HeaderValueLambda(1, continuation, 3);
            case 4:
                return new HeaderValueLambda(1, continuation, 4);
            case 5:
                return new HeaderValueLambda(1, continuation, 5);
            case 6:
                return new HeaderValueLambda(1, continuation, 6);
            case 7:
                return new HeaderValueLambda(1, continuation, 7);
            case 8:
                return new HeaderValueLambda(1, continuation, 8);
            case 9:
                return new HeaderValueLambda(1, continuation, 9);
            case 10:
                return new HeaderValueLambda(1, continuation, 10);
            case 11:
                return new HeaderValueLambda(1, continuation, 11);
            case 12:
                return new HeaderValueLambda(1, continuation, 12);
            case 13:
                return new HeaderValueLambda(1, continuation, 13);
            case 14:
                return new HeaderValueLambda(1, continuation, 14);
            case 15:
                return new HeaderValueLambda(1, continuation, 15);
            case 16:
                return new HeaderValueLambda(1, continuation, 16);
            default:
                return new HeaderValueLambda(1, continuation, 17);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to the continuation for the new instance, since this lambda takes
        // no other input.
        int i = this.variant;
        Continuation continuation = (Continuation) obj;
        switch (i) {
            // For constant variants the invokeSuspend result is discarded and the same literal is
            // returned directly. The two switches must therefore be edited together, or invoke and
            // invokeSuspend will disagree.
            case 0:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 1:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 2:
                // The user-agent variants return invokeSuspend's own result, because that string
                // depends on Build.VERSION.RELEASE at run time.
                return new HeaderValueLambda(1, continuation, 2).invokeSuspend(Unit.INSTANCE);
            case 3:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "mobile/android/sdk/messaging";
            case 4:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "2.38.0";
            case 5:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 6:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 7:
                // Same as variant 2, but the new instance formats the user-agent with variant 9's
                // version.
                return new HeaderValueLambda(1, continuation, 7).invokeSuspend(Unit.INSTANCE);
            case 8:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "mobile/android/sdk/messaging";
            case 9:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "1.15.0";
            case 10:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 11:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 12:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "mobile/android/sdk/messaging";
            case 13:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 14:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "application/json";
            case 15:
                // Same as variant 2, but the new instance formats the user-agent with variant 17's
                // version.
                return new HeaderValueLambda(1, continuation, 15).invokeSuspend(Unit.INSTANCE);
            case 16:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "mobile/android/sdk/messaging";
            // Any variant outside 0–16 ends here and yields the version string of the 13–17 group.
            default:
                ((HeaderValueLambda) create(continuation)).invokeSuspend(Unit.INSTANCE);
                return "0.19.0";
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.variant) {
            case 0:
                // throwOnFailure rethrows if obj is a failed Result. invoke passes Unit.INSTANCE
                // in every case, so that path never throws here.
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 1:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 2:
                ResultKt.throwOnFailure(obj);
                // Arrays.copyOf to length 2 gives an equal copy used as the varargs. For example,
                // with RELEASE "14" the second %s becomes 14 and the first becomes variant 4's
                // version.
                return String.format("Zendesk-SDK/%s Android/%s Variant/Messaging", Arrays.copyOf(new Object[]{"2.38.0", Build.VERSION.RELEASE}, 2));
            case 3:
                ResultKt.throwOnFailure(obj);
                // Fixed client identifier, also returned by variants 8, 12 and 16.
                return "mobile/android/sdk/messaging";
            case 4:
                ResultKt.throwOnFailure(obj);
                // Must match the version embedded by variant 2, so change the two together.
                return "2.38.0";
            case 5:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 6:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 7:
                ResultKt.throwOnFailure(obj);
                // Same template as variant 2, filled with the version that variant 9 returns.
                return String.format("Zendesk-SDK/%s Android/%s Variant/Messaging", Arrays.copyOf(new Object[]{"1.15.0", Build.VERSION.RELEASE}, 2));
            case 8:
                ResultKt.throwOnFailure(obj);
                return "mobile/android/sdk/messaging";
            case 9:
                ResultKt.throwOnFailure(obj);
                // Must match the version embedded by variant 7.
                return "1.15.0";
            case 10:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 11:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 12:
                ResultKt.throwOnFailure(obj);
                return "mobile/android/sdk/messaging";
            case 13:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 14:
                ResultKt.throwOnFailure(obj);
                return "application/json";
            case 15:
                ResultKt.throwOnFailure(obj);
                // Same template, filled with the version that variant 17 and the default case
                // return.
                return String.format("Zendesk-SDK/%s Android/%s Variant/Messaging", Arrays.copyOf(new Object[]{"0.19.0", Build.VERSION.RELEASE}, 2));
            case 16:
                ResultKt.throwOnFailure(obj);
                return "mobile/android/sdk/messaging";
            default:
                ResultKt.throwOnFailure(obj);
                // Must match the version embedded by variant 15.
                return "0.19.0";
        }
    }
}
