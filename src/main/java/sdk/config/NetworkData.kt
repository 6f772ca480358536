/*
 * Wraps the component configuration whose androidVersion feeds the version string.
 */
package sdk.config

import component.ComponentConfig

internal class NetworkData(val config: ComponentConfig)
