package conversations

import menu.OptionMenu

/** The items of a header's option menu, in the order the menu lists them (empty: the header shows no option button). */
class ConversationsList(items: List<OptionMenu>) : List<OptionMenu> by items
