/*
 * A parcelable value made of final fields covering app id, origin and name, trigger, timeout and
 * output settings, retention, batching and sequence values. The first constructor requires a
 * non-empty appId and turns an empty origin into null. The second takes its arguments in the order
 * of the ids writeToParcel uses and stores each one unchanged. writeToParcel writes every field
 * under its own numeric id between a call to f_2.Y and a call to f_2.Z.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.miraren.core.utility.f_2;

import java.util.ArrayList;
import java.util.List;

public final class ConditionalProperty extends parcel.AbstractParcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ConditionalProperty> CREATOR = new ParcelCreator(9);
    /**
     * Checked for emptiness only by the first constructor.
     */
    public final String appId;
    /**
     * The first constructor stores null here rather than an empty string, because
     * TextUtils.isEmpty is true for both null and "".
     */
    public final String origin;
    public final String name;
    public final long creationTime;
    public final String triggerEvent;
    public final long expiryTime;
    public final long triggerTime;
    public final String triggerPayload;
    public final boolean active;
    public final boolean deleted;
    public final String timeoutEvent;
    public final long timeoutTime;
    public final int triggerCount;
    public final boolean triggerOnce;
    public final boolean enabled;
    /**
     * Boxed so that null stays distinct from false, since writeToParcel writes this field only
     * when it is non-null.
     */
    public final Boolean hasValue;
    public final long triggerCooldown;
    /**
     * Raw List, so its element type is not checked here; it is the only list field written to the
     * parcel.
     */
    public final List filters;
    public final String outputEvent;
    public final String outputOrigin;
    public final String outputPayload;
    public final boolean isRetained;
    public final long retentionTime;
    public final int batchSize;
    public final String batchKey;
    public final int priority;
    public final long sequence;
    public final String sequenceKey;
    public final String sequenceSource;
    public final long sequenceTime;
    public final int sequenceCount;
    public final long sequenceStart;

    /**
     * util.Checks.checkNotEmpty runs on appId before any field is set. The fourth parameter is a
     * long here but a String in the other constructor, so the argument types of a call decide
     * which one runs.
     */
    public ConditionalProperty(
            String appId,
            String origin,
            String name,
            long creationTime,
            String triggerEvent,
            long expiryTime,
            long triggerTime,
            String triggerPayload,
            boolean active,
            boolean deleted,
            String timeoutEvent,
            long timeoutTime,
            int triggerCount,
            boolean triggerOnce,
            boolean enabled,
            Boolean hasValue,
            long triggerCooldown,
            List filters,
            String outputEvent,
            String outputOrigin,
            String outputPayload,
            boolean isRetained,
            long retentionTime,
            int batchSize,
            String batchKey,
            int priority,
            long sequence,
            String sequenceKey,
            String sequenceSource,
            long sequenceTime,
            int sequenceCount,
            long sequenceStart) {
        util.Checks.checkNotEmpty(appId);
        this.appId = appId;
        this.origin = TextUtils.isEmpty(origin) ? null : origin;
        this.name = name;
        this.creationTime = creationTime;
        this.triggerEvent = triggerEvent;
        this.expiryTime = expiryTime;
        this.triggerTime = triggerTime;
        this.triggerPayload = triggerPayload;
        this.active = active;
        this.deleted = deleted;
        this.timeoutEvent = timeoutEvent;
        this.timeoutTime = timeoutTime;
        this.triggerCount = triggerCount;
        this.triggerOnce = triggerOnce;
        this.enabled = enabled;
        this.hasValue = hasValue;
        this.triggerCooldown = triggerCooldown;
        this.filters = filters;
        this.outputEvent = outputEvent;
        this.outputOrigin = outputOrigin;
        this.outputPayload = outputPayload;
        this.isRetained = isRetained;
        this.retentionTime = retentionTime;
        this.batchSize = batchSize;
        this.batchKey = batchKey;
        this.priority = priority;
        this.sequence = sequence;
        this.sequenceKey = sequenceKey;
        this.sequenceSource = sequenceSource;
        this.sequenceTime = sequenceTime;
        this.sequenceCount = sequenceCount;
        this.sequenceStart = sequenceStart;
    }

    /**
     * Parameters follow the id order of writeToParcel, for example creationTime comes after
     * deleted to match ids 9, 10 and 11. Values are stored as given, with no appId check and no
     * origin change.
     */
    public ConditionalProperty(
            String appId,
            String origin,
            String name,
            String triggerEvent,
            long expiryTime,
            long triggerTime,
            String triggerPayload,
            boolean active,
            boolean deleted,
            long creationTime,
            String timeoutEvent,
            long timeoutTime,
            int triggerCount,
            boolean triggerOnce,
            boolean enabled,
            Boolean hasValue,
            long triggerCooldown,
            ArrayList filters,
            String outputEvent,
            String outputOrigin,
            String outputPayload,
            boolean isRetained,
            long retentionTime,
            int batchSize,
            String batchKey,
            int priority,
            long sequence,
            String sequenceKey,
            String sequenceSource,
            long sequenceTime,
            int sequenceCount,
            long sequenceStart) {
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.triggerEvent = triggerEvent;
        this.expiryTime = expiryTime;
        this.triggerTime = triggerTime;
        this.triggerPayload = triggerPayload;
        this.active = active;
        this.deleted = deleted;
        this.creationTime = creationTime;
        this.timeoutEvent = timeoutEvent;
        this.timeoutTime = timeoutTime;
        this.triggerCount = triggerCount;
        this.triggerOnce = triggerOnce;
        this.enabled = enabled;
        this.hasValue = hasValue;
        this.triggerCooldown = triggerCooldown;
        this.filters = filters;
        this.outputEvent = outputEvent;
        this.outputOrigin = outputOrigin;
        this.outputPayload = outputPayload;
        this.isRetained = isRetained;
        this.retentionTime = retentionTime;
        this.batchSize = batchSize;
        this.batchKey = batchKey;
        this.priority = priority;
        this.sequence = sequence;
        this.sequenceKey = sequenceKey;
        this.sequenceSource = sequenceSource;
        this.sequenceTime = sequenceTime;
        this.sequenceCount = sequenceCount;
        this.sequenceStart = sequenceStart;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value f_2.Y returns for dest and 20293 is kept and handed to f_2.Z at the end, so
        // these two calls enclose every field write.
        int save = f_2.Y(dest, 20293);
        // Strings go through f_2.T with their id. Each long or int is instead written directly by
        // writeLong or writeInt, right after f_2.X receives its id and 8 or 4, the byte size of
        // the value that follows.
        f_2.T(dest, 2, this.appId);
        f_2.T(dest, 3, this.origin);
        f_2.T(dest, 4, this.name);
        f_2.T(dest, 5, this.triggerEvent);
        f_2.X(dest, 6, 8);
        dest.writeLong(this.expiryTime);
        f_2.X(dest, 7, 8);
        dest.writeLong(this.triggerTime);
        f_2.T(dest, 8, this.triggerPayload);
        f_2.X(dest, 9, 4);
        // Booleans are written as the int 1 or 0.
        dest.writeInt(this.active ? 1 : 0);
        f_2.X(dest, 10, 4);
        dest.writeInt(this.deleted ? 1 : 0);
        f_2.X(dest, 11, 8);
        dest.writeLong(this.creationTime);
        f_2.T(dest, 12, this.timeoutEvent);
        // Ids are not contiguous: 13 is skipped here and 17, 19, 20, 24 and 33 further down, so a
        // field's id cannot be worked out from its position.
        f_2.X(dest, 14, 8);
        dest.writeLong(this.timeoutTime);
        f_2.X(dest, 15, 4);
        dest.writeInt(this.triggerCount);
        f_2.X(dest, 16, 4);
        dest.writeInt(this.triggerOnce ? 1 : 0);
        f_2.X(dest, 18, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        // When hasValue is null, nothing is written under id 21, so the parcel holds no entry for
        // that field at all.
        if (this.hasValue != null) {
            f_2.X(dest, 21, 4);
            dest.writeInt(this.hasValue.booleanValue() ? 1 : 0);
        }
        f_2.X(dest, 22, 8);
        dest.writeLong(this.triggerCooldown);
        f_2.U(dest, 23, this.filters);
        f_2.T(dest, 25, this.outputEvent);
        f_2.T(dest, 26, this.outputOrigin);
        f_2.T(dest, 27, this.outputPayload);
        f_2.X(dest, 28, 4);
        dest.writeInt(this.isRetained ? 1 : 0);
        f_2.X(dest, 29, 8);
        dest.writeLong(this.retentionTime);
        f_2.X(dest, 30, 4);
        dest.writeInt(this.batchSize);
        f_2.T(dest, 31, this.batchKey);
        f_2.X(dest, 32, 4);
        dest.writeInt(this.priority);
        f_2.X(dest, 34, 8);
        dest.writeLong(this.sequence);
        f_2.T(dest, 35, this.sequenceKey);
        f_2.T(dest, 36, this.sequenceSource);
        f_2.X(dest, 37, 8);
        dest.writeLong(this.sequenceTime);
        f_2.X(dest, 38, 4);
        dest.writeInt(this.sequenceCount);
        f_2.X(dest, 39, 8);
        dest.writeLong(this.sequenceStart);
        // Takes the value saved from f_2.Y; any new field write must go before this call.
        f_2.Z(dest, save);
    }
}
