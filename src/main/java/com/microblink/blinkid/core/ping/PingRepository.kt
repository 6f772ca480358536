package com.microblink.blinkid.core.ping

import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Main repository for ping operations.
 * Thread-safe and handles all business logic.
 */
internal class PingRepository(
    internal val storage: SQLitePingStorage,
    internal val pingService: OkHttpPingService
) {
    // Track in-progress envelope IDs to avoid duplicate sending
    internal val inProgress = ConcurrentHashMap<String, Boolean>()

    /**
     * Check storage size and cleanup old envelopes if needed.
     */
    private suspend fun checkStorageAndCleanup() {
        val stats = try {
            // A failed count query is treated as an empty store, so no cleanup runs.
            storage.databaseHelper.readableDatabase.rawQuery(
                "SELECT \n    COUNT(*) as count,\n    SUM(size_bytes) as total_size\nFROM envelopes",
                null
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    StorageStats(cursor.getInt(0), cursor.getLong(1))
                } else {
                    StorageStats()
                }
            }
        } catch (_: Exception) {
            StorageStats()
        }

        // If over limit (50 MB), clean up oldest envelopes (10% of total)
        if (stats.totalSizeBytes > 52_428_800L) {
            // Oldest first, so the oldest envelopes are the ones dropped once the total passes 50
            // MiB (52,428,800 bytes).
            val allEnvelopes = storage.loadEnvelopes().sortedBy { it.timestamp }
            val envelopesToDelete = (allEnvelopes.size * 10 / 100)
                .coerceAtLeast(1)

            // 10% of the count rounded down, at least one: 25 envelopes drop 2, and 5 envelopes
            // drop 1.
            val toDelete = allEnvelopes.take(envelopesToDelete)
            storage.deleteEnvelopes(toDelete)
        }
    }

    /**
     * Send multiple envelopes in batches.
     */
    private suspend fun sendEnvelopesInBatches(
        envelopes: List<PingletEnvelope>,
        batchSize: Int
    ): PingStatus {
        // Prevent infinite recursion - if batch size is 0 or negative, fail
        if (batchSize <= 0) {
            // Halving stops at size 1, so only a caller passing zero or less reaches this.
            return PingStatus.Failure
        }

        var overallStatus = PingStatus.Success

        // For example, 45 envelopes with size 20 go out as 20, 20 and 5.
        for (batch in envelopes.chunked(batchSize)) {
            // Only process envelopes that aren't already in progress
            val envelopesToSend = batch.filter { envelope ->
                inProgress.putIfAbsent(envelope.id, true) == null
            }

            // putIfAbsent claims ids atomically; ids another caller holds stay stored and are
            // skipped here.
            if (envelopesToSend.isEmpty()) {
                // All envelopes in this batch are already being processed, skip
                continue
            }

            val status = if (envelopesToSend.size == 1) {
                // Single envelope - use existing endpoint
                pingService.ping(envelopesToSend.first())
            } else {
                // Multiple envelopes - use multi endpoint with manual JSON
                try {
                    val envelopesJson = envelopesToSend.joinToString(
                        prefix = "[",
                        postfix = "]",
                        separator = ","
                    ) { it.toJsonString() }

                    val httpRequest = Request.Builder()
                        .url("${pingService.baseUrl}/api/v3/ping;multi")
                        .post(envelopesJson.toRequestBody(pingService.jsonMediaType))
                        .addHeader("Content-Type", "application/json")
                        .build()

                    // A non-2xx reply becomes NetworkError, so the batch is retried in halves.
                    pingService.httpClient.newCall(httpRequest).execute().use { response ->
                        when {
                            response.isSuccessful -> PingStatus.Success
                            else -> PingStatus.NetworkError
                        }
                    }
                } catch (_: IOException) {
                    // IOException must be caught before Exception, or network faults would be
                    // reported as Failure.
                    PingStatus.NetworkError
                } catch (_: Exception) {
                    PingStatus.Failure
                }
            }

            // Remove from in-progress tracking
            envelopesToSend.forEach { inProgress.remove(it.id) }

            // Claims were released just before this, so the retry below can claim the same ids
            // again instead of skipping them all.
            if (status == PingStatus.Success) {
                // Delete successfully sent envelopes
                storage.deleteEnvelopes(envelopesToSend)
            } else if (batchSize > 1) {
                // Batch failed - try smaller batches
                val retryStatus = sendEnvelopesInBatches(envelopesToSend, batchSize / 2)
                // Only a failure overwrites the result, so the last failing batch's status is
                // returned.
                if (retryStatus != PingStatus.Success) {
                    overallStatus = retryStatus
                }
            } else {
                overallStatus = status
            }
        }

        // Success only if every batch was sent or skipped.
        return overallStatus
    }

    /**
     * Retry sending all queued envelopes.
     */
    suspend fun retrySendEnvelopes(): PingStatus {
        try {
            val allEnvelopes = storage.loadEnvelopes()
            if (allEnvelopes.isEmpty()) return PingStatus.Success

            // Filter out envelopes already being processed
            val envelopesToSend = allEnvelopes.filterNot { inProgress.containsKey(it.id) }

            if (envelopesToSend.isEmpty()) {
                // All envelopes are already being processed, skip
                return PingStatus.Success
            }

            // Use batch endpoint for remaining envelopes
            return sendEnvelopesInBatches(envelopesToSend, 20)
        } catch (_: Exception) {
            return PingStatus.Failure
        }
    }

    /**
     * Saves before sending, so a failed send leaves the envelope for retrySendEnvelopes.
     */
    suspend fun sendEnvelopeRetryable(envelope: PingletEnvelope): PingStatus {
        val envelopeId = envelope.id
        try {
            // Check storage and cleanup if needed (before saving new envelope)
            checkStorageAndCleanup()

            // Save first to database for crash safety
            storage.saveEnvelope(envelope)
            
            // Try to mark as in-progress - if already there, skip
            if (inProgress.putIfAbsent(envelopeId, true) != null) {
                // Already being processed, return success since it's saved to database
                return PingStatus.Success
            }

            val status = pingService.ping(envelope)
            
            if (status == PingStatus.Success) {
                // Only delete from database if successfully sent
                storage.deleteEnvelopes(listOf(envelope))
            }
            
            inProgress.remove(envelopeId)
            return status
        } catch (_: Exception) {
            // Releases the claim so later retries are not blocked by this id.
            inProgress.remove(envelopeId)
            return PingStatus.Failure
        }
    }

}
