package app.messaging.setup

/** Why initialisation built nothing: the channel's settings name no messaging integration or service. */
object StateHolderAlt : ZendeskException("The channel's settings have no messaging integration.")
