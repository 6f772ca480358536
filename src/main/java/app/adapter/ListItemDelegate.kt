package app.adapter

import adapter.ItemDelegate

/** A delegate for one kind of item of a list (the item, the whole list, the row). */
abstract class ListItemDelegate : ItemDelegate()
