/*
 * Reads an overall data-match state plus one state per field type from a native result into a flat
 * int buffer, then turns each int into an enum entry by its position in getEntries().
 */
package com.microblink.blinkid.core.result;

public final class DataMatchResult {
    public static final Companion Companion = new Companion(0);
    public final DataMatchFieldState[] fieldStates;
    public final DataMatchState state;

    public DataMatchResult(DataMatchState state, DataMatchFieldState[] fieldStates) {
        this.state = state;
        this.fieldStates = fieldStates;
    }

    /**
     * Kotlin callers read through the class; see {@link Companion#readDataMatchResult(long)}.
     */
    public static DataMatchResult fromNative(long cPtr) {
        return Companion.readDataMatchResult(cPtr);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        private final native void nativeGetDataMatchResult(long cPtr, int[] results);

        public final DataMatchResult readDataMatchResult(long cPtr) {
            // A zero pointer means no result, so null is returned without any native call.
            if (cPtr == 0L) {
                return null;
            }
            // results[0] holds the overall state, followed by (field type, state) pairs
            int size = DataMatchFieldType.getEntries().size() * 2 + 1;
            int[] results = new int[size];
            nativeGetDataMatchResult(cPtr, results);
            // An int outside the range of getEntries() throws IndexOutOfBoundsException; slots the
            // native call leaves untouched stay 0 and map to the first entry.
            DataMatchState matchState = (DataMatchState) DataMatchState.getEntries().get(results[0]);
            // Integer division gives count equal to the number of field types. For 5 types, size
            // 11 yields count 5, and the last pair read is results[9] and results[10], the final
            // slot.
            int count = size / 2;
            DataMatchFieldState[] fieldStates = new DataMatchFieldState[count];
            for (int index = 0; index < count; index++) {
                int offset = index * 2;
                fieldStates[index] = new DataMatchFieldState((DataMatchFieldType) DataMatchFieldType.getEntries().get(results[offset + 1]),
                        (DataMatchState) DataMatchState.getEntries().get(results[offset + 2]));
            }
            return new DataMatchResult(matchState, fieldStates);
        }
    }
}
