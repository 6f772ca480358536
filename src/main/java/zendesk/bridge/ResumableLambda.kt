// SuspendLambda and throwOnFailure are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package zendesk.bridge

import actions.ActionHandler
import android.net.Uri
import app.dispatch3.CallbackDispatcher
import app.dispatch.ResultCallback
import channels.ChannelInfo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.reactnativedocumentpicker.RNDocumentPickerModule
import com.zendeskMessaging.ZendeskMessagingModule
import conversation.ActiveScreenRegistry
import conversation.SettingKey
import conversations.ConversationComparator
import app.conversations.ConversationContext
import app.sync2.ConversationsRepository
import app.chat2.ConversationViewModel
import app.chat2.ImageViewerCoroutine
import app.chat2.ImageViewerState
import conversationscreen.UploadFilesEvent
import events.ConversationEvent
import files.MimeTypeResolver
import imageviewer.ImageViewerView
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lists.ImmutableLists
import app.chat.UploadFile
import core.Failure
import core.Result
import core.ResultData
import core.Success
import app.lantevo.SyncRequest
import app.lantevo.SyncStore
import app.concurrent.ThemeFactory
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

/**
 * Coroutine body shared by several suspend lambdas; [kind] selects which one runs.
 */
class ResumableLambda(
    var receiver: Any?,
    val first: Any?,
    val second: Any?,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Kinds 4, 6 and 7 use this constructor because their receiver is not captured up front;
     * create assigns it afterwards from the value passed to invoke.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) :
        this(null, first, second, completion, kind)

    /**
     * Builds a fresh instance for each call, so every run has its own state. Kinds 0–3, 5 and 8
     * copy their captured receiver and ignore value, while kinds 4, 6 and 7 take value as their
     * receiver. The casts are to nullable types, so null captures pass through here and only fail
     * later in invokeSuspend.
     */
    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (kind) {
            // Kind 0 holds the picker options, the document picker module and the promise to
            // settle.
            0 -> ResumableLambda(receiver as ReadableMap?, first as RNDocumentPickerModule?, second as Promise?, continuation, 0)
            1 -> ResumableLambda(receiver as Result?, first as ResultCallback?, second as CallbackDispatcher?, continuation, 1)
            2 -> ResumableLambda(receiver as Result?, first as ResultCallback?, second as ResultCallback?, continuation, 2)
            3 -> ResumableLambda(receiver as Result?, first as ResultCallback?, second as ResultCallback?, continuation, 3)
            // The SyncStore handed to invoke becomes the receiver, and the captured request and
            // Long are the arguments for its set call.
            4 -> ResumableLambda(first as SyncRequest?, second as Long?, continuation, 4).also { it.receiver = value }
            5 -> ResumableLambda(receiver as String?, first as ActionHandler?, second as Function0<*>?, continuation, 5)
            // The CoroutineScope passed to invoke becomes the receiver, and the uploads are later
            // launched in that scope.
            6 -> ResumableLambda(first as ConversationViewModel?, second as ConversationEvent?, continuation, 6).also { it.receiver = value }
            7 -> ResumableLambda(first as ImageViewerActivity?, second as ImageViewerView?, continuation, 7).also { it.receiver = value }
            else -> ResumableLambda(receiver as ConversationContext?, first as ConversationsRepository?, second as String?, continuation, 8)
        }
        // The cast is unchecked and only adapts the type; the object is the same ResumableLambda.
        return created as Continuation<Unit>
    }

    /**
     * Each call creates a new instance and runs its body at once with a successful Unit
     * resumption. Kind 8 returns the body's result, the updated conversation context, while all
     * other kinds return Unit.
     */
    final override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            4 -> {
                // Kind 4 is invoked with a SyncStore rather than a CoroutineScope, so it gets its
                // own cast.
                val lambda = create(p1 as SyncStore?, p2 as Continuation<*>) as ResumableLambda
                lambda.invokeSuspend(kotlin.Result.success(Unit))
                Unit
            }
            0, 1, 2, 3, 5, 6, 7 -> {
                val lambda = create(p1 as CoroutineScope?, p2 as Continuation<*>) as ResumableLambda
                lambda.invokeSuspend(kotlin.Result.success(Unit))
                Unit
            }
            else -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as ResumableLambda).invokeSuspend(kotlin.Result.success(Unit))
        }
    }

    final override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        // If the coroutine is resumed with a failure, the exception is rethrown here before any
        // branch runs.
        result.throwOnFailure()
        return when (kind) {
            0 -> {
                val promise = second as Promise
                val options = receiver as ReadableMap
                val module = first as RNDocumentPickerModule
                try {
                    // The "uri" option is optional; without it a null target is passed to
                    // exportDocument.
                    val targetUri = if (options.hasKey("uri")) options.getString("uri") else null
                    val metadata = module.fileOps.exportDocument(
                        module.currentUriOfFileBeingExported,
                        targetUri,
                        module.reactApplicationContext,
                    )
                    // Metadata is filled in through the content resolver before the result is
                    // serialized, so the map sent to JavaScript includes it.
                    val contentResolver = module.reactApplicationContext.contentResolver
                    module.metadataGetter.readMetadata(contentResolver, metadata, false)
                    // The promise always resolves with an array holding exactly one map.
                    val array = Arguments.createArray()
                    array.pushMap(metadata.toWritableMap())
                    promise.resolve(array)
                } catch (e: Exception) {
                    // Any exception from export or metadata reading rejects the promise instead of
                    // propagating out of the coroutine.
                    promise.reject(e)
                }
                Unit
            }
            // Kinds 1–3 share one shape: a Failure goes to first.onFailure, and a Success goes to
            // a kind-specific success path.
            1 -> {
                val outcome = receiver as Result
                if (outcome is Failure) {
                    (first as ResultCallback).onFailure(outcome.error as Throwable)
                } else {
                    // A Result that is neither Failure nor Success throws
                    // NoWhenBranchMatchedException rather than being ignored.
                    if (outcome !is Success) {
                        throw NoWhenBranchMatchedException()
                    }
                    // On success, kind 1 does not use a second callback. It resolves the
                    // dispatcher's promise through the messaging module with the ResultData value.
                    val dispatcher = second as CallbackDispatcher
                    ZendeskMessagingModule.resolveWithResult(
                        dispatcher.module as ZendeskMessagingModule,
                        dispatcher.promise as Promise,
                        outcome.value as ResultData,
                    )
                }
                Unit
            }
            2 -> {
                val outcome = receiver as Result
                if (outcome is Failure) {
                    (first as ResultCallback).onFailure(outcome.error as Throwable)
                } else {
                    if (outcome !is Success) {
                        throw NoWhenBranchMatchedException()
                    }
                    (second as ResultCallback).onSuccess(outcome.value)
                }
                Unit
            }
            // Kind 3 reports success with Unit, so the Success value is discarded.
            3 -> {
                val outcome = receiver as Result
                if (outcome is Failure) {
                    (first as ResultCallback).onFailure(outcome.error as Throwable)
                } else {
                    if (outcome !is Success) {
                        throw NoWhenBranchMatchedException()
                    }
                    (second as ResultCallback).onSuccess(Unit)
                }
                Unit
            }
            4 -> {
                (receiver as SyncStore).set(first as SyncRequest, second as Long)
                Unit
            }
            5 -> {
                // Kind 5 runs the Function0 held in second after reading the link.
                val link = receiver as String
                if (!link.startsWith("tel:")) {
                    link.startsWith("mailto:")
                }
                (second as Function0<*>).invoke()
                Unit
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val viewModel = first as ConversationViewModel
                val savedStateHandle = viewModel.savedStateHandle
                // If nothing was saved under "RESTORED_URIS_KEY", the list is empty and an empty
                // upload list is sent.
                val restoredUris = savedStateHandle.get<List<String>>("RESTORED_URIS_KEY") ?: emptyList()
                val files = restoredUris.map { uriString ->
                    val uriFileUploadMapper = viewModel.uriFileUploadMapper
                    val uri = Uri.parse(uriString)
                    // A null cursor leaves the name as an empty string and the size as 0, so an
                    // UploadFile is still built for that URI.
                    val cursor = uriFileUploadMapper.context.contentResolver.query(uri, null, null, null, null)
                    val name: String
                    val size: Long
                    try {
                        cursor?.moveToFirst()
                        name = cursor?.getString(cursor.getColumnIndex("_display_name")) ?: ""
                        size = cursor?.getLong(cursor.getColumnIndex("_size")) ?: 0L
                    } finally {
                        // The cursor is closed in finally, so it is released even if reading a
                        // column throws.
                        cursor?.close()
                    }
                    val mimeType = MimeTypeResolver.resolveMimeType(uri)
                    UploadFile(size, uri.toString(), name, mimeType)
                }
                // The upload target comes from the event, which must be an UploadFilesEvent or the
                // cast throws.
                ConversationViewModel.uploadFiles(viewModel, scope, files, ((second as ConversationEvent) as UploadFilesEvent).target)
                // The key is cleared only after the upload call, so a later run does not upload
                // the same restored files again.
                savedStateHandle.set("RESTORED_URIS_KEY", emptyList<String>())
                Unit
            }
            7 -> {
                val scope = receiver as CoroutineScope
                val activeScreens = ActiveScreenRegistry.activeScreens
                // The key is removed before it is added, so this call leaves at most one
                // IMAGE_VIEWER entry from itself in the registry.
                activeScreens.remove(SettingKey.IMAGE_VIEWER)
                activeScreens.add(SettingKey.IMAGE_VIEWER)
                val activity = first as ImageViewerActivity
                val imageViewerViewModel = activity.imageViewerViewModel
                val messagingSettings = activity.messagingSettings
                val userLightColors = activity.userLightColors
                val userDarkColors = activity.userDarkColors
                // The theme is rebuilt from the activity's settings and both color sets on every
                // run, then compared with the one in state.
                val messagingTheme = ThemeFactory.create(activity, messagingSettings, userLightColors, userDarkColors)
                // The state is written only when the theme differs, which avoids a redundant state
                // emission.
                if (imageViewerViewModel.state.value.messagingTheme != messagingTheme) {
                    val mutableState = imageViewerViewModel.mutableState
                    // Swap the new theme into the state, retrying if another update wins the race.
                    do {
                        val current = mutableState.value
                        // The current imageUrl is kept, so only the theme changes. If
                        // compareAndSet fails because another writer changed the state, the loop
                        // rereads it and tries again.
                        val imageUrl = current.imageUrl
                    } while (!mutableState.compareAndSet(current, ImageViewerState(messagingTheme, imageUrl)))
                }
                val view = second as ImageViewerView
                // The view work runs in a child coroutine of the receiver scope, so this body
                // returns without waiting for it.
                scope.launch(block = ImageViewerCoroutine(activity, view, null, 0) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            else -> {
                val conversation = receiver as ConversationContext
                val repository = first as ConversationsRepository
                // Channels whose id equals this string are left out of the result.
                val excludedId = second as String
                val channels = ag.y_2.P(repository.memoryCache.items).values as Collection<ChannelInfo>
                val mapped = ArrayList<Any?>()
                for (channel in channels) {
                    if (channel.id != excludedId) {
                        // Each remaining channel is mapped with the context's showLocation flag.
                        mapped.add(repository.conversationMapper.toConversation(channel, conversation.showLocation))
                    }
                }
                // With zero or one mapped conversation, the call using ConversationComparator is
                // skipped.
                if (mapped.size > 1) {
                    ag.r_2.c0(ConversationComparator(0), mapped)
                }
                val updated = io.sentry.config.a_2.e(conversation, ImmutableLists.copyOf(ag.o.W0(mapped)))
                // The repository's cached conversations are replaced with the new list, and the
                // updated context is the value this body returns.
                repository.replaceCachedConversations(updated.conversationList)
                updated
            }
        }
    }
}
