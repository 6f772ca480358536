package feature

/** The state the messaging feature's screens share while messaging runs. */
class FeatureState
