package app.conversation.model

/** The brand the conversation kit's conversations show: its id, name and icon, and whether it is shown. */
data class AppInfo(val id: String, val name: String, val iconUrl: String?, val isEnabled: Boolean)
