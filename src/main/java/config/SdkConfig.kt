package config

/** The messaging SDK's configuration the screens read: the service's [baseUrl]. */
class SdkConfig(val baseUrl: String)
