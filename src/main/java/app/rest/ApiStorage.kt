package app.rest

import app.realtime.RealtimeConfig

/** The kit's store of the signed-in user's service config. */
fun interface ApiStorage {
    suspend fun getConfig(): RealtimeConfig
}
