/*
 * Turns chat actions into result objects by calling a conversation repository, an action executor
 * and storage dispatchers, and also starts and stops the realtime connection along with its
 * watcher jobs. The same twelve loosely typed fields serve every role: handlers cast them to the
 * types they need, and build reads them as corners, sizes and edges. Most handlers wrap
 * non-cancellation failures in a Failure inside their result type or return NoResult, and they
 * rethrow cancellation. The entry point handle runs ActionRoute on Dispatchers.IO. start launches
 * the connection and refresh jobs that stop later cancels.
 */
@file:Suppress("UNCHECKED_CAST")

package chat.session

import actions.*
import android.net.Uri
import android.os.Environment
import android.webkit.WebStorage
import blocks.StorageBlock
import callbacks.DownloadCallback
import connectivity.NetworkMonitor
import corners.Corner
import dispatch.ActionExecutor
import coroutine.resume.JwtDecoder
import coroutine.resume.JwtExpiry
import dispatch.JwtPayload
import dispatch.SendTask
import downloads.FileDownloader
import downloads.StorageLocation
import failures.*
import fields.ClearBlock
import fields.FieldsManager
import files.DownloadPending
import files.DownloadedFile
import files.FileUpload
import flows.FlowTask
import jobs.BackgroundTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.findDownloadedFile
import media.mimeTypeOf
import messages.needsAuthorization
import messages.resolveMessage
import model.FileContent
import network.NetworkException
import chat.events.ConnectionStatus
import chat.events.Failure
import outcome.Outcome
import outcome.Success
import participants.ParticipantType
import proactive.RemoveBlock
import realtime.ConnectBlock
import app.faye.RealtimeClient
import refresh.RefreshBlock
import repository.ConversationRepository
import routing.ActionRoute
import shape.AbsoluteSize
import shape.CornerSize
import shape.DefaultCorner
import shape.Edge
import shape.ShapeModel
import tasks.ActionTask
import transfers.DownloadWatcher
import util.enqueueDownload
import util.valueOrNull
import java.util.concurrent.CancellationException

// The fields are shared by several roles: action handling, connection management,
// callback holding and shape building, so each one is typed loosely.
class ChatRequestHandler : RequestHandler {
    /**
     * The type each field holds depends on the constructor. The twelve-argument one stores strings
     * and function values, and the no-argument one stores shape parts. Every cast below expects a
     * particular type, so a field filled for a different role fails its cast with
     * ClassCastException.
     */
    var repository: Any? = null
    var networkMonitor: Any? = null
    var scope: Any? = null
    var client: Any? = null
    var executor: Any? = null
    var connectionManager: Any? = null
    var closeCallback: Any? = null
    var retryCallback: Any? = null
    var errorCallback: Any? = null
    var connectionJob: Any? = null
    var refreshJob: Any? = null
    var cancelCallback: Any? = null

    /**
     * Parameters are not stored under matching names: title goes to repository, onResult to
     * refreshJob and onComplete to connectionJob, for example.
     */
    constructor(
        title: String,
        subtitle: String,
        onSelect: Function1<*, *>,
        onOpen: Function1<*, *>,
        onSend: Function1<*, *>,
        onDismiss: Function1<*, *>,
        onResult: Function2<*, *, *>,
        onClose: Function1<*, *>,
        onRetry: Function1<*, *>,
        onError: Function1<*, *>,
        onCancel: Function1<*, *>,
        onComplete: Function1<*, *>
    ) {
        repository = title
        networkMonitor = subtitle
        scope = onSelect
        client = onOpen
        executor = onSend
        connectionManager = onDismiss
        refreshJob = onResult
        closeCallback = onClose
        retryCallback = onRetry
        errorCallback = onError
        cancelCallback = onCancel
        connectionJob = onComplete
    }

    /**
     * Fills the fields with four DefaultCorner values, four zero AbsoluteSize values and four
     * Edge(0) values, so build returns a model with default corners, zero corner sizes and default
     * edges.
     */
    constructor() {
        repository = DefaultCorner()
        networkMonitor = DefaultCorner()
        scope = DefaultCorner()
        client = DefaultCorner()
        executor = AbsoluteSize(0.0f)
        connectionManager = AbsoluteSize(0.0f)
        closeCallback = AbsoluteSize(0.0f)
        retryCallback = AbsoluteSize(0.0f)
        errorCallback = Edge(0)
        connectionJob = Edge(0)
        refreshJob = Edge(0)
        cancelCallback = Edge(0)
    }

    /**
     * Leaves all twelve fields null, so any method that casts a field to a non-null type fails
     * until the fields are set.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int)

    /**
     * Delegates to the executor. Network and other failures both collapse to NoResult, so the
     * caller cannot tell a failed sync from a sync with no result.
     */
    suspend fun handleSyncRequest(action: SyncRequest): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 10)) as ActionResult
        } catch (e: NetworkException) {
            NoResult
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation propagating; otherwise a cancelled caller
            // would carry on with NoResult as if the call had merely failed.
            if (e is CancellationException) throw e
            NoResult
        }
    }

    /**
     * On success the original request is paired with the created conversation. Any other exception
     * yields NoResult.
     */
    suspend fun handleCreateConversation(action: CreateConversation): Any {
        return try {
            val conversation = (repository as ConversationRepository).createConversation(action.request)
            ConversationCreated(action.request, conversation)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            e.message
            NoResult
        }
    }

    /**
     * An empty field map skips the dispatcher switch entirely. Otherwise the write runs on the
     * storage's own dispatcher and its result is discarded.
     */
    suspend fun handleStoreFields(action: StoreFields): Any {
        if (action.fields.isNotEmpty()) {
            val storage = (scope as FieldsManager).storage
            withContext(
                storage.dispatcher,
                StorageBlock(storage, action.fields, null, 1) as suspend CoroutineScope.() -> Any?
            )
        }
        return NoResult
    }

    /**
     * The removal work runs on the dispatcher held by the cache itself, not on the caller's
     * context.
     */
    suspend fun handleClearCache(action: ClearCache): Any {
        val cache = (repository as ConversationRepository).storage.cache as io.sentry.internal.debugmeta.c_2
        withContext(
            cache.X as CoroutineDispatcher,
            StorageBlock(cache, null, null, 4) as suspend CoroutineScope.() -> Any?
        )
        return NoResult
    }

    /**
     * Clears the stored fields on the storage dispatcher, with no check for emptiness first.
     */
    suspend fun handleClearFields(): Any {
        val storage = (scope as FieldsManager).storage
        withContext(storage.dispatcher, ClearBlock(storage, null, 0) as suspend CoroutineScope.() -> Any?)
        return NoResult
    }

    /**
     * Removes only the entry keyed by action.id, on the cache's dispatcher.
     */
    suspend fun handleRemoveCacheEntry(action: RemoveCacheEntry): Any {
        val cache = (repository as ConversationRepository).storage.cache as io.sentry.internal.debugmeta.c_2
        withContext(
            cache.X as CoroutineDispatcher,
            RemoveBlock(cache, action.id, null, 0) as suspend CoroutineScope.() -> Any?
        )
        return NoResult
    }

    /**
     * Unlike the sync handler, failures here are kept inside QueryResult, so the caller still
     * receives the error.
     */
    suspend fun handleQuery(query: String): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, query, null, 4)) as ActionResult
        } catch (e: NetworkException) {
            QueryResult(Failure(e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            QueryResult(Failure(e))
        }
    }

    /**
     * On success the result echoes the registered input value rather than anything the repository
     * returns.
     */
    suspend fun handleRegister(value: String): Any {
        return try {
            (repository as ConversationRepository).register(value)
            RegisterResult(Success(value))
        } catch (e: RequestFailure) {
            RegisterResult(Failure(e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            RegisterResult(Failure(e))
        }
    }

    /**
     * Passes the id, mode and extras straight to the repository, and wraps both request failures
     * and other errors in ConversationLoaded.
     */
    suspend fun handleLoadConversation(action: LoadConversation): Any {
        return try {
            val conversation = (repository as ConversationRepository)
                .loadConversation(action.conversationId, action.mode, action.extras)
            ConversationLoaded(Success(conversation))
        } catch (e: RequestFailure) {
            e.message
            ConversationLoaded(Failure(e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ConversationLoaded(Failure(e))
        }
    }

    /**
     * The user store is read before the try, so every failure path still returns UserResult with
     * the currently stored user next to the error as a fallback.
     */
    suspend fun handleFetchUser(action: FetchUser): Any {
        val userStore = (repository as ConversationRepository).userStore
        val failure: Failure
        try {
            return (executor as ActionExecutor).execute(FlowTask(this, action, null, 1)) as ActionResult
        } catch (e: UserMissing) {
            failure = Failure(e)
        } catch (e: UserUnauthorized) {
            failure = Failure(e)
        } catch (e: NetworkException) {
            failure = Failure(e)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            failure = Failure(e)
        }
        return UserResult(failure, userStore.currentUser())
    }

    /**
     * Only file messages are handled; other content returns NoResult. A local copy returns
     * FileDownloaded at once. Otherwise a download is queued, a watcher is launched, and the
     * message is refreshed through the repository.
     */
    suspend fun handleDownloadFile(action: DownloadFile): Any {
        val repo = repository as ConversationRepository
        val content = action.message.content
        if (content !is FileContent) {
            return NoResult
        }
        val attachments = client as attachments.AttachmentDownloads
        val mediaUrl = content.mediaUrl
        val fileName = content.fileName
        var token: String? = com.facebook.imagepipeline.nativecode.b.m(repo.userStore.currentUser())
        val message = action.message
        val conversationId = action.conversationId
        // The user-derived token is dropped for content that needs no authorization, so no
        // Authorization header is sent then.
        if (!needsAuthorization(message.content)) {
            token = null
        }
        val messageId = message.id
        val downloader: FileDownloader = attachments.downloader
        // substringAfterLast returns the whole string when there is no dot, so a name "README"
        // gives ".README".
        val nameExtension = "." + fileName.substringAfterLast(".")
        val urlExtension = "." + mediaUrl.substringAfterLast(".")
        // The URL's extension wins on a mismatch: "report.pdf" with a URL ending "x.bin" gives
        // ".bin".
        val extension = if (nameExtension != urlExtension) urlExtension else nameExtension
        val suffix = "_" + messageId + "_" + conversationId
        // With message id m1 and conversation id c1, "report.pdf" becomes "report_m1_c1.pdf". Each
        // message and conversation therefore gets its own file, and a repeat request finds the
        // earlier copy.
        val localName = singlePathSegment(fileName.substringBeforeLast(".") + suffix + extension)
        // Looks up an existing file in the Documents directory under the same local name that the
        // download below is saved with.
        val file = findDownloadedFile(downloader.context, localName, Environment.DIRECTORY_DOCUMENTS)
        val state: com.bumptech.glide.d_2
        if (file == null) {
            val mimeType = mimeTypeOf(Uri.parse(mediaUrl))
            // The header map is empty when there is no token, so unauthenticated downloads send no
            // Authorization header.
            val headers = if (token != null) mapOf("Authorization" to token) else emptyMap()
            val downloadId = attachments.downloader.enqueueDownload(
                mediaUrl,
                localName,
                2,
                StorageLocation.APPLICATION_EXTERNAL_STORAGE,
                Environment.DIRECTORY_DOCUMENTS,
                mimeType,
                headers
            )
            // The callback receives the attachment holder plus the message and conversation ids,
            // so the watcher can report completion for this exact message.
            val callback = DownloadCallback(attachments, messageId, conversationId, null, 27)
            // The watcher runs on the downloader's own scope, so it keeps watching the queued
            // download after this handler returns.
            downloader.scope.launch(
                block = DownloadWatcher(downloader, downloadId, callback, fileName, null) as suspend CoroutineScope.() -> Unit
            )
            state = DownloadPending
        } else {
            state = DownloadedFile(file)
        }
        // A local file ends the handler here. A pending download falls through so the message is
        // refreshed while the download continues.
        when (state) {
            is DownloadPending -> {}
            is DownloadedFile -> return FileDownloaded(state.file, conversationId)
            else -> throw NoWhenBranchMatchedException()
        }
        return try {
            // Only RequestFailure is mapped to NoResult; other exceptions from the refresh
            // propagate to the caller.
            ConversationRefreshed(repo.refreshMessage(message, conversationId))
        } catch (e: RequestFailure) {
            e.message
            NoResult
        }
    }

    /**
     * Replaces both slash kinds, so "a/b\c" becomes "a_b_c" and the name cannot point into a
     * subdirectory.
     */
    private fun singlePathSegment(name: String): String =
        name.replace('/', '_').replace('\\', '_')

    /**
     * A conversation already in the repository returns with the flag true and skips the executor.
     * Failures carry false.
     */
    suspend fun handleOpenConversation(action: OpenConversation): Any {
        return try {
            val conversation = (repository as ConversationRepository).findConversation(action.conversationId)
            if (conversation != null) {
                return ConversationOpened(Success(conversation), true)
            }
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 5)) as ActionResult
        } catch (e: NetworkException) {
            ConversationOpened(Failure(e), false)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ConversationOpened(Failure(e), false)
        }
    }

    /**
     * Every non-cancellation failure becomes StartResult with a Failure, including network errors.
     */
    suspend fun handleStartConversation(action: StartConversation): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 6)) as ActionResult
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            StartResult(Failure(e))
        }
    }

    /**
     * Only ProactiveMessageMissing is caught and reported with the id in the message; other
     * exceptions propagate.
     */
    suspend fun handleLoadProactiveMessage(action: LoadProactiveMessage): Any {
        val outcome: Outcome = try {
            Success((repository as ConversationRepository).getProactiveMessage(action.id))
        } catch (e: ProactiveMessageMissing) {
            Failure(IllegalArgumentException("Couldn't find proactive message for id " + action.id))
        }
        return ProactiveMessageLoaded(outcome)
    }

    suspend fun handleLoadClientState(): Any {
        // Reads the stored client state directly, with no error handling; store failures
        // propagate.
        val store = (repository as ConversationRepository).storage.stateStore as ClientStateStore
        return ClientStateLoaded(store.load())
    }

    /**
     * Network and other failures are both reported through SendPendingResult.
     */
    suspend fun handleSendPending(action: SendPending): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 7)) as ActionResult
        } catch (e: NetworkException) {
            SendPendingResult(Failure(e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            SendPendingResult(Failure(e))
        }
    }

    /**
     * Request, response and missing-conversation failures give NoResult. Network and other errors
     * give ConversationSynced with the locally stored conversation, which may be null, a 0.0 value
     * and the failure.
     */
    suspend fun handleSyncConversation(action: SyncConversation): Any {
        val repo = repository as ConversationRepository
        val error: Exception
        try {
            return (executor as ActionExecutor).execute(FlowTask(this, action, null, 2)) as ActionResult
        } catch (e: RequestFailure) {
            e.message
            return NoResult
        } catch (e: InvalidResponse) {
            e.message
            return NoResult
        } catch (e: ConversationMissing) {
            e.message
            return NoResult
        } catch (e: NetworkException) {
            error = e
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            error = e
        }
        val conversationId = action.conversationId
        val conversation = repo.findConversation(conversationId)
        return ConversationSynced(conversationId, conversation, 0.0, Failure(error))
    }

    suspend fun handleLogin(action: Login): Any {
        val repo = repository as ConversationRepository
        return try {
            // A token whose payload fails the check is rejected before logging in
            if (JwtExpiry.isExpired(valueOrNull(JwtDecoder().decode(action.jwt)) as JwtPayload?)) {
                // The executor's reset result is returned in place of a login result, and
                // repo.login is never called.
                return (executor as ActionExecutor).reset(InvalidToken())
            }
            val user = repo.login(action.jwt)
            (connectionManager as ChatRequestHandler).stop()
            LoginResult(Success(user))
        } catch (e: UserMismatch) {
            // A UserMismatch is treated as recoverable and answered with the user already in the
            // store.
            UserRestored(Success(repo.userStore.currentUser()))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoginResult(Failure(e))
        }
    }

    /**
     * The steps run in order: repository logout, storage clear, WebView storage wipe, executor
     * reset. A failure stops the remaining steps and is returned as LogoutResult.
     */
    suspend fun handleLogout(): Any {
        val repo = repository as ConversationRepository
        return try {
            repo.logout()
            repo.storage.clear()
            WebStorage.getInstance().deleteAllData()
            val reset = (executor as ActionExecutor).reset(null)
            LogoutResult(reset.outcome)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LogoutResult(Failure(e))
        }
    }

    suspend fun handleMessageReceived(action: MessageReceived): Any {
        val repo = repository as ConversationRepository
        return try {
            val conversation = repo.findConversation(action.conversationId)
            // Computed before addMessage, so it reflects the conversation as stored before the new
            // message arrives.
            val participant = com.bumptech.glide.d_2.H(conversation)
            val metadata = action.message.metadata
            // A message whose metadata holds the agent id key counts as AGENT; a missing key or
            // null metadata counts as BOT.
            val sender = if (metadata?.get("__zendesk_msg.agent.id") != null) {
                ParticipantType.AGENT
            } else {
                ParticipantType.BOT
            }
            val updated = repo.addMessage(action.message, action.conversationId)
            // The final flag is true only when the value derived from the conversation equals BOT
            // and the sender is AGENT. Exceptions other than the two caught below propagate.
            MessageAdded(
                resolveMessage(action.message, updated),
                action.conversationId,
                updated,
                participant == ParticipantType.BOT && sender == ParticipantType.AGENT
            )
        } catch (e: RequestFailure) {
            e.message
            NoResult
        } catch (e: ConversationMissing) {
            e.message
            NoResult
        }
    }

    /**
     * Network and other failures are both reported through RefreshResult.
     */
    suspend fun handleRefresh(action: RefreshRequest): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 8)) as ActionResult
        } catch (e: NetworkException) {
            RefreshResult(Failure(e))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            RefreshResult(Failure(e))
        }
    }

    /**
     * Runs a background task whose failures are swallowed into NoResult.
     */
    suspend fun handleBackgroundTask(): Any {
        return try {
            (executor as ActionExecutor).execute(BackgroundTask(this, null, 2)) as ActionResult
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            NoResult
        }
    }

    /**
     * Upload failures of every kind except cancellation are returned as UploadResult with a
     * Failure.
     */
    suspend fun handleUpload(action: UploadRequest): Any {
        return try {
            (executor as ActionExecutor).execute(ActionTask(this, action, null, 9)) as ActionResult
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            UploadResult(Failure(e))
        }
    }

    suspend fun handleSaveClientState(action: SaveClientState): Any {
        val store = (repository as ConversationRepository).storage.stateStore as ClientStateStore
        // The state write runs on the store's dispatcher, and the handler returns only after it
        // finishes.
        withContext(store.dispatcher, StateWrite(store, action.state, null, 0) as suspend CoroutineScope.() -> Any?)
        return NoResult
    }

    suspend fun handleSendMessage(action: SendMessage): Any {
        val actionExecutor = executor as ActionExecutor
        return try {
            // FileUpload content selects a different SendTask variant than all other content. Only
            // RequestFailure is mapped to NoResult.
            if (action.content is FileUpload) {
                actionExecutor.execute(SendTask(this, action, null, 0)) as ActionResult
            } else {
                actionExecutor.execute(SendTask(this, action, null, 1)) as ActionResult
            }
        } catch (e: RequestFailure) {
            e.message
            NoResult
        }
    }

    suspend fun handleUserChanged(action: UserChanged): Any {
        val userStore = (repository as ConversationRepository).userStore
        // The same user id means nothing changed, so no store refresh happens.
        if (userStore.currentUser().id == action.user.id) {
            return NoResult
        }
        // After the refresh, the refreshed user's status message, if any, is returned as a notice.
        userStore.refresh(true)
        val notice = userStore.currentUser().statusMessage
        if (notice != null) {
            return UserNotice(notice)
        }
        return NoResult
    }

    /**
     * Reads the fields clockwise from top-left for corners, then sizes, then the top, right,
     * bottom and left edges. It only works when the fields hold shape parts, as the no-argument
     * constructor sets them.
     */
    fun build(): ShapeModel {
        val model = ShapeModel(0)
        model.topLeftCorner = repository as Corner
        model.topRightCorner = networkMonitor as Corner
        model.bottomRightCorner = scope as Corner
        model.bottomLeftCorner = client as Corner
        model.topLeftSize = executor as CornerSize
        model.topRightSize = connectionManager as CornerSize
        model.bottomRightSize = closeCallback as CornerSize
        model.bottomLeftSize = retryCallback as CornerSize
        model.topEdge = errorCallback as Edge
        model.rightEdge = connectionJob as Edge
        model.bottomEdge = refreshJob as Edge
        model.leftEdge = cancelCallback as Edge
        return model
    }

    suspend fun connectIfNeeded() {
        val userStore = (executor as ConversationRepository).userStore
        val realtimeClient = client as RealtimeClient
        // A connection is launched only if the client is disconnected, the user has conversations,
        // and no connection job is already active.
        if (realtimeClient.status.value == ConnectionStatus.DISCONNECTED) {
            if (userStore.currentUser().conversations.isNotEmpty()) {
                val job = realtimeClient.connectionJob
                if (job != null && job.isActive) {
                    return
                }
                // ConnectBlock runs on the client's scope, so this function returns without
                // waiting for the connection.
                realtimeClient.scope.launch(
                    block = ConnectBlock(realtimeClient, null, 0) as suspend CoroutineScope.() -> Unit
                )
                return
            }
        }
        val status = realtimeClient.status.value
        val size = userStore.currentUser().conversations.size
        ("\"Skipping connection attempt as the faye client is " + status + ".\n                        |User has " +
            size + " conversations.\n    ").trimMargin()
    }

    /**
     * Does nothing while the previous watcher is active. The new job is stored so stop can cancel
     * it.
     */
    fun startConnectionMonitor() {
        val job = connectionJob as Job?
        if (job != null && job.isActive) {
            return
        }
        connectionJob = (scope as CoroutineScope).launch(
            block = ConnectionWatch(this, null, 1) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Has the same guard as the connection monitor, so repeated calls keep at most one active
     * refresh job.
     */
    fun startRefresh() {
        val job = refreshJob as Job?
        if (job != null && job.isActive) {
            return
        }
        refreshJob = (scope as CoroutineScope).launch(
            block = RefreshBlock(this, null, 20) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * connectIfNeeded suspends before the watchers launch, so they start only after the first
     * connection check returns.
     */
    suspend fun start() {
        (networkMonitor as NetworkMonitor).start()
        connectIfNeeded()
        startConnectionMonitor()
        startRefresh()
    }

    /**
     * Nulling the jobs lets a later start pass the active-job checks and launch fresh watchers.
     */
    fun stop() {
        (connectionJob as Job?)?.cancel(null)
        connectionJob = null
        (refreshJob as Job?)?.cancel(null)
        refreshJob = null
        (networkMonitor as NetworkMonitor).stop()
        (client as RealtimeClient).disconnect()
    }

    /**
     * Every action goes through ActionRoute with this handler on Dispatchers.IO, so the routed
     * work runs on the IO pool rather than the caller's dispatcher.
     */
    override suspend fun handle(action: Action): Any? =
        withContext(Dispatchers.IO, ActionRoute(action, this, null, 27) as suspend CoroutineScope.() -> Any?)
}
