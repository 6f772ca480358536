package repository

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher

/** The conversation screen's storage ([storage]: the composer drafts), read and written on [dispatcher]. */
class ConversationRepository(val dispatcher: CoroutineDispatcher, val storage: SharedPreferences)
