package menu

/** An item of a header's option menu, listed under its [title]. */
sealed class OptionMenu(val title: String)

/** An option menu item whose pick runs the header's menu-item callback (the conversation screen's end-conversation item). */
class CallbackOption(title: String) : OptionMenu(title)
