package conversation

/** The keys of the messaging screens that aren't a conversation, as the registry of the screens shown keeps them. */
object SettingKey {
    const val CONVERSATIONS_LIST = "conversations_list"
    const val IMAGE_VIEWER = "image_viewer"
}
