/*
 * Captures a timestamp, label, duration and change flags as a two-argument function. Called with a
 * composer and an Integer, it forwards them to ActionRunner.runNamed and returns Unit.
 */
package app.rules.timerange;

import Zf.Unit;

import U0.ComposeScope;
import U0.EffectRunner;
import qg.ActionRunner;

import kotlin.jvm.functions.Function2;

public final class NamedAction implements Function2 {
    public final long $timestamp;
    public final String $label;
    public final long $duration;
    public final int $changed;

    /**
     * Parameters arrive as timestamp, duration, label, but runNamed receives them as timestamp,
     * label, duration.
     */
    public NamedAction(long $timestamp, long $duration, String $label, int changed) {
        this.$timestamp = $timestamp;
        this.$label = $label;
        this.$duration = $duration;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // A first argument that is not a ComposeScope, or a second that is not an Integer, throws
        // ClassCastException.
        ComposeScope $composer = (ComposeScope) o;
        ((Integer) o1).intValue();
        // Bit 0 is forced on before updating, so stored flags 6 become 7, and 7 stays 7.
        int changed = EffectRunner.updateChangedFlags(this.$changed | 1);
        ActionRunner.runNamed(this.$timestamp, this.$label, this.$duration, $composer, changed);
        return Unit.INSTANCE;
    }
}
