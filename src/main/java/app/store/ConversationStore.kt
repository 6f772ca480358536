package app.store

import kotlinx.serialization.json.Json

/** The messaging screens' stored values, kept as the JSON [json] writes. */
class ConversationStore(val json: Json)
