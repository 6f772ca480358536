/*
 * Runs one of several actions on a single argument, chosen by kind: reading or deleting a
 * work_data row by id through a prepared SQL statement, dropping a conversation from a UI state
 * copy, setting semantics on a scope, storing the key in a sync store, or building strings around
 * the key. Each call casts its argument to the type its kind expects, so a mismatched argument
 * throws ClassCastException. The key is read once per call and serves as the bound id, map key,
 * description or text piece, depending on kind.
 */
package app.miraren.core.database

import app.conversation.model.ReplyMessage
import persistence.MessagingUiState
import semantics.SemanticsKeys
import semantics.SemanticsScope
import shared.SharedUtils
import sqldriver.SqlConnection
import sqldriver.SqlStatement
import app.lantevo.SyncStore
import app.theme.StringBuilderHelper
import tags.TagHolder
import text.TextChecks
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView

/**
 * Single-argument function whose behaviour is selected by [kind]: the work_data queries
 * and a few UI callbacks, each working with [key].
 */
public class DatabaseTaskFunction(public val key: String?, public val kind: Int) : (Any?) -> Any? {
  /**
   * The holder argument is not stored; this constructor only fixes kind 4, the sync-store branch.
   */
  constructor(holder: TagHolder, key: String?) : this(key, 4)

  override fun invoke(input: Any?): Any? = handle(input)

  private fun handle(arg: Any?): Any? {
    val key: String? = this.key
    // Kinds 0 to 6 have their own branches; 7 and every other value fall to the else branch.
    when (kind) {
      0 -> {
        val db: SqlConnection = arg as SqlConnection
        val _statement: SqlStatement = db.prepare("SELECT * from work_data WHERE id = ?")
        try {
          // A null key binds SQL NULL, and since id = NULL is never true in SQL, kind 0 then
          // returns null and kind 1 deletes nothing.
          if (key == null) {
            _statement.bindNull(1)
          } else {
            _statement.bindText(1, key)
          }
          // Columns are looked up by name before stepping, so a table without one of these columns
          // throws instead of reading the wrong slot.
          val _cursorIndexOfId: Int = SharedUtils.getColumnIndexOrThrow(_statement, "id")
          val _cursorIndexOfNotification: Int = SharedUtils.getColumnIndexOrThrow(_statement, "notification")
          val _cursorIndexOfTrigger: Int = SharedUtils.getColumnIndexOrThrow(_statement, "trigger")
          val _cursorIndexOfWithAlarmManager: Int = SharedUtils.getColumnIndexOrThrow(_statement, "with_alarm_manager")
          // Only the first row is read; step() returning false means no row has that id, and the
          // result is null.
          return if (_statement.step()) {
            val _tmpId: String?
            if (_statement.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _statement.getText(_cursorIndexOfId)
            }
            val _tmpNotification: ByteArray?
            if (_statement.isNull(_cursorIndexOfNotification)) {
              _tmpNotification = null
            } else {
              _tmpNotification = _statement.getBlob(_cursorIndexOfNotification)
            }
            val _tmpTrigger: ByteArray?
            if (_statement.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null
            } else {
              _tmpTrigger = _statement.getBlob(_cursorIndexOfTrigger)
            }
            val _tmp: Int?
            if (_statement.isNull(_cursorIndexOfWithAlarmManager)) {
              _tmp = null
            } else {
              _tmp = _statement.getLong(_cursorIndexOfWithAlarmManager).toInt()
            }
            // The stored integer becomes a Boolean: 0 gives false, any other value true, and SQL
            // NULL stays null; for example 1 becomes true.
            val _tmpWithAlarmManager: Boolean? = _tmp?.let { it != 0 }
            NotificationEntry(
              _tmpId, _tmpNotification,
              _tmpTrigger,
              _tmpWithAlarmManager
            )
          } else {
            null
          }
        } finally {
          // The statement is closed on both return paths and also when binding or reading throws.
          _statement.close()
        }
      }
      1 -> {
        val db_1: SqlConnection = arg as SqlConnection
        val _statement_1: SqlStatement = db_1.prepare("DELETE FROM work_data WHERE id = ?")
        try {
          if (key == null) {
            _statement_1.bindNull(1)
          } else {
            _statement_1.bindText(1, key)
          }
          // The DELETE runs in one step and its outcome is not checked, so an unknown id simply
          // removes nothing.
          _statement_1.step()
        } finally {
          _statement_1.close()
        }
        return null
      }
      2 -> {
        val state: MessagingUiState = arg as MessagingUiState
        // The key is removed from a copy of the incoming state's map, which the new state holds.
        val conversations = LinkedHashMap(state.conversations)
        // Removing an absent key leaves the copied map with the same entries, and a new state is
        // still returned.
        conversations.remove(key)
        return state.copy(conversations = conversations)
      }
      3 -> {
        val semanticsScope: SemanticsScope = arg as SemanticsScope
        // The key becomes the content description, and the node is also marked as a heading.
        SemanticsKeys.setContentDescription(semanticsScope, key)
        SemanticsKeys.setHeading(semanticsScope)
        return Unit
      }
      4 -> {
        val store: SyncStore = arg as SyncStore
        // The key is written under TagHolder.KEY before the same store and key go to
        // TagHolder.register.
        store.put(TagHolder.KEY, key)
        TagHolder.register(store, key)
        return null
      }
      5 -> {
        val it: ReplyMessage = arg as ReplyMessage
        @Suppress("UNUSED_VARIABLE")
        val logViewConstant: Int = MessageLogView.T0
        // The reply text, one space and the key are passed to concat in that order.
        return StringBuilderHelper.concat(it.text, " ", key)
      }
      6 -> {
        val it: String = arg as String
        // When isComplete accepts the input, the longer of input and key is returned, with ties
        // going to the input: key "ab" with input "abc" returns "abc", and with input "a" returns
        // "ab". Otherwise key and input go to append in that order. This branch needs a non-null
        // key because key!! throws on null.
        return if (TextChecks.isComplete(it)) {
          if (it.length >= key!!.length) it else key
        } else {
          StringBuilderHelper.append(key, it)
        }
      }
      else -> {
        // Sets role 0 before the description and, unlike kind 3, adds no heading flag.
        val semanticsScope: SemanticsScope = arg as SemanticsScope
        SemanticsKeys.setRole(semanticsScope, 0)
        SemanticsKeys.setContentDescription(semanticsScope, key)
        return Unit
      }
    }
  }
}
