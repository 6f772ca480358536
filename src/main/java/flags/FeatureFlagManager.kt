package flags

/** The feature flags of one initialised messaging, shared by the conversation kit and the messaging feature. */
class FeatureFlagManager {
    /** The channel serves no flags yet, so there is nothing to fetch again. */
    suspend fun refresh() = Unit
}
