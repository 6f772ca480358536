/*
 * Keeps filter results for one name, either resumed from earlier data or started empty, and builds
 * them into an m4_2 proto. recordEvent folds each FilterResult into two BitSets and two maps keyed
 * by the filter id, and toProto reads those same structures, so recorded results show up in the
 * next proto built. The first constructor widens its one-time-per-id event map into lists, which
 * is the value shape both methods expect.
 */
package app.core;

import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.F4_2;
import com.google.android.gms.internal.measurement.H4_2;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.s4_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * Filter state that is recorded from filter results and built into an {@link m4_2} proto.
 */
public final class AudienceFilterState {

    public final ServiceComponent owner;
    /**
     * Passed with each flag lookup in recordEvent, so the UNIQUE_EVENT_TIMES setting is resolved
     * for this name.
     */
    public final String name;
    /**
     * True when the state was created without earlier data.
     */
    public final boolean empty;
    /**
     * Filter results by filter id.
     */
    public final BitSet bitsSet;
    /**
     * Filter ids whose results were marked as seen.
     */
    public final BitSet seenBits;
    /**
     * Latest timestamp per filter id, divided by 1000.
     */
    public final collection.CompactMap timestamps;
    /**
     * Event times per filter id, divided by 1000.
     */
    public final collection.CompactMap eventTimes;
    /**
     * Set only by the first constructor; toProto hands it to the output builder only when it is
     * non-null.
     */
    public F4_2 audienceProto;

    /**
     * The BitSets and the timestamp map are stored by reference, so recordEvent changes the
     * caller's objects. The event-time map is rebuilt because its input holds one Long per id.
     */
    public AudienceFilterState(
            ServiceComponent owner,
            String name,
            F4_2 proto,
            BitSet bitsSet,
            BitSet seenBits,
            collection.CompactMap timestamps,
            collection.CompactMap eventTimes
    ) {
        this.owner = owner;
        this.name = name;
        this.bitsSet = bitsSet;
        this.seenBits = seenBits;
        this.timestamps = timestamps;
        // recordEvent and toProto cast each value to List<Long>, so each input Long is wrapped in
        // its own list; for example {3 → 12} becomes {3 → [12]}.
        this.eventTimes = new collection.CompactMap(0);
        // each single event time becomes a list of event times
        for (Integer id : (Iterable<Integer>) eventTimes.keySet()) {
            ArrayList<Long> times = new ArrayList<>();
            times.add((Long) eventTimes.get(id));
            this.eventTimes.put(id, times);
        }
        this.empty = false;
        this.audienceProto = proto;
    }

    /**
     * Starts with empty structures and no audienceProto, so toProto writes the empty flag as true
     * and passes no earlier proto.
     */
    public AudienceFilterState(ServiceComponent owner, String name) {
        this.owner = owner;
        this.name = name;
        this.empty = true;
        this.bitsSet = new BitSet();
        this.seenBits = new BitSet();
        this.timestamps = new collection.CompactMap(0);
        this.eventTimes = new collection.CompactMap(0);
    }

    /**
     * Update the state by a filter result.
     *
     * @param entry filter result to process
     */
    public final void recordEvent(FilterResult entry) {
        // Kind 0 casts the filter to I3_2 and any other kind to O3_2; the value v() returns is the
        // index into both BitSets and the key into both maps.
        final int id;
        switch (entry.kind) {
            case 0:
                id = ((I3_2) entry.filter).v();
                break;
            default:
                id = ((O3_2) entry.filter).v();
                break;
        }
        // Any non-null seen value sets the bit, whatever that value is.
        if (entry.seen != null) {
            seenBits.set(id, true);
        }
        // The bit takes the result's value, so a false result clears an earlier true.
        if (entry.result != null) {
            bitsSet.set(id, entry.result);
        }
        // Keeps the greatest value per id after integer division by 1000, and always stores the
        // first one. Example: with 5 stored, a timestamp of 5999 gives 5, which is not greater, so
        // nothing changes; 6000 gives 6 and replaces it.
        if (entry.timestamp != null) {
            final Long timestamp = (Long) timestamps.get(id);
            final long timestampComp = entry.timestamp / 1000;
            if (timestamp == null || timestampComp > timestamp) {
                timestamps.put(id, timestampComp);
            }
        }
        if (entry.eventTime != null) {
            List<Long> progress = (List<Long>) eventTimes.get(id);
            if (progress == null) {
                progress = new ArrayList<Long>();
                eventTimes.put(id, progress);
            }
            // results of non-event filters keep only their latest event time
            if (entry.kind != 0) {
                progress.clear();
            }
            C1_2.a();
            final MeasurementService service = (MeasurementService) owner.service;
            // With the flag on, a kind-0 result whose filter's A() is true also empties the list,
            // so only the new time remains.
            if (service.config.isEnabled(name, Flags.UNIQUE_EVENT_TIMES)) {
                final boolean eventIncrement;
                switch (entry.kind) {
                    case 0:
                        eventIncrement = ((I3_2) entry.filter).A();
                        break;
                    default:
                        eventIncrement = false;
                        break;
                }
                if (eventIncrement) {
                    progress.clear();
                }
            }
            C1_2.a();
            // With the flag off, each time is appended, duplicates included, and the method ends
            // here. With it on, a time is added only if it is absent. Example for kind 0: list [5]
            // and eventTime 5400 give 5, leaving [5] with the flag on but [5, 5] with it off.
            if (!service.config.isEnabled(name, Flags.UNIQUE_EVENT_TIMES)) {
                progress.add(entry.eventTime / 1000);
                return;
            }
            Long progressTime = entry.eventTime / 1000;
            if (!progress.contains(progressTime)) {
                progress.add(progressTime);
            }
        }
    }

    /**
     * Builds an m4_2 from the audience id, the empty flag, the optional audienceProto and a new
     * F4_2 that holds both BitSets as long lists, the timestamps and the event times.
     */
    public final m4_2 toProto(final int audienceId) {
        final h0_2 builder = m4_2.B();
        builder.b();
        ((m4_2) builder.y).C(audienceId);
        builder.b();
        ((m4_2) builder.y).F(empty);
        if (audienceProto != null) {
            builder.b();
            ((m4_2) builder.y).E(audienceProto);
        }
        final h0_2 audienceBuilder = F4_2.C();
        final ArrayList<Long> bitSetList = ProtoUtils.toLongList(bitsSet);
        audienceBuilder.b();
        ((F4_2)audienceBuilder.y).G(bitSetList);
        final ArrayList<Long> seenFilterList = ProtoUtils.toLongList(seenBits);
        audienceBuilder.b();
        ((F4_2)audienceBuilder.y).E(seenFilterList);
        List<s4_2> timestampsList = null;
        // Ids whose stored value is null are skipped; each kept id produces one s4_2 built from
        // the id and its value.
        if (timestamps != null) {
            timestampsList = new ArrayList<>(timestamps.size);
            for (final Integer id : (Iterable<Integer>) timestamps.keySet()) {
                final int filterId = id;
                Long time = (Long) timestamps.get(id);
                if (time != null) {
                    final h0_2 filterCursor = s4_2.y();
                    filterCursor.b();
                    ((s4_2) filterCursor.y).z(filterId);
                    final long secondsVal = time;
                    filterCursor.b();
                    ((s4_2) filterCursor.y).A(secondsVal);
                    timestampsList.add((s4_2) filterCursor.e());
                }
            }
        }
        if (timestampsList != null) {
            audienceBuilder.b();
            ((F4_2)audienceBuilder.y).I(timestampsList);
        }
        List<H4_2> eventTimesList;
        if (eventTimes == null) {
            eventTimesList = Collections.emptyList();
        } else {
            eventTimesList = new ArrayList<>(eventTimes.size);
            for (final Integer id : (Iterable<Integer>) eventTimes.keySet()) {
                final h0_2 filterEvent = H4_2.z();
                filterEvent.b();
                ((H4_2) filterEvent.y).A(id);
                List<Long> events = (List<Long>) eventTimes.get(id);
                if (events != null) {
                    // Sorting changes the stored list in place, so the state stays in ascending
                    // order afterwards. An id whose list is null still yields an H4_2 carrying
                    // only its id.
                    Collections.sort(events);
                    filterEvent.b();
                    ((H4_2) filterEvent.y).B(events);
                }
                eventTimesList.add((H4_2) filterEvent.e());
            }
        }
        audienceBuilder.b();
        ((F4_2)audienceBuilder.y).K(eventTimesList);
        builder.b();
        ((m4_2) builder.y).D((F4_2) audienceBuilder.e());
        return (m4_2) builder.e();
    }
}
