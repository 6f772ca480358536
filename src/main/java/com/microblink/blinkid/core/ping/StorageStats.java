/*
 * Holds a count of envelopes and their total size in bytes, and compares by value. The no-argument
 * constructor gives zero for both.
 */
package com.microblink.blinkid.core.ping;

/**
 * Statistics about stored envelopes
 *
 * envelopeCount Number of stored envelopes
 * totalSizeBytes Total size of all stored envelopes in bytes
 */
public final class StorageStats {
    public final int envelopeCount;
    public final long totalSizeBytes;

    public StorageStats(int envelopeCount, long totalSizeBytes) {
        this.envelopeCount = envelopeCount;
        this.totalSizeBytes = totalSizeBytes;
    }

    public StorageStats() {
        this(0, 0L);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StorageStats)) {
            return false;
        }
        StorageStats stats = (StorageStats) o;
        if (envelopeCount != stats.envelopeCount) {
            return false;
        }
        return totalSizeBytes == stats.totalSizeBytes;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of the total. For example, (2, 100) hashes
        // to 31*2 + 100 = 162.
        int hash = Integer.hashCode(envelopeCount) * 31;
        return Long.hashCode(totalSizeBytes) + hash;
    }

    @Override
    public final String toString() {
        return "StorageStats(envelopeCount=" + envelopeCount + ", totalSizeBytes=" + totalSizeBytes + ")";
    }
}
