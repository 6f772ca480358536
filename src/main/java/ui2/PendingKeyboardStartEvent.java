/*
 * Immutable record of a pending keyboard start event, holding height, progress, duration and
 * target, with value equality and a readable string.
 */
package ui2;

import app.background.HashCodes;

import hashing.DoubleHashCodes;

public final class PendingKeyboardStartEvent {
    public final int duration;
    public final double keyboardHeight;
    public final double progress;
    public final int target;

    /**
     * Parameters come in a different order from the field declarations: both doubles first, then
     * duration and target.
     */
    public PendingKeyboardStartEvent(double keyboardHeight, double progress, int duration, int target) {
        this.keyboardHeight = keyboardHeight;
        this.progress = progress;
        this.duration = duration;
        this.target = target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingKeyboardStartEvent)) {
            return false;
        }
        PendingKeyboardStartEvent pendingKeyboardStartEvent = (PendingKeyboardStartEvent) obj;
        // Doubles go through Double.compare, so NaN values count as equal and 0.0 differs from
        // -0.0.
        return Double.compare(this.keyboardHeight, pendingKeyboardStartEvent.keyboardHeight) == 0 && Double.compare(this.progress, pendingKeyboardStartEvent.progress) == 0 && this.duration == pendingKeyboardStartEvent.duration && this.target == pendingKeyboardStartEvent.target;
    }

    @Override
    public final int hashCode() {
        // Combines keyboardHeight, progress, duration and target in that order, starting from the
        // height hash times 31, so equal events always hash alike.
        return Integer.hashCode(this.target) + HashCodes.combineInt(this.duration, DoubleHashCodes.combineDouble(this.progress, Double.hashCode(this.keyboardHeight) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "PendingKeyboardStartEvent(keyboardHeight=" + this.keyboardHeight + ", progress=" + this.progress + ", duration=" + this.duration + ", target=" + this.target + ')';
    }
}
