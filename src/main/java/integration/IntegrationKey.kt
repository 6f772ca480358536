package integration

/** The messaging integration the kit serves ([id]); [kind] 1 is a channel's integration. */
data class IntegrationKey(val id: String, val kind: Int)
