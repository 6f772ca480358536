/*
 * Holds several unrelated suspend jobs in one function object: kind picks the branch, and receiver
 * is cast to the type that branch expects. A receiver of the wrong type fails with
 * ClassCastException only when the object is invoked. The branches turn on the torch through a
 * camera graph session, fetch and publish a conversation, flush a bridge queue, wait on a scaffold
 * continuation, remove migrated preference keys, run a coroutine block, load font bytes on the IO
 * dispatcher, and run a Rive view task on Main.
 */
package app.paging

import android.util.Log
import app.action.ResultWrapper
import app.background.ConversationTask
import app.bridge2.BridgeSession
import app.camera.config.PreferencesMigration
import app.camera.graph.GraphSession
import app.conversation.ConversationRepository2
import app.messaging.coroutines.ChatEventCoroutine
import app.theme.RiveViewTask
import app.theme.ScaffoldStateHolder
import app.image2.CoroutineBlock
import app.util.shared.LogConfig
import app.util.shared.UriListWrapper
import chat.events.SuccessResult
import chat.events.UserUpdated
import com.jalderix.nitro.rive.HybridFallbackFont
import com.jalderix.nitro.rive.HybridRiveView
import com.jalderix.nitro.rive.s_2
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SuspendWork(val receiver: Any?, val kind: Int) : suspend () -> Any? {
   override suspend fun invoke(): Any? {
      return when (kind) {
         0 -> {
            if (LogConfig.isLoggable(3, "CXCP")) {
               Log.d("CXCP", "UseCaseCameraRequestControlImpl#setTorchOnAsync")
            }
            val control = receiver as CameraRequestControl
            try {
               // use closes the session even if setTorchOn throws. Only CancellationException is
               // caught, so other failures reach the caller; otherwise the try yields whatever
               // setTorchOn returns.
               val session = control.graphContext.graph().acquireSession() as AutoCloseable
               session.use { (it as GraphSession).setTorchOn() }
            } catch (e: CancellationException) {
               if (LogConfig.isLoggable(3, "CXCP")) {
                  Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
               }
               // Fallback result when no graph session could be acquired
               CameraRequestControl.CANCELLED_RESULT
            }
         }
         1 -> {
            val repository = receiver as ConversationRepository2
            val scope = repository.scope
            // If this suspending fetch throws, no event is published and no follow-up work is
            // launched.
            val data = repository.api.fetchConversation()
            val listener = repository.listener
            val event = UserUpdated(data)
            val conversations = data.conversations
            // The listener hears about the update before any follow-up coroutine starts.
            listener.e(UriListWrapper.of(event))
            val remoteLanguageTag = repository.localeProvider.currentLocale().toLanguageTag()
            // An empty list skips the selection task, and selected stays null when no conversation
            // is flagged.
            if (conversations.isNotEmpty()) {
               val selected = conversations.firstOrNull { it.isSelected }
               scope.launch(
                  block = ConversationTask(repository, data, selected, null, 16) as suspend CoroutineScope.() -> Unit
               )
            }

            // Only sync the language when it differs from the device locale
            if (data.languageTag != remoteLanguageTag) {
               // Both launches run on the repository scope without being joined, so the success
               // result is returned before they finish.
               scope.launch(
                  block = ChatEventCoroutine(repository, remoteLanguageTag, null, 20) as suspend CoroutineScope.() -> Unit
               )
            }

            ResultWrapper(SuccessResult(data))
         }
         2 -> {
            (receiver as BridgeSession).queue.flush()
            Unit
         }
         3 -> {
            val holder = receiver as ScaffoldStateHolder
            // Suspends until the stored continuation is resumed elsewhere
            suspendCancellableCoroutine<Unit> { continuation ->
               holder.visibility.visible.value = true
               holder.continuation = continuation
            }
            Unit
         }
         4 -> {
            val migration = receiver as PreferencesMigration
            val editor = migration.sharedPreferences.value.edit()
            val keys = migration.keysToMigrate
            // A null key list clears the whole file; otherwise only the listed keys go, and an
            // empty list removes nothing.
            if (keys == null) {
               editor.clear()
            } else {
               for (key in keys) {
                  editor.remove(key)
               }
            }

            // commit writes synchronously and returns false on failure, so throwing here leaves
            // the file in place and the key list unchanged.
            if (!editor.commit()) {
               throw IOException("Unable to delete migrated keys from SharedPreferences.")
            }

            // The file itself is deleted only when no entries remain and both context and name are
            // non-null.
            if (migration.sharedPreferences.value.all.isEmpty()) {
               val context = migration.context
               if (context != null) {
                  val name = migration.name
                  if (name != null) {
                     context.deleteSharedPreferences(name)
                  }
               }
            }

            // The key list is emptied only after a successful commit.
            keys?.clear()
            Unit
         }
         5 -> {
            (receiver as CoroutineBlock).invoke()
         }
         6 -> {
            // The bytes are produced on the IO dispatcher and wrapped as a fallback font; the
            // receiver must be a String.
            val bytes = withContext(
               Dispatchers.IO,
               s_2(receiver as String, 2, null) as suspend CoroutineScope.() -> ByteArray
            )
            HybridFallbackFont(bytes)
         }
         else -> {
            // Any other kind, including negative values, runs the Rive view task on the Main
            // dispatcher and returns its result.
            withContext(
               Dispatchers.Main,
               RiveViewTask(receiver as HybridRiveView, null, 2) as suspend CoroutineScope.() -> Any?
            )
         }
      }
   }
}
