package flags

/** The feature flags of one initialised messaging, shared by the conversation kit and the messaging feature. */
class FeatureFlagManager
