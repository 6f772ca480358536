/*
 * Builds a DateResult from a native date handle. Three ints give day, month and year, each passed
 * through zeroToNull; two booleans fill the last two constructor arguments in order; and the
 * original string result is read from its own native pointer.
 */
package com.microblink.blinkid.core.result;

public abstract class DateResultKt {
    public static final DateResult<StringResult> readDateResult(DateResult.Companion companion, long cPtr) {
        // A zero handle returns null before any native call; the companion argument is never read.
        if (cPtr == 0L) {
            return null;
        }
        int[] ints = new int[3];
        DateResult.Companion.nativeGetStringResultDateInts(cPtr, ints);
        boolean[] bools = new boolean[2];
        DateResult.Companion.nativeGetStringResultDateBools(cPtr, bools);
        Integer dateProgrammaticDay = DateResult.Companion.zeroToNull(ints[0]);
        Integer dateProgrammaticMonth = DateResult.Companion.zeroToNull(ints[1]);
        Integer dateProgrammaticYear = DateResult.Companion.zeroToNull(ints[2]);
        StringResult stringResult = StringResult.Companion.fromNative(DateResult.Companion.nativeGetOriginalStringResultPointer(cPtr));
        return new DateResult<>(dateProgrammaticDay, dateProgrammaticMonth, dateProgrammaticYear, stringResult, bools[0], bools[1]);
    }
}
