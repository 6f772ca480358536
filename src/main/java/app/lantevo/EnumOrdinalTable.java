/*
 * Fills a table that turns positions 0 to 8 into switch case numbers 1 to 9, in order except that
 * position 6 takes case 3 and positions 2 to 5 move up to cases 4 to 7. Each store sits in its own
 * try, so a NoSuchFieldError skips only that entry.
 */
package app.lantevo;

import app.dispatch3.EnumValues;

/** Maps enum ordinals to the case indices used by switch statements. */
public abstract class EnumOrdinalTable {
    /**
     * Its length comes from the array that EnumValues.values(9) returns, and any slot left unset
     * keeps Java's default of 0, which is no case number.
     */
    public static final int[] ordinalMap = new int[EnumValues.values(9).length];

    static {
        try {
            ordinalMap[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[6] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[2] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[3] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[4] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[5] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[7] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[8] = 9;
        } catch (NoSuchFieldError unused) {
        }
    }
}
