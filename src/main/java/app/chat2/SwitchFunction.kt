/*
 * Packs many unrelated one-argument functions into one Function1, where the kind fixed at
 * construction picks the behaviour in invoke. Most kinds cast the argument to the type they need,
 * so an argument of another type throws ClassCastException, and several kinds just return Unit or
 * the argument unchanged. The secondary constructor ignores its storage argument and selects kind
 * 22.
 */
package app.chat2

import android.view.View
import com.microblink.blinkid.ux.theme.TypeKt
import component.DefaultRendering
import conversations.ConversationItem
import convert.Converter
import entries.Entry
import java.util.Arrays
import app.conversation.model.Conversation
import persistence.MessagingUIPersistence
import rendering.StatefulRendering
import semantics.SemanticsDefaults
import semantics.SemanticsReceiver
import store.EditablePreferences
import store.PreferenceKey
import styling.StyleSpec
import tasks.TaskInfo
import tracking.DailyRecordStorage
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView
import zendesk.ui.android.conversation.header.ConversationHeaderView

class SwitchFunction(val kind: Int) : Function1<Any?, Any?> {

    constructor(storage: DailyRecordStorage) : this(22)

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> Unit
            1 -> MessagingUIPersistence.update(value as MessagingUIPersistence, "", null, 5)
            2 -> {
                ConversationScreenView.M0
                value
            }
            3 -> {
                SemanticsDefaults.applyTo(value as SemanticsReceiver)
                Unit
            }
            4 -> value
            5 -> value
            6 -> StatefulRendering(com.auth0.android.request.internal.a_2(2))
            7 -> Unit
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> value
            14 -> DefaultRendering()
            15 -> Unit
            16 -> Unit
            17 -> value
            18 -> {
                // Formats a map entry as key, colon, value, printing object arrays element by
                // element. Example: key ids with arrayOf(1, 2) gives ids : [1, 2]. Primitive
                // arrays are not Array<*>, so they print through their own toString.
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                var entryValue = entry.value
                if (entryValue is Array<*>) {
                    entryValue = Arrays.toString(entryValue)
                }
                "$key : $entryValue"
            }
            19 -> (value as View).id
            20 -> Unit
            21 -> {
                ConversationHeaderView.V0
                value
            }
            22 -> {
                // Only Set-valued entries are visited, so countKey, which this code stores as a
                // Long, is left alone by the loop. Sets without today's date are removed, and each
                // kept set adds 1 to count. Example: three set keys, two of them holding today,
                // give count 2; when none hold today, countKey is removed instead of being stored
                // as 0.
                val preferences = value as EditablePreferences
                val countKey = DailyRecordStorage.countKey
                var count = 0L
                for (entry in preferences.asMap().entries) {
                    if (entry.value is Set<*>) {
                        val key = entry.key as PreferenceKey
                        @Suppress("UNCHECKED_CAST")
                        val dates = entry.value as Set<Any?>
                        val today = DailyRecordStorage.formatDate(System.currentTimeMillis())
                        if (dates.contains(today)) {
                            // Only today's date is kept for keys that were used today.
                            preferences.set(key, java.util.Set.of(today))
                            count += 1L
                            continue
                        }
                        preferences.remove(key)
                    }
                }
                if (count == 0L) {
                    preferences.remove(countKey)
                } else {
                    preferences.set(countKey, count)
                }
                null
            }
            23 -> TypeKt.b(value as StyleSpec)
            24 -> {
                val task = value as TaskInfo
                val status = task.status
                // True only for status 1, 3 or 5 on a task that is not excluded; for example,
                // status 3 with excluded set gives false.
                if (status != 3 && status != 1 && status != 5 || task.excluded) false else true
            }
            25 -> ConversationItem(value as Conversation)
            26 -> value
            27 -> Converter.convert((value as Entry).value)
            28 -> true
            else -> value
        }
    }
}
