/*
 * Wraps a fixed delay as a two-argument function. Called with a composer and an Integer, it runs
 * ActionRunner.runDelay with that delay and returns Unit.
 */
package app.rules.timerange;

import Zf.Unit;

import U0.ComposeScope;
import U0.EffectRunner;
import qg.ActionRunner;

import kotlin.jvm.functions.Function2;

public final class DelayAction implements Function2 {
    public final long $delayMillis;

    public DelayAction(long $delayMillis, int changed) {
        this.$delayMillis = $delayMillis;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Both arguments are cast, so a first argument that is not a ComposeScope, or a second
        // that is not an Integer, throws ClassCastException.
        ComposeScope $composer = (ComposeScope) o;
        ((Integer) o1).intValue();
        // The flags passed on are always updateChangedFlags(1), whatever Integer invoke received.
        int changed = EffectRunner.updateChangedFlags(1);
        ActionRunner.runDelay(this.$delayMillis, $composer, changed);
        return Unit.INSTANCE;
    }
}
