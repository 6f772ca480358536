package app.cache

import app.storage.Storage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json

/** A [Storage] with the dispatcher its work runs on and the JSON its values are kept as. */
class PersistentStorage {
    lateinit var storage: Storage
    lateinit var persistenceDispatcher: CoroutineDispatcher
    lateinit var json: Json
}
