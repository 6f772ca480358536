/*
 * Groups configuration, network data and locale provider, and gives each instance its own new
 * SaveRegistry.
 */
package sdk.config

import component.ComponentConfig
import app.locale.LocaleProvider
import app.savedstate.SaveRegistry

internal class SdkDependencies(
    val componentConfig: ComponentConfig,
    val networkData: NetworkData,
    val localeProvider: LocaleProvider,
) {
    val store = SaveRegistry()
}
