/*
 * Runs thirty coroutine bodies through one SuspendLambda class: ids 0 through 28 each have their
 * own branch, and any other id falls to a catch-all. Each run starts with create, which builds a
 * fresh instance from the captured pair; for some ids it stores the invoke argument as the first
 * capture instead. invoke then enters invokeSuspend, which switches first on lambdaId and then on
 * label. Before each suspending call a body records its resume point in label and returns
 * COROUTINE_SUSPENDED if the callee suspends. On resume it reads the delivered value back out of
 * result. Some bodies also overwrite firstCaptured to carry a local such as a scope, job or
 * painter across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.messaging.coroutines

import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.view.H0_2
import androidx.core.view.K0_2
import androidx.core.view.L0_2
import app.action.Action
import app.action.ActionResult
import app.action.DoneResult
import app.action.FailureResult
import app.action.UnitResult
import camera.AvailabilityCallback
import camera.AvailabilityListener
import camera.CameraEvent
import camera.CameraEventHandler
import camera.CameraIdSource
import camera.CameraStateHolder
import camera.CameraWatcher
import camera.CloseEvent
import camera.ErrorEvent
import camera.StartEvent
import camera.StopEvent
import cameradeps.CameraServices
import capture.CaptureSession
import capture.ConfigStage
import capture.FeatureQuery
import channels.EmitterScope
import channels.EventChannel
import chat.session.ChatRequestHandler
import coil.compose.AsyncImagePainter
import colors.ColorMath
import dispatch.MainDispatchers
import downloads.StorageLocation
import failures.ActionFailure
import failures.FailureReasons
import flowops.ChannelFlowBase
import flowops.FlowOperator
import flowops.ForwardingCollector
import flows.EmitTarget
import flows.EventFlow
import flows.ProgressLambda
import flows.SharedEventFlow
import formats.DateFormats
import forwarding.ResultForwarding
import geometry.OffsetMath
import gestures.PointerScope
import gesturestate.GestureState
import graph.QueryComponent
import image.LoadError
import image.LoadOutcome
import image.LoadRequest
import image.LoadSuccess
import imaging.ImageDefaults
import interaction.InteractionCollector
import interaction.InteractionHub
import interaction.PressInteraction
import interaction.ReleaseInteraction
import keyboard.SoftKeyboardController
import lambdas.CloseAction
import lambdas.ImageExecuteLambda
import lambdas.LifecycleLambda
import layout.ContentScales
import loading.ImagePipeline
import loading.PipelineLambda
import logging.CameraLog
import logs.Logging
import media.MediaHandler
import navigation.ScreenRequest
import painting.PainterSizeResolver
import painting.PainterTarget
import pointer.PointerNode
import routes.Destination
import screen.ConversationListLoaded
import screen.ConversationLoaded
import screen.ErrorState
import screen.LoadFailed
import screen.LoadResult
import screen.LoadedState
import screen.MessagingScreenStore
import screen.NoConversation
import screen.ScreenLaunchLambda
import screen.StateCollector
import screen.TextEvent
import sizing.PrecisionMode
import sizing.ScaleMode
import streams.FeatureQueryHost
import streams.ImageFormats
import streams.QueryResult
import support.ColorSchemes
import targets.ViewBoundTarget
import tasks.CancellableSuspension
import tasks.CompletableResult
import tasks.CoroutineHelpers
import tasks.DispatcherHolder
import tasks.GestureLambda
import tasks.PendingResult
import tasks.TaskHandle
import tasks.TaskScope
import transfers.DownloadHelper
import ui.DownloadWatchLambda
import ui.GestureDetection
import ui.ScrollDefaults
import ui.ScrollDriver
import ui.ScrollNode
import ui.ScrollRequest
import ui.ScrollTarget
import ui.ScrollableHost
import ui.Settler
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Each body, and dispatchEvent, throws this when label holds a value that body never assigns, for
 * example when an instance is resumed without first being started through invoke.
 */
private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"

/**
 * Several suspend lambdas merged into one class; [lambdaId] picks the body that
 * [invokeSuspend] runs and [label] is that body's resume point.
 */
class ChatEventCoroutine : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Zero means the body has not started. Each body sets label to the next resume point before it
     * makes a suspending call. In dispatchEvent the value, from 1 to 34, also records which action
     * handler is pending.
     */
    var label = 0
    /**
     * Fixed at construction and read by both create and invokeSuspend. create maps any id it does
     * not list to 29, and invokeSuspend sends every id above 28 to the catch-all media-load body.
     */
    val lambdaId: Int
    /**
     * Mutable for two reasons: create assigns the invoke argument here for some ids, and bodies 2,
     * 4 and 15 overwrite it to save a scope, job or painter across a suspension.
     */
    var firstCaptured: Any? = null
    /**
     * Assigned once by a constructor and passed unchanged into every instance that create builds.
     */
    val secondCaptured: Any?

    constructor(session: CaptureSession, completion: Continuation<Any?>?, outputs: List<*>) : super(2, completion) {
        lambdaId = 8
        val sessionConfig = ConfigStage.SESSION_CONFIG
        firstCaptured = session
        secondCaptured = outputs
    }

    /**
     * Stores only the second capture. firstCaptured stays null until create assigns the invoke
     * argument, which it does for ids 2, 4, 11, 15, 16, 17, 19, 21, 22, 23 and 24.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, lambdaId: Int) : super(2, completion) {
        this.lambdaId = lambdaId
        secondCaptured = captured
    }

    /**
     * Used by create for the ids that copy firstCaptured forward unchanged rather than taking the
     * invoke argument.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, lambdaId: Int) : super(2, completion) {
        this.lambdaId = lambdaId
        firstCaptured = first
        secondCaptured = second
    }

    /**
     * Builds body 10. block must actually be a SuspendLambda, or the cast throws
     * ClassCastException here. Body 10 later forwards the block's result into target.
     */
    constructor(block: Function1<*, *>, target: CompletableResult, completion: Continuation<Any?>?) : super(2, completion) {
        lambdaId = 10
        firstCaptured = block as SuspendLambda
        secondCaptured = target
    }

    /**
     * Body 27 routes one Action to the handler that serves it. On the first pass it picks a branch
     * and sets a label unique to that branch. If the handler finishes without suspending, its
     * ActionResult is returned directly; otherwise COROUTINE_SUSPENDED is returned. On resume,
     * labels 2 to 34 cast the delivered value to ActionResult, while label 1 returns DoneResult.
     * Example: SendMessage sets label 9; if sendMessage suspends, the later resume falls into the
     * 2..34 range and returns its result.
     */
    private fun dispatchEvent(result: Result<Any?>): Any? {
        val handler = secondCaptured as ChatRequestHandler
        val delegate = handler.delegate
        // The shared success value returned by the Start, Stop and DownloadTranscript branches.
        val done = DoneResult.instance
        when (label) {
            0 -> {
                // On the first pass result carries only a possible failure from the caller;
                // getOrThrow rethrows it before any action is looked at.
                result.getOrThrow()
                val action = firstCaptured as Action
                when (action) {
                    is Action.Start -> {
                        // label must be set before the call, because a callee that suspends
                        // resumes this same continuation, and the resumed pass relies on label to
                        // tell which branch was pending.
                        label = 1
                        if (delegate.startTyping(this) !== COROUTINE_SUSPENDED) {
                            return done
                        }
                    }

                    is Action.Stop -> {
                        // Stop finishes synchronously, so it sets no label and never suspends.
                        delegate.stopJobs()
                        return done
                    }

                    is Action.Reconnect -> {
                        label = 2
                        val outcome = ChatRequestHandler.reconnect(handler, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.Unsupported -> return FailureResult(ActionFailure(FailureReasons.UNSUPPORTED), null)

                    is Action.CreateUser -> {
                        label = 3
                        val outcome = ChatRequestHandler.createUser(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.RefreshUser -> {
                        label = 4
                        val outcome = ChatRequestHandler.refreshUser(handler, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.TokenReceived -> {
                        // TokenReceived goes to the handler's tokenSink rather than to a static
                        // ChatRequestHandler method; resume point 5.
                        val tokenSink = handler.tokenSink
                        label = 5
                        val outcome = tokenSink.p(action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.UpdateUser -> {
                        label = 6
                        val outcome = ChatRequestHandler.updateUser(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.LoadConversation -> {
                        // Only the conversation id is passed on, not the whole action.
                        val id = action.id
                        label = 7
                        val outcome = ChatRequestHandler.loadConversation(handler, id, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.LoadMessages -> {
                        val id = action.id
                        label = 8
                        val outcome = ChatRequestHandler.loadMessages(handler, id, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.SendMessage -> {
                        label = 9
                        val outcome = ChatRequestHandler.sendMessage(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ResendMessage -> {
                        label = 10
                        val outcome = ChatRequestHandler.resendMessage(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.SendActivity -> {
                        label = 11
                        val outcome = ChatRequestHandler.sendActivity(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.StoreMessage -> {
                        // StoreMessage goes to handler.messageStore; resume point 12.
                        val messageStore = handler.messageStore
                        label = 12
                        val outcome = messageStore.j(action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.CreateConversation -> {
                        label = 13
                        val outcome = ChatRequestHandler.createConversation(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.LoginUser -> {
                        label = 14
                        val outcome = ChatRequestHandler.loginUser(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.LogoutUser -> {
                        label = 15
                        val outcome = ChatRequestHandler.logoutUser(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ReceiveMessage -> {
                        // ReceiveMessage goes to handler.messageReceiver; resume point 16.
                        val messageReceiver = handler.messageReceiver
                        label = 16
                        val outcome = messageReceiver.receive(action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.UploadFile -> {
                        // UploadFile goes to handler.uploadHandler; resume point 17.
                        val uploadHandler = handler.uploadHandler
                        label = 17
                        val outcome = uploadHandler.upload(action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.SetVisitType -> {
                        label = 18
                        val outcome = ChatRequestHandler.setVisitType(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.AddProactiveMessage -> {
                        label = 19
                        val outcome = ChatRequestHandler.addProactiveMessage(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ClearConversations -> {
                        label = 20
                        val outcome = ChatRequestHandler.clearConversations(handler, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.SetLocale -> {
                        label = 21
                        val outcome = ChatRequestHandler.setLocale(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.SendPostback -> {
                        label = 22
                        val outcome = ChatRequestHandler.sendPostback(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.UpdateConversation -> {
                        label = 23
                        val outcome = ChatRequestHandler.updateConversation(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ReceiveActivity -> {
                        label = 24
                        val outcome = ChatRequestHandler.receiveActivity(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.FetchConversations -> {
                        label = 25
                        val outcome = ChatRequestHandler.fetchConversations(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ConnectionChanged -> {
                        label = 26
                        val outcome = ChatRequestHandler.connectionChanged(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.ClearCache -> {
                        // ClearCache uses label 28 and MergeUser uses 30; no branch assigns 27 or
                        // 29. The resume branch accepts the whole range from 2 to 34, so these
                        // gaps do not matter.
                        label = 28
                        val outcome = ChatRequestHandler.clearCache(handler, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.MergeUser -> {
                        label = 30
                        val outcome = ChatRequestHandler.mergeUser(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.DeleteMessage -> {
                        label = 31
                        val outcome = ChatRequestHandler.deleteMessage(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.UpdateDownloadStatus -> {
                        label = 32
                        val outcome = ChatRequestHandler.updateDownloadStatus(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    is Action.DownloadTranscript -> {
                        // This branch schedules a transcript download and returns DoneResult at
                        // once. The transfer is watched by a coroutine launched in
                        // fileDownloader.scope, and this action neither waits for it nor suspends.
                        val downloader = handler.transcriptDownloader
                        label = 33
                        val config = downloader.config
                        val fileDownloader = config.fileDownloader
                        val conversationId = action.conversationId
                        val authorization = action.authorization
                        val brandName = action.brandName
                        val date = Date(System.currentTimeMillis())
                        val locale = Locale.US
                        val unusedFormat = DateFormats.standard
                        // The pattern gives four-digit year, month and day, a dash, then hour and
                        // minute on a 24-hour clock. Locale.US keeps the digits ASCII whatever the
                        // device locale is. Example: brandName "Shop" gives
                        // "Message-history_Shop_" followed by that stamp and ".txt".
                        val timestamp = SimpleDateFormat("yyyyMMdd-HHmm", locale).format(date)
                        val fileName = "Message-history_${brandName}_$timestamp.txt"
                        // The URL joins config.baseUrl, the conversation path with its id, and a
                        // message_count query parameter of 500.
                        val url = config.baseUrl + "/api/services/end_user_connector/conversations/" + conversationId +
                            "/transcript/download?message_count=500"
                        // The action's authorization string is sent unchanged as the Authorization
                        // request header.
                        val headers = mapOf("Authorization" to authorization)
                        val storage = StorageLocation.PUBLIC_EXTERNAL_STORAGE
                        val directory = Environment.DIRECTORY_DOWNLOADS
                        // The file is written to the public external Downloads directory under
                        // fileName. The returned id identifies the queued download to the watcher.
                        val downloadId = DownloadHelper.enqueue(fileDownloader, url, fileName, 1, storage, directory, null, headers, 160)
                        val progress = ProgressLambda(2, null, 1)
                        // DownloadWatchLambda receives the downloader, the download id, a progress
                        // lambda and the file name. It runs on its own in the downloader's scope.
                        CoroutineHelpers.launch(
                            fileDownloader.scope, null, null,
                            DownloadWatchLambda(fileDownloader, downloadId, progress, fileName, null), 3,
                        )
                        if (done !== COROUTINE_SUSPENDED) return done as ActionResult
                    }

                    is Action.Persist -> {
                        label = 34
                        val outcome = ChatRequestHandler.persist(handler, action, this)
                        if (outcome !== COROUTINE_SUSPENDED) return outcome as ActionResult
                    }

                    else -> {
                        // Any Action type not listed above yields UnitResult without suspending.
                        Objects.toString(action)
                        val logLevel = Logging.level
                        return UnitResult.instance
                    }
                }
                // Reached only when the chosen handler suspended; label already records which
                // handler it was.
                return COROUTINE_SUSPENDED
            }

            // Resume after startTyping: its value is dropped and Start reports DoneResult.
            1 -> {
                result.getOrThrow()
                return done
            }

            in 2..34 -> return result.getOrThrow() as ActionResult

            else -> throw IllegalStateException(RESUME_ERROR)
        }
    }

    /**
     * Builds the instance that actually runs for one call. Ids 2, 4, 11, 15, 16, 17, 19, 21, 22,
     * 23 and 24 take the invoke argument value as their first capture, such as a scope, request or
     * event. The other ids ignore value and copy firstCaptured. Ids 8 and 10 are rebuilt through
     * their typed constructors, which cast both captures again. Any id not listed becomes 29.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val captured = secondCaptured
        return when (lambdaId) {
            0 -> ChatEventCoroutine(firstCaptured, captured, continuation, 0)
            1 -> ChatEventCoroutine(firstCaptured, captured, continuation, 1)
            2 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 2)
                lambda.firstCaptured = value
                lambda
            }
            3 -> ChatEventCoroutine(firstCaptured, captured, continuation, 3)
            4 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 4)
                lambda.firstCaptured = value
                lambda
            }
            5 -> ChatEventCoroutine(firstCaptured, captured, continuation, 5)
            6 -> ChatEventCoroutine(firstCaptured, captured, continuation, 6)
            7 -> ChatEventCoroutine(firstCaptured, captured, continuation, 7)
            8 -> {
                val session = firstCaptured as CaptureSession
                val outputs = captured as List<*>
                val sessionConfig = ConfigStage.SESSION_CONFIG
                ChatEventCoroutine(session, continuation, outputs)
            }
            9 -> ChatEventCoroutine(firstCaptured, captured, continuation, 9)
            10 -> ChatEventCoroutine((firstCaptured as SuspendLambda) as Function1<*, *>, captured as CompletableResult, continuation)
            11 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 11)
                lambda.firstCaptured = value
                lambda
            }
            12 -> ChatEventCoroutine(firstCaptured, captured, continuation, 12)
            13 -> ChatEventCoroutine(firstCaptured, captured, continuation, 13)
            14 -> ChatEventCoroutine(firstCaptured, captured, continuation, 14)
            15 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 15)
                lambda.firstCaptured = value
                lambda
            }
            16 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 16)
                lambda.firstCaptured = value
                lambda
            }
            17 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 17)
                lambda.firstCaptured = value
                lambda
            }
            18 -> ChatEventCoroutine(firstCaptured, captured, continuation, 18)
            19 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 19)
                lambda.firstCaptured = value
                lambda
            }
            20 -> ChatEventCoroutine(firstCaptured, captured, continuation, 20)
            21 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 21)
                lambda.firstCaptured = value
                lambda
            }
            22 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 22)
                lambda.firstCaptured = value
                lambda
            }
            23 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 23)
                lambda.firstCaptured = value
                lambda
            }
            24 -> {
                val lambda = ChatEventCoroutine(captured, continuation, 24)
                lambda.firstCaptured = value
                lambda
            }
            25 -> ChatEventCoroutine(firstCaptured, captured, continuation, 25)
            26 -> ChatEventCoroutine(firstCaptured, captured, continuation, 26)
            27 -> ChatEventCoroutine(firstCaptured, captured, continuation, 27)
            28 -> ChatEventCoroutine(firstCaptured, captured, continuation, 28)
            else -> ChatEventCoroutine(firstCaptured, captured, continuation, 29)
        }
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        // A new instance is created on every call. It starts with Result.success(Unit), because
        // the label-0 pass only checks that result for a failure.
        val created = create(p1, p2) as ChatEventCoroutine
        // For body 26 the body's own return value is discarded and Unit is returned.
        if (lambdaId == 26) {
            created.invokeSuspend(Result.success(Unit))
            return Unit
        }
        // Every other id returns the body's value, which may be COROUTINE_SUSPENDED when the body
        // is waiting on a callee.
        return created.invokeSuspend(Result.success(Unit))
    }

    /**
     * Selects the body by lambdaId, then the step by label. Every pass calls result.getOrThrow()
     * first, so a failure delivered by a resumed callee leaves this coroutine before any further
     * work runs.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (lambdaId) {
            // Emits the captured press interaction into the hub and completes once emit returns.
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val hub = firstCaptured as InteractionHub
                        val interaction = secondCaptured as PressInteraction
                        label = 1
                        // If emit does not suspend, control falls through to return Unit in the
                        // same pass.
                        if (hub.emit(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Same as body 0, but emits the captured release interaction.
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val hub = firstCaptured as InteractionHub
                        val interaction = secondCaptured as ReleaseInteraction
                        label = 1
                        if (hub.emit(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Loop that serves scroll requests: it receives each ScrollRequest from
            // driver.requests and runs it through runScroll, until the scope stops being active.
            // activeRequest is set to null on every way out: the normal end of the loop, a failure
            // of a resumed call, or a failure inside the loop.
            2 -> {
                val driver = secondCaptured as ScrollDriver
                val scope: TaskScope
                // These locals are rebuilt on every pass from label. Label 1 resumes holding a
                // received request, so the loop skips the receive and runs that request. Label 2
                // resumes after runScroll, so the loop goes back to receiving.
                var received: Any? = null
                var awaitingRequest = true
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = firstCaptured as TaskScope
                    }
                    // Both resume points reload the scope from firstCaptured, where the loop
                    // stores it before each suspension.
                    1, 2 -> {
                        scope = firstCaptured as TaskScope
                        val value = try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            // A failure delivered by receive or runScroll still clears
                            // activeRequest before it propagates.
                            driver.activeRequest = null
                            throw e
                        }
                        if (label == 1) {
                            received = value
                            awaitingRequest = false
                        }
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                try {
                    while (true) {
                        if (awaitingRequest) {
                            // The activity check comes before each receive, so cancelling the
                            // scope ends the loop. The code after the loop then clears
                            // activeRequest and returns Unit.
                            if (!CoroutineHelpers.isActive(scope.coroutineContext)) break
                            val requests = driver.requests
                            // Locals do not survive a suspension, so the scope is kept in
                            // firstCaptured.
                            firstCaptured = scope
                            label = 1
                            received = requests.receive(this)
                            if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        awaitingRequest = true
                        val request = received as ScrollRequest
                        // Both bounds are converted to pixels through driver.density for each
                        // request, so a density change takes effect at the next request.
                        val first = driver.density.toPx(ScrollDefaults.minimum)
                        val second = driver.density.toPx(ScrollDefaults.maximum)
                        val state = driver.state
                        firstCaptured = scope
                        label = 2
                        if (ScrollDriver.runScroll(driver, state, request, first, second, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    driver.activeRequest = null
                    throw e
                }
                driver.activeRequest = null
                return Unit
            }

            // Runs the captured block inside the host state's scroll at UserInput priority, and
            // completes when that scroll returns.
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val controller = (firstCaptured as ScrollableHost).state
                        val priority = ScrollPriority.UserInput
                        val block = secondCaptured as Function2<*, *, *>
                        label = 1
                        if (controller.scroll(priority, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Launches BackgroundLambda in the captured scope, then waits for one element from the
            // channel and returns it. The launched job is cancelled whether the receive succeeds
            // or fails, so it lives only as long as the wait.
            4 -> {
                val job: TaskHandle
                var received: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        job = CoroutineHelpers.launch(firstCaptured as TaskScope, null, null, BackgroundLambda(2, null), 3)
                        try {
                            val channel = secondCaptured as EventChannel
                            // The job replaces the scope in firstCaptured because the resumed pass
                            // needs the job in order to cancel it.
                            firstCaptured = job
                            label = 1
                            received = channel.receive(this)
                            if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            job.cancel(null)
                            throw e
                        }
                    }
                    1 -> {
                        job = firstCaptured as TaskHandle
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            job.cancel(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                job.cancel(null)
                return received
            }

            // Dispatches the target's offset as a scroll delta, with the sign flipped when
            // target.reversed is set. Example: an offset of (0, 40) on a reversed target becomes
            // (0, -40).
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val target = firstCaptured as ScrollTarget
                        val direction = if (target.reversed) -1.0f else 1.0f
                        val controller = (secondCaptured as ScrollNode).controller
                        val delta = OffsetMath.times(target.offset, direction)
                        label = 1
                        if (controller.dispatchDelta(delta, false, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Waits for the captured job to finish, and only then calls settle. Label 1 is the
            // point after join and label 2 the point after settle.
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = firstCaptured as TaskHandle
                        label = 1
                        if (job.join(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                val settler = secondCaptured as Settler
                label = 2
                if (settler.settle(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }

            // Collects the hub's events with an InteractionCollector that is given a new, empty
            // list and the pointer node.
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collected = ArrayList<Any?>()
                        val events = (firstCaptured as InteractionHub).events
                        val node = secondCaptured as PointerNode
                        val collector = InteractionCollector(0, collected, node)
                        label = 1
                        SharedEventFlow.collect(events, collector, this)
                        return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
            }

            // Submits the output list to the graph that requireGraph returns for the session, then
            // awaits the pending result and returns it as this body's value.
            8 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val graph = CaptureSession.requireGraph(firstCaptured as CaptureSession)
                        val outputs = secondCaptured as List<*>
                        val sessionConfig = ConfigStage.SESSION_CONFIG
                        val pending = graph.submit(outputs)
                        label = 1
                        // await returns either the value itself or COROUTINE_SUSPENDED. In the
                        // second case the label-1 pass returns the delivered value.
                        return (pending as CompletableResult).await(this)
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
            }

            // Asks the camera whether a stream combination is supported and returns true only when
            // the status is 1. Example: status 2 is logged as UNSUPPORTED and returns false; any
            // status other than 1 or 2 is logged as UNKNOWN and also returns false.
            9 -> {
                val queryResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val host = (firstCaptured as app.miraren.core.database.e_2).X as FeatureQueryHost
                        val spec = (secondCaptured as FeatureQuery).spec
                        label = 1
                        // The lock is held only while checking that the host is open and looking
                        // up the query component, not during the query. A closed host makes check
                        // throw IllegalStateException.
                        val query = synchronized(host.lock) {
                            check(!host.closed)
                            (host.camera.queryComponents.get() as QueryComponent).featureQuery
                        }
                        // checkNotNull throws IllegalStateException when the camera has no feature
                        // query.
                        checkNotNull(query)
                        queryResult = query.query(spec, this)
                        if (queryResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> queryResult = result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                val request = secondCaptured as FeatureQuery
                val outcome = queryResult as QueryResult
                val status = outcome.status
                // The stream description is built only when CameraLog allows level 3 for the tag
                // CXCP, so the mapping is skipped otherwise.
                if (CameraLog.isLoggable(3, "CXCP")) {
                    // Each output group becomes a list of strings giving the stream's size, format
                    // name and dynamic range.
                    val streams = request.spec.outputs.map { group ->
                        group.streams.map { stream ->
                            "size=" + stream.size + ", format=" + ImageFormats.name(stream.format) + ", dynamicRangeProfile" +
                                stream.dynamicRange
                        }
                    }
                    Log.d(
                        "CXCP",
                        "FeatureCombinationQueryImpl#isSupported: result = " +
                            (if (status == 1) "SUPPORTED" else if (status == 2) "UNSUPPORTED" else "UNKNOWN") +
                            " for sessionParameters = " + request.spec.parameters + " and streams = " + streams,
                    )
                }
                return outcome.status == 1
            }

            // Runs the captured block, then forwards what it produced into the captured
            // CompletableResult. The produced value must be a PendingResult, or the cast throws.
            10 -> {
                val produced: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val block = firstCaptured as SuspendLambda
                        label = 1
                        produced = (block as Function1<Continuation<Any?>, Any?>).invoke(this)
                        if (produced === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> produced = result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                ResultForwarding.forward(produced as PendingResult, secondCaptured as CompletableResult)
                return Unit
            }

            // Launches the screen coroutine and waits for it, then applies the colour scheme and
            // window styling if C0 is set. After that it runs LifecycleLambda through U_2.k with
            // the STARTED state. Label 1 is the point after join and label 2 the point after
            // U_2.k.
            11 -> {
                val activity = secondCaptured as MessagingActivity
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = CoroutineHelpers.launch(firstCaptured as TaskScope, null, null, ScreenLaunchLambda(activity, null, 0), 3)
                        // The job is kept in B0 before this body joins it, so body 12 can join the
                        // same job before it dispatches text.
                        activity.B0 = job
                        label = 1
                        if (job.join(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                // When C0 is false the body ends after the join, and no colours or window settings
                // are applied.
                if (!activity.C0) {
                    return Unit
                }
                // The resolved scheme is stored in y0, and its status bar colour is applied to the
                // window.
                val colors = ColorSchemes.resolve(activity, activity.messagingSettings, activity.userLightColors, activity.userDarkColors)
                activity.y0 = colors
                val statusBarColor = colors.statusBarColor
                activity.window.statusBarColor = statusBarColor
                val window = activity.window
                val decorView = activity.window.decorView
                val keyboardController = SoftKeyboardController(decorView)
                val sdk = Build.VERSION.SDK_INT
                // The controller class depends on the SDK level: 35 and above uses L0_2, 30 to 34
                // uses K0_2, and anything lower uses H0_2. Example: SDK 33 gets K0_2.
                val insetsController = if (sdk >= 35) {
                    L0_2(window, keyboardController)
                } else if (sdk >= 30) {
                    K0_2(window, keyboardController)
                } else {
                    H0_2(window, keyboardController)
                }
                // E receives whether the status bar colour just applied is light, as judged by
                // ColorMath.isLight.
                insetsController.E(ColorMath.isLight(statusBarColor))
                val started = androidx.lifecycle.p_2.STARTED
                val block = LifecycleLambda(activity, null, 10)
                label = 2
                if (androidx.lifecycle.U_2.k(activity, started, block, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }

            // Waits for the job held in B0, if there is one, then dispatches the captured text as
            // a TextEvent to the store held in v0. If v0 is null the text is dropped.
            12 -> {
                val activity = firstCaptured as MessagingActivity
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = activity.B0
                        if (job != null) {
                            label = 1
                            if (job.join(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                val store = activity.v0
                if (store != null) {
                    val text = secondCaptured as String
                    store.dispatch(TextEvent(text))
                }
                return Unit
            }

            // Loads the requested screen through the repository and publishes the matching state.
            // LoadFailed becomes ErrorState. Both loaded-conversation outcomes become LoadedState
            // and record a screen name. NoConversation becomes LoadedState without recording one.
            13 -> {
                val request = secondCaptured as ScreenRequest
                val store = firstCaptured as MessagingScreenStore
                val loaded: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = store.repository
                        label = 1
                        loaded = repository.load(request, this)
                        if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> loaded = result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                val outcome = loaded as LoadResult
                val state = store.state
                // The compareAndSet loop retries until its swap wins. next depends only on
                // outcome, so each retry just rereads the current value.
                while (true) {
                    val current = state.value
                    val next: Any = when (outcome) {
                        is LoadFailed -> ErrorState(outcome.error)
                        is ConversationLoaded -> {
                            // The screen name passed to trackScreen is "conversationScreen" for a
                            // single conversation and "conversationListScreen" for the list.
                            MessagingScreenStore.trackScreen(store, request, "conversationScreen")
                            LoadedState(outcome)
                        }
                        is ConversationListLoaded -> {
                            MessagingScreenStore.trackScreen(store, request, "conversationListScreen")
                            LoadedState(outcome)
                        }
                        is NoConversation -> LoadedState(outcome)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (state.compareAndSet(current, next)) {
                        return Unit
                    }
                }
            }

            // Asks the store's navigator to go to the captured destination, and completes when
            // navigate returns.
            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val navigator = (firstCaptured as MessagingScreenStore).navigator
                        val destination = secondCaptured as Destination
                        label = 1
                        if (navigator.navigate(destination, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Loads an image for the painter and turns the outcome into a painter state. The
            // request is rebuilt with a PainterTarget, a default size resolver and a default
            // scale, and with its precision relaxed. The cached lifecycle, size resolver and scale
            // are cleared after each change. The result becomes State.Success or State.Error.
            15 -> {
                var painter = secondCaptured as AsyncImagePainter
                val loadResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val request = firstCaptured as LoadRequest
                        val pipeline = painter.H0.value as ImagePipeline
                        val builder = LoadRequest.newBuilder(request)
                        builder.target = PainterTarget(painter)
                        builder.cachedLifecycle = null
                        builder.cachedSizeResolver = null
                        builder.cachedScale = null
                        val defined = request.defined
                        // A PainterSizeResolver is added only when the request defined no size
                        // resolver of its own.
                        if (defined.sizeResolver == null) {
                            builder.sizeResolver = PainterSizeResolver(painter)
                            builder.cachedLifecycle = null
                            builder.cachedSizeResolver = null
                            builder.cachedScale = null
                        }
                        if (defined.scale == null) {
                            val contentScale = painter.C0
                            val unusedFlag = ImageDefaults.flag
                            // With no scale defined, the painter's content scale decides it: fit
                            // or inside gives FIT, and any other content scale gives FILL.
                            builder.scale = if (contentScale != ContentScales.fit && contentScale != ContentScales.inside) {
                                ScaleMode.FILL
                            } else {
                                ScaleMode.FIT
                            }
                        }
                        // Any precision other than EXACT is replaced with INEXACT.
                        if (defined.precision != PrecisionMode.EXACT) {
                            builder.precision = PrecisionMode.INEXACT
                        }
                        val built = builder.build()
                        // The painter is saved so the resumed pass can rebuild its result states.
                        firstCaptured = painter
                        label = 1
                        // A ViewBoundTarget runs the request inside coroutineScope. Any other
                        // target runs it on the immediate main dispatcher through withContext.
                        loadResult = if (built.target is ViewBoundTarget) {
                            CoroutineHelpers.coroutineScope(ImageExecuteLambda(built, pipeline, null, 13), this)
                        } else {
                            val unusedDispatcher = DispatcherHolder.background
                            CoroutineHelpers.withContext(MainDispatchers.instance.immediate, PipelineLambda(pipeline, built, null, 2), this)
                        }
                        if (loadResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        painter = firstCaptured as AsyncImagePainter
                        loadResult = result.getOrThrow()
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                val outcome = loadResult as LoadOutcome
                // On success the drawable is passed through painter.j, and the result is wrapped
                // in State.Success with the outcome.
                if (outcome is LoadSuccess) {
                    val successPainter = painter.j(outcome.drawable)
                    return AsyncImagePainter.State.Success(successPainter, outcome)
                }
                // Only LoadSuccess and LoadError are accepted; any other outcome throws
                // NoWhenBranchMatchedException.
                if (outcome !is LoadError) {
                    throw NoWhenBranchMatchedException()
                }
                val drawable = outcome.drawable
                // An error without a drawable produces State.Error with a null painter.
                val errorPainter = if (drawable != null) painter.j(drawable) else null
                return AsyncImagePainter.State.Error(errorPainter, outcome)
            }

            // Collects the channel flow into the emitter scope passed as the invoke argument, and
            // completes when the collection ends.
            16 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstCaptured as EmitterScope
                        val flow = secondCaptured as ChannelFlowBase
                        label = 1
                        if (flow.collectTo(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Runs the operator's flowCollect into the target passed as the invoke argument.
            17 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val target = firstCaptured as EmitTarget
                        val operator = secondCaptured as FlowOperator
                        label = 1
                        if (operator.flowCollect(target, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Collects the captured flow with the captured forwarding collector.
            18 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = firstCaptured as EventFlow
                        val collector = secondCaptured as ForwardingCollector
                        label = 1
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Emits the invoke argument into the captured target, and completes once emit returns.
            19 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val value = firstCaptured
                        val target = secondCaptured as EmitTarget
                        label = 1
                        if (target.emit(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Wraps the captured token in an Action.TokenReceived and hands it to the relay's sink
            // through p.
            20 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val sink = (firstCaptured as ActionRelay).sink
                        // A null token throws NullPointerException at the non-null assertion
                        // below, before anything is sent.
                        val token = secondCaptured as String?
                        val action = Action.TokenReceived(token!!)
                        label = 1
                        if (sink.p(action, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Registers an availability callback bound to the emitter scope on the camera manager,
            // using the services' executor. It then hands the scope and a CloseAction holding the
            // manager and the callback to x_2.j. The body completes when that call returns.
            21 -> {
                val services = secondCaptured as CameraServices
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstCaptured as EmitterScope
                        val callback = AvailabilityCallback(scope)
                        val manager = services.managerProvider.get() as CameraManager
                        val executor = services.threads.executor.value as Executor
                        manager.registerAvailabilityCallback(executor, callback)
                        val close = CloseAction(9, manager, callback)
                        label = 1
                        if (com.facebook.react.uimanager.x_2.j(scope, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            22 -> {
                // Same steps as body 21, but the manager and executor come from the watcher, and
                // the CloseAction holds the watcher and the listener.
                val watcher = secondCaptured as CameraWatcher
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstCaptured as EmitterScope
                        val listener = AvailabilityListener(scope, watcher)
                        val manager = watcher.manager
                        manager.registerAvailabilityCallback(watcher.config.executor, listener)
                        val close = CloseAction(10, watcher, listener)
                        label = 1
                        if (com.facebook.react.uimanager.x_2.j(scope, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Registers a listener on the manager using the source's Handler. It then sends an
            // initial id list: the cached ids if there are any, otherwise ids loaded fresh.
            // Nothing is sent when loading returns null.
            23 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstCaptured as EmitterScope
                        val source = secondCaptured as CameraIdSource
                        val listener = AvailabilityListener(source, scope)
                        val manager = source.managerProvider.get() as CameraManager
                        manager.registerAvailabilityCallback(listener, source.handlerSource.handler())
                        // Only reading the cache happens under source.lock; loading and sending
                        // happen outside it.
                        val cachedIds = synchronized(source.lock) {
                            source.cachedIds
                        }
                        if (cachedIds != null) {
                            CameraIdSource.sendIds(scope, cachedIds)
                        } else {
                            val ids = source.loadIds()
                            if (ids != null) {
                                CameraIdSource.sendIds(scope, ids)
                            }
                        }
                        // The CloseAction holds this manager and listener, and is handed to x_2.j
                        // along with the scope, as in bodies 21 and 22.
                        val close = CloseAction(11, manager, listener)
                        label = 1
                        if (com.facebook.react.uimanager.x_2.j(scope, close, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Sends the camera event to the handler method for its subtype. A subtype other than
            // these four throws NoWhenBranchMatchedException.
            24 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val event = firstCaptured as CameraEvent
                        val handler = secondCaptured as CameraEventHandler
                        label = 1
                        val outcome = when (event) {
                            is StartEvent -> handler.onStart(event, this)
                            is StopEvent -> handler.onStop(event, this)
                            is ErrorEvent -> handler.onError(event, this)
                            is CloseEvent -> handler.onClose(event, this)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Collects the captured flow with a StateCollector that is given the state holder.
            25 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = firstCaptured as EventFlow
                        val holder = secondCaptured as CameraStateHolder
                        val collector = StateCollector(2, holder)
                        label = 1
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            // Suspends on a CancellableSuspension built from this continuation. On resume, label 1
            // returns the delivered value.
            26 -> {
                if (label == 0) {
                    result.getOrThrow()
                    label = 1
                    val suspension = CancellableSuspension(1, android.support.v4.media.session.b.v(this))
                    suspension.initCancellability()
                    if (suspension.getResult() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    throw NullPointerException()
                }
                if (label != 1) {
                    throw IllegalStateException(RESUME_ERROR)
                }
                return result.getOrThrow()
            }

            // The chat action body is kept in its own method, dispatchEvent, which uses label in
            // the same way.
            27 -> return dispatchEvent(result)

            // Waits for gestures in the pointer scope that was passed as the invoke argument,
            // using a GestureLambda built around the captured gesture state.
            28 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstCaptured as PointerScope
                        val state = secondCaptured as GestureState
                        val gesture = GestureLambda(state, null, 1)
                        label = 1
                        if (GestureDetection.awaitGestures(scope, gesture, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }

            else -> {
                // Catch-all body for id 29: loads the captured Uri with the media handler's
                // loader, and completes when load returns.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val loader = (firstCaptured as MediaHandler).loader
                        val uri = secondCaptured as Uri
                        label = 1
                        if (loader.load(uri, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return Unit
            }
        }
    }
}
