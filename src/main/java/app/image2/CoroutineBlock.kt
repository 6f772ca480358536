/*
 * Suspending helpers for chat actions, a file-backed data store and image loading. Each chat flow
 * casts the handler's repository to ConversationRepository2, makes its repository calls, and wraps
 * the outcome in SuccessResult; only sendMessageFlow publishes events. The store helpers read with
 * recovery, transform and write only on change, and write files synced to disk.
 */
package app.image2

import app.conversation.ConversationRepository2
import app.conversation.model.Message
import chat.session.ChatRequestHandler
import app.network.request.RequestBuilder
import app.action.Action
import app.action.SendMessage
import app.action.ConversationsState
import app.action.ResultWrapper
import app.action.ConversationCreated
import app.action.ConversationRated
import chat.events.ConversationUpdated
import chat.events.MessageUpdated
import chat.events.SuccessResult
import app.delegates.KeyStoreProvider
import app.errors.MissingConversationException
import app.image.BitmapResult
import app.image.Options
import android.content.Context
import com.jalderix.nitro.image.HybridImage
import com.jalderix.nitro.web.image.AsyncImageLoadOptions
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

suspend fun sendMessageFlow(
    builder: RequestBuilder,
    message: Message,
    action: SendMessage
): ResultWrapper {
    val dataSource = builder.repository as ConversationRepository2
    val sent = dataSource.sendMessageWithRetry(message, action.conversationId)
    // A missing conversation throws after the message was sent but before either event is
    // published.
    val conversation =
        dataSource.getConversationById(action.conversationId) ?: throw MissingConversationException()
    (builder.events as com.google.android.material.datepicker.k_2).a(
        MessageUpdated(sent, action.conversationId)
    )
    (builder.events as com.google.android.material.datepicker.k_2).a(
        ConversationUpdated(conversation)
    )
    return ResultWrapper(SuccessResult(sent))
}

suspend fun createConversationFlow(
    handler: ChatRequestHandler,
    action: Action
): ConversationCreated {
    val dataSource = handler.repository as ConversationRepository2
    val created = dataSource.createConversation(
        action.categoryId,
        (handler.keyStoreProvider as KeyStoreProvider).readAll()
    )
    val result = SuccessResult(created)
    val profile = dataSource.profileSource.fetchProfile()
    return ConversationCreated(result, profile)
}

suspend fun sendRatingFlow(
    handler: ChatRequestHandler,
    state: ConversationsState
): ConversationRated {
    val dataSource = handler.repository as ConversationRepository2
    val sent = dataSource.sendRating(state.conversationId, state.rating)
    val conversationId = state.conversationId
    // Unlike sendMessageFlow, a missing conversation is not an error here; the nullable result is
    // passed on.
    val conversation = dataSource.getConversationById(conversationId)
    // first() throws NoSuchElementException if the rating response has no messages.
    val timestamp = sent.messages.first().timestamp

    val result = ConversationRated(
        conversationId,
        conversation,
        timestamp,
        SuccessResult(sent.messages)
    )
    return result
}

suspend fun readDataOrRecoverFlow(
    newData: Ref.ObjectRef<Any?>,
    store: S2.x_2,
    version: Ref.IntRef
) {
    try {
        newData.element = store.i()
        // The version is set only after i() succeeds; on S2.b it comes from j, and newData keeps
        // its value from entry.
        version.element = store.h().a()
    } catch (ignored: S2.b) {
        // Corrupted data: write the current value back and keep the resulting version.
        version.element = store.j(newData.element, true)
    }
}

suspend fun transformAndWriteFlow(
    store: S2.x_2,
    context: CoroutineContext,
    transform: suspend (Any?) -> Any?
): Any? {
    val current = S2.x_2.g(store, true)
    // Only the transform runs on the given context; the read and the write stay on the caller's.
    val newData = withContext(context) { transform(current.b) }
    // The data's hash code now, with null as 0, must equal c; a difference means in-place mutation
    // and aborts before any write.
    if ((current.b?.hashCode() ?: 0) != current.c) {
        throw IllegalStateException(
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        )
    }
    // Equality, not identity, decides: an equal new value skips j, leaving the stored version
    // untouched.
    if (current.b != newData) {
        store.j(newData, true)
    }
    return newData
}

suspend fun writeDataFlow(storage: S2.F_2, value: Any?) {
    val file = storage.a
    try {
        FileOutputStream(file).use { output ->
            W2.f_2.a.b(value, S2.Q_2(output))
            // Syncing inside use forces the bytes to the device before the stream closes.
            output.fd.sync()
        }
    } catch (e: Exception) {
        // Only FileNotFoundException is wrapped, with the parent path; other exceptions pass
        // through unchanged.
        throw if (e is FileNotFoundException) Z.f_2.A(file.parent, e) else e
    }
}

suspend fun loadImageFlow(
    options: Options,
    name: String,
    image: AsyncImageLoadOptions,
    context: Context
): HybridImage {
    val source =
        android.support.v4.media.session.b.y(options, name, image, context)
    // A result of another type and a null bitmap both end in this Error, which catch blocks for
    // Exception miss.
    val bitmap = (source as? BitmapResult)?.bitmap
        ?: throw Error("Requested Image is not a Bitmap!")
    return HybridImage(bitmap)
}
