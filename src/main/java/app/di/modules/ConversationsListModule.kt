package app.di.modules

import android.content.Context

/** The conversations list screen's module (of kind [kind]): the load-more entry's text. */
internal class ConversationsListModule(val kind: Int) {
    fun loadMoreText(context: Context, textRes: Int): String = context.getString(textRes)
}
