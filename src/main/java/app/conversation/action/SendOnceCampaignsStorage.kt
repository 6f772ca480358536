/*
 * Serializable list of campaign IDs, stored under a fixed serial name rather than this class's
 * package.
 */
package app.conversation.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.SendOnceCampaignsStorage")
internal data class SendOnceCampaignsStorage(val campaignIds: List<String>)
