/*
 * Captures a TimeRangeSpec scope, six long values, an enabled flag, a result callback and
 * ScheduleOptions as a two-argument function. When called with a composer and an Integer, it
 * rebuilds change flags from 1, forwards every captured value with the composer to
 * ActionRunner.runSchedule, and returns Unit. The variant chosen at construction picks a switch
 * branch in invoke. Nothing is changed between calls, so repeated calls forward identical values.
 */
package app.rules.timerange;

import Zf.Unit;

import U0.ComposeScope;
import U0.EffectRunner;
import k1.ScheduleOptions;
import qg.ActionRunner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleAction implements Function2 {
    /**
     * Value 0 takes the first switch branch and any other value takes the default.
     */
    public final int variant;
    public final TimeRangeSpec $scope;
    public final long $startTime;
    public final long $endTime;
    public final long $interval;
    public final long $timeout;
    public final long $delay;
    public final long $limit;
    public final boolean $enabled;
    public final Function1 $onResult;
    public final ScheduleOptions $options;

    /**
     * The ten captured values reach runSchedule in this same parameter order, followed by the
     * composer and the rebuilt flags.
     */
    public ScheduleAction(TimeRangeSpec $scope, long $startTime, long $endTime, long $interval, long $timeout, long $delay, long $limit, boolean $enabled, Function1 $onResult, ScheduleOptions $options, int changed, int variant) {
        this.variant = variant;
        this.$scope = $scope;
        this.$startTime = $startTime;
        this.$endTime = $endTime;
        this.$interval = $interval;
        this.$timeout = $timeout;
        this.$delay = $delay;
        this.$limit = $limit;
        this.$enabled = $enabled;
        this.$onResult = $onResult;
        this.$options = $options;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // A first argument that is not a ComposeScope throws ClassCastException before any branch
        // runs.
        ComposeScope $composer = (ComposeScope) o;
        // Both variants render the same content.
        switch (this.variant) {
            case 0: {
                ((Integer) o1).intValue();
                // Flags are rebuilt from 1 on each call, never from a value passed in.
                int changed = EffectRunner.updateChangedFlags(1);
                ActionRunner.runSchedule(this.$scope, this.$startTime, this.$endTime, this.$interval, this.$timeout, this.$delay, this.$limit, this.$enabled, this.$onResult, this.$options, $composer, changed);
                break;
            }
            default: {
                ((Integer) o1).intValue();
                int changed = EffectRunner.updateChangedFlags(1);
                ActionRunner.runSchedule(this.$scope, this.$startTime, this.$endTime, this.$interval, this.$timeout, this.$delay, this.$limit, this.$enabled, this.$onResult, this.$options, $composer, changed);
                break;
            }
        }
        // Kotlin's Function2 must return an object, so Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
