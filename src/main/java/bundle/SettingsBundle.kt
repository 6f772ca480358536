package bundle

/**
 * The host app's request for the messaging feature when it initialises messaging: with it the messaging screens'
 * feature is built, without it messaging runs without screens.
 */
class SettingsBundle
