/*
 * Builds a ConversationRequest from the given ids plus app and device details taken from
 * HostAppInfo and the current locale. Each call reads the locale afresh through
 * LocaleProvider.get(), so a locale change shows up in the next request built.
 */
package app.action

import app.conversation.codec.ClientInfo
import app.conversation.codec.ConversationRequest
import app.locale.LocaleProvider

class ConversationRequestBuilder(
    private val sdkVersion: String,
    private val hostAppInfo: HostAppInfo,
    private val localeProvider: LocaleProvider
) {

    /**
     * A null appUserId is passed through unchanged. The clientId argument becomes the request's
     * appId, while ClientInfo.clientId is filled from hostAppInfo.appName.
     */
    fun buildRequest(integrationId: String, clientId: String, appUserId: String?): ConversationRequest {
        val clientInfo = ClientInfo(
            client = hostAppInfo.appPackage,
            clientId = hostAppInfo.appName,
            sdkVersion = sdkVersion,
            // manufacturer and model
            deviceLabel = "${hostAppInfo.deviceManufacturer} ${hostAppInfo.deviceModel}",
            // take the OS version
            deviceOS = hostAppInfo.deviceOperatingSystemVersion,
            isAppStoreApp = hostAppInfo.appInstallerPackage,
            deviceCarrier = hostAppInfo.deviceCarrierName,
            deviceLocale = localeProvider.get().toLanguageTag()
        )

        return ConversationRequest(
            appId = clientId,
            integrationId = integrationId,
            appUserId = appUserId,
            // take the hostAppInfo version
            featureSetVersion = hostAppInfo.appVersion,
            clientInfo = clientInfo
        )
    }
}
