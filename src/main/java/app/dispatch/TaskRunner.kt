/*
 * Runs one of many small deferred jobs on whatever thread executes it. The kind code picks a
 * branch of run, and that branch casts the three untyped slots to the types it expects before
 * calling into them. Callers must pair each kind with arguments of matching types, since a
 * mismatch fails only at run time with a ClassCastException. The jobs cover player format events,
 * work cancellation, push re-registration, HTTP callback delivery, a refresh-token exchange,
 * dialogs, listener removal and trace caching. They keep no state of their own beyond the objects
 * passed in.
 */
package app.dispatch

import account.NetworkErrorException
import activity.HostActivity
import analytics.DeferredTask
import analytics.FormatChangedEvent
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.o0_2
import androidx.lifecycle.H_2
import androidx.work.impl.WorkDatabase
import app.miraren.core.event.NotificationEvent
import app.miraren.core.model.NotificationModel
import authapi.AuthenticationFailure
import callback.AuthCallback
import camera.CameraEntry
import app.util.holder.MultiRoleHolder
import camera.ResultForwarder
import capture.RequestMetadata
import collections.MapUtils
import com.auth0.android.result.Credentials
import com.auth0.android.result.SSOCredentials
import com.facebook.react.bridge.ReactContext
import com.google.gson.reflect.TypeToken
import com.posthog.internal.PostHogPushSubscriptionManager.PendingRecord
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import common.ParameterBuilders
import common.ReactContextResolver
import compat.SurfaceSyncGroups
import completion.ResultSink
import core.CaptureRequest
import credentials.CredentialsException
import credentials.CredentialsStore
import db.DbUtils
import dialogs.DialogController
import emoji.EmojiLoadTask
import emoji.FontMetadataLoader
import emoji.LoadCallbackAdapter
import app.bridge2.Failure
import chat.session.LogSink
import futures.ResultCompleter
import handlers.PlayerErrorCallback
import hooks.CompletionHook
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import indexing.IndexBuffer
import intents.IntentHandler
import io.sentry.V2_2
import io.sentry.X2_2
import io.sentry.cache.g_2
import io.sentry.protocol.w_2
import io.sentry.y1_2
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.concurrent.ThreadPoolExecutor
import logging.DebugLog
import lookup.Lookup
import lookup.LookupKey
import media.TrackFormat
import outcomes.FailurePayload
import paging.PagingRequest
import platform.Conditions
import player.DecoderReuseInfo
import playback.SurfaceTransactions
import playback.TaskHolder
import prompt.PromptCallback
import push.PushSubscriptionSender
import relay.CallRelay
import results.ResultPayload
import session.SessionController
import session.SessionKey
import source.VideoSource
import stream.StreamController
import app.bridge3.TypedHolder
import sync.TransactionCallback
import app.tasks.TaskRunnable
import tracking.EntryProcessor
import transactions.TransactionFactory
import urls.UrlBuilder
import video.PipModeListener
import video.UserLeaveHintListener
import video.VideoPlayerView
import work.WorkSpecQuery
import workers.Coroutines

/**
 * Holds three untyped argument slots and a kind code. The slots mean different things for each
 * kind, and nothing checks them until run casts them.
 */
class TaskRunner(val primary: Any?, val secondary: Any?, val tertiary: Any?, val kind: Int) : Runnable
{
    // Only the holder, metadata and payload are kept, and pagingRequest is not passed on. The
    // delivering branches 6 and 7 rebuild a paging request from the metadata instead.
    constructor(primary: MultiRoleHolder, pagingRequest: PagingRequest, requestMetadata: RequestMetadata, payload: Any?, kind: Int)
        : this(primary, requestMetadata, payload, kind)

    // Fixes kind 24, so run processes the request on the session's processor and completes the
    // completer.
    constructor(primary: SessionController, request: CaptureRequest, completer: ResultCompleter)
        : this(primary, request, completer, 24)

    // Fixes kind 27, the stream counterpart of the session constructor above.
    constructor(primary: StreamController, request: CaptureRequest, completer: ResultCompleter)
        : this(primary, request, completer, 27)

    @Suppress("UNCHECKED_CAST")
    override fun run()
	{
		// Each branch casts the slots itself. Any kind without its own branch, such as a negative
		// value or 29 and above, falls into else and is treated as a trace-cache write.
		when (kind)
		{
			0 -> {
				val context = secondary as ReactContext
				val holder = tertiary as BrushHolder
				// Listeners are notified only when the given context still resolves to the same
				// ReactContext instance, compared by identity. Otherwise the task does nothing.
				if (ReactContextResolver.resolve(primary as Context) === context) {
					// The loop holds the listener collection's lock, so another thread cannot add
					// or remove a listener while each one is being notified.
					synchronized(holder.listeners) {
						val it = holder.listeners.iterator()
						while (it.hasNext()) {
							holder.notifyListener(context, it.next() as ContextListener)
						}
					}
                }
            }
			1 -> {
				val holder = primary as TaskHolder
				val format = secondary as TrackFormat
				val reuseInfo = tertiary as DecoderReuseInfo
				val dispatcher = holder.listener.player.eventDispatcher
				val eventTime = dispatcher.currentEventTime()
				// This sends event 1009 with a final argument of 1. Kind 14 sends the same event
				// shape with 1017 and 0, after also storing the format on the player.
				dispatcher.sendEvent(eventTime, 1009, FormatChangedEvent(eventTime, format, reuseInfo, 1))
            }
			2 -> {
				val database = primary as WorkDatabase
				val name = secondary as String
				val workManager = tertiary as Coroutines
				val specStore = database.z()
				// Spec ids matching the name are queried and each one is cancelled. An empty
				// result cancels nothing.
				val ids = DbUtils.runQuery(specStore.database, true, false, WorkSpecQuery(name, 9)) as List<String>
				for (id in ids) {
					TaskRunnable.cancel(workManager, id)
				}
            }
			3 -> {
				val sender = primary as PushSubscriptionSender
				val appIds = secondary as Set<String>
				val onFinished = tertiary as CompletionHook
				try {
					val currentPending = sender.loadPending()
					// Re-registration goes ahead only if a pending record exists and its app id is
					// in the given set. The early return still runs onFinished through the finally
					// block.
					if (currentPending == null || !appIds.contains(currentPending.b())) {
						return
					}
					// When the record's c() value is non-null, a copy with it cleared replaces the
					// in-memory record and is also written to the pending file. Memory and disk
					// then agree before re-registering.
					if (currentPending.c() != null) {
						val updatedPending = PendingRecord.a(currentPending, null)
						sender.pending = updatedPending
						val file = sender.pendingFile.value as File?
						if (file != null) {
							// a failed write is only logged; re-registration still goes ahead
							try {
								file.parentFile?.mkdirs()
								// use closes the file stream even if serialization throws. The
								// buffered writer is never closed itself, so it must be flushed
								// explicitly or its buffered characters would be lost.
								FileOutputStream(file).use { output ->
									val serializer = sender.client.serializer()
									val writer = BufferedWriter(
										OutputStreamWriter(output, Charsets.UTF_8),
										8192
									)
									serializer.json.write(
										updatedPending,
										object : TypeToken<PendingRecord?>() {}.type,
										writer
									)
									writer.flush()
								}
							} catch (error: Throwable) {
								sender.client.logger.log("Failed to persist push subscription: $error.")
							}
						}
					}
					// Clearing the retry counters and the suspended flag lets register(true) start
					// without carrying over earlier retry state.
					with(sender) {
						retryCount = 0
						retryAt = 0L
						retryScheduled = false
						suspended = false
					}
					sender.client.logger.log("Push app_id ${currentPending.b()} became registerable; re-registering.")
					sender.register(true)
				} finally {
					// Runs on every exit path, including the early return and any exception, so
					// the caller always learns that the check finished.
					onFinished.invoke()
				}
            }
			4 -> (primary as PushSubscriptionSender).sendSubscription(secondary as String, tertiary as String, "android")
			5 -> {
				val failure = primary as Failure
				val sink = secondary as LogSink
				val e = tertiary as Exception
				sink.report(failure.tag, failure.message, e)
			}
			6 -> {
				val holder = primary as MultiRoleHolder
				val metadata = secondary as RequestMetadata
				val payload = tertiary as ResultPayload
				// The paging request is rebuilt from the metadata alone before the result is
				// delivered. Kind 7 does the same for failures.
				holder.deliverResult(PagingRequest.of(metadata), payload)
			}
			7 -> {
				val holder = primary as MultiRoleHolder
				val metadata = secondary as RequestMetadata
				val payload = tertiary as FailurePayload
				holder.deliverFailure(PagingRequest.of(metadata), payload)
			}
			8 -> {
				val holder = primary as TypedHolder
				val surfaceView = secondary as SurfaceView
				val pendingUpdate = tertiary as DeferredTask
				val rootSurfaceControl = surfaceView.rootSurfaceControl
				// When the root surface control is null, nothing runs, not even the pending
				// update.
				if (rootSurfaceControl != null) {
					val surfaceSyncGroup = SurfaceSyncGroups.create()
					// The new sync group is stored on the holder before the root surface is added,
					// and Conditions.ensure checks the add result. The pending update then runs
					// before a fresh transaction is applied to the root surface.
					holder.syncGroup = surfaceSyncGroup
					Conditions.ensure(
						surfaceSyncGroup.add(
							rootSurfaceControl,
							TransactionCallback(4)
						)
					)
					pendingUpdate.run()
					SurfaceTransactions.apply(rootSurfaceControl, TransactionFactory.create())
				}
            }
			9 -> {
				val lookup = primary as Lookup
				val key = secondary as LookupKey
				val indexBuffer = tertiary as IndexBuffer
				val index = lookup.indexOf(key)
				// Appends the key's index to the buffer, so a repeated key appends a repeated
				// index.
				indexBuffer.values.add(index)
			}
			10 -> {
				val relay = primary as CallRelay
				val callResult = secondary as HttpCallback
				val response = tertiary as HttpResponse
				val call = relay.call as HttpCall
				with(call) {
					// A call cancelled before delivery reports failure with an IOException instead
					// of passing on the response.
					if (state.isCanceled()) {
						callResult.onFailure(
							this@with, IOException("Canceled")
						)
					} else {
						callResult.onResponse(this@with, response)
					}
				}
            }
			11 -> {
				val relay = primary as CallRelay
				val callResult = secondary as HttpCallback
				val e = tertiary as Throwable
				callResult.onFailure(relay.call as HttpCall, e)
			}
			12 -> {
				val store = primary as CredentialsStore
				val callback = secondary as AuthCallback
				val extraParameters = tertiary as LinkedHashMap<String, String>

				val credentials: Credentials

				try {
					// A failure to read stored credentials is logged and reported, and the task
					// stops before any network request.
					credentials = store.loadCredentials()
				} catch (e: CredentialsException) {
					Log.e("n", "Error while fetching existing credentials", e)
					callback.onFailure(e)
					return
				}

				val refreshToken = credentials.e()

				// A null or empty refresh token fails with NO_REFRESH_TOKEN before any request is
				// built.
				if (refreshToken.isNullOrEmpty()) {
					callback.onFailure(CredentialsException.NO_REFRESH_TOKEN)
				} else {
					val apiClient = store.apiClient
					val token = credentials.e()
					val parameters = ParameterBuilders.newBuilder()
					parameters.put("grant_type", "refresh_token")
					val account = apiClient.account
					// The audience is built from the account domain: for a domain d it becomes
					// urn:d:session_transfer.
					val audienceValue = "urn:${account.domain}:session_transfer"
					parameters.put("audience", audienceValue)
					parameters.put("refresh_token", token)

					val payload = MapUtils.copyOf(parameters.values as LinkedHashMap<String, Any?>)
					val baseUrl = account.domainUrl.url

					// The token URL is the account's domain URL with the path segments oauth and
					// token appended.
					val urlBuilder = UrlBuilder(1)
					urlBuilder.parse(null, baseUrl)
					val builder = urlBuilder.build().newBuilder()
					builder.addPathSegment("oauth")
					builder.addPathSegment("token")

					val tokenUrl = builder.build()
					val requestParameters = ParameterBuilders.newBuilder()
					requestParameters.put("client_id", account.clientId)
					// The request body is client_id plus the three grant parameters copied from
					// payload.
					requestParameters.putAll(payload)

					val enrichedPayload = MapUtils.copyOf(requestParameters.values as LinkedHashMap<String, Any?>)
					val adapter = com.auth0.android.request.internal.b(SSOCredentials::class.java, apiClient.gson)
					val requestBuilder = apiClient.requestFactory.createRequest(tokenUrl.url,
						adapter,
                        apiClient.errorAdapter)
					requestBuilder.d(enrichedPayload)

					try {
						// Extra parameters are added after the standard ones, and only when the
						// map is non-empty.
						if (!extraParameters.isEmpty())
						{
							requestBuilder.d(extraParameters)
						}

						// g() returns the parsed result on this thread. On success the new
						// credentials are saved before the callback hears of them.
						val result = requestBuilder.g() as SSOCredentials

						store.saveSsoCredentials(result)
						callback.onSuccess(result)
					} catch (e: AuthenticationFailure) {
						// Authentication failures map to code 34 when caused by a network error
						// and 36 otherwise. Credential errors map to 5, and other runtime errors
						// map to 38.
						val code = if (e.cause is NetworkErrorException) 34 else 36
						callback.onFailure(CredentialsException(code, e))
					} catch (e: CredentialsException) {
						callback.onFailure(CredentialsException(5, e))
					} catch (e: RuntimeException) {
						Log.e("n", "Caught unexpected exceptions while fetching sso token ".plus(app.miraren.core.utility.f_2.I(e)))
						callback.onFailure(CredentialsException(38, e))
					}
				}
            }
			13 -> {
				val handler = primary as IntentHandler
				val intent = secondary as Intent
				val completion = tertiary as ResultSink
				try {
					handler.handle(intent)
				} finally {
					// The sink is completed with null even when handle throws, so a waiter is
					// released on every path. The exception still propagates afterwards.
					completion.setResult(null)
				}
            }
			14 -> {
				val holder = primary as TaskHolder
				val format = secondary as TrackFormat
				val reuseInfo = tertiary as DecoderReuseInfo
				val player = holder.listener.player
				// The format is stored on the player before the event is sent, so the player
				// already holds it when listeners receive the event.
				player.videoFormat = format
				val dispatcher = player.eventDispatcher
				val eventTime = dispatcher.currentEventTime()
				dispatcher.sendEvent(eventTime, 1017, FormatChangedEvent(eventTime, format, reuseInfo, 0))
            }
			15 -> {
				val error = primary as Throwable?
				val forwarder = secondary as ResultForwarder
				val results = tertiary as List<*>
				// An error takes precedence, and results are delivered only when error is null.
				if (error != null) {
					forwarder.listener.onError(error)
				} else {
					forwarder.listener.onResult(results)
				}
            }
			16 -> {
				val entries = primary as ArrayList<*>
				val observer = secondary as H_2
				val id = tertiary as String?
				// detach the observer from the first entry with the given id
				try {
					// The search compares ids with ==, so a null id matches an entry whose id is
					// null. When nothing matches, the observer stays attached, and an
					// IllegalArgumentException raised while detaching is swallowed.
					var match: Any? = null
					for (item in entries) {
						if ((item as CameraEntry).id() == id) {
							match = item
							break
						}
					}
					val entry = match as CameraEntry?
					entry?.stateData()?.i(observer)
				} catch (e: IllegalArgumentException) {
				}
            }
			17 -> {
				val activity = primary as HostActivity
				val pictureInPictureModeChangedListener = secondary as PipModeListener
				val userLeaveHintListener = tertiary as UserLeaveHintListener
				// Both listeners are removed from the activity together, the picture-in-picture
				// one first.
				activity.removeOnPictureInPictureModeChangedListener(pictureInPictureModeChangedListener)
				activity.removeOnUserLeaveHintListener(userLeaveHintListener)
			}
			18 -> {
				val playerView = primary as VideoPlayerView
				val source = secondary as VideoSource
				val targetView = tertiary as VideoPlayerView
				// The player is initialized when it was never initialized or when the source
				// differs by identity from the current one. Otherwise the call is skipped.
				if (!playerView.playerInitialized || source !== playerView.currentSource) {
					try {
						playerView.initializePlayer(source)
					} catch (e: Exception) {
						// On failure the target view is flagged, the error is logged, and the
						// error callback receives the message with code 1001.
						targetView.initializationFailed = true
						DebugLog.log("ReactExoplayerView", "Failed to initialize Player! 1")
						DebugLog.log("ReactExoplayerView", e.toString())
						e.printStackTrace()
						(playerView.eventEmitter.errorCallback as PlayerErrorCallback).invoke(e.toString(), e, "1001")
					}
				}
            }
			19 -> {
				val task = primary as EmojiLoadTask
				val loadListener = secondary as com.facebook.imagepipeline.nativecode.b
				val executor = tertiary as ThreadPoolExecutor
				try {
					// A missing provider config becomes a RuntimeException, so it reaches the same
					// catch as load failures.
					val providerConfig = com.bumptech.glide.f_2.g(task.context)
						?: throw RuntimeException("EmojiCompat font provider not available on this device.")
					val metadataLoader = providerConfig.metadataLoader as FontMetadataLoader
					// The executor is assigned under the loader's lock, so a load running on
					// another thread sees it.
					synchronized(metadataLoader.lock) {
						metadataLoader.executor = executor
					}
					providerConfig.metadataLoader.load(LoadCallbackAdapter(loadListener, executor))
				} catch (t: Throwable) {
					// Any failure is reported to the listener and the executor is shut down, so
					// its threads do not outlive the failed load.
					loadListener.q(t)
					executor.shutdown()
				}
            }
			20 -> {
				val container = primary as ViewGroup
				val view = secondary as View
				val fragmentStateManager = tertiary as androidx.fragment.app.f_2
				// The view transition is ended before the fragment state manager is handed on.
				container.endViewTransition(view)
				(fragmentStateManager.c.y as o0_2).c(fragmentStateManager)
			}
			21 -> {
				// Augment bundle with foregroundServiceRunLimit data
				val foregroundServiceRunLimit = primary as Bundle?
				val bundle = secondary as Bundle?
				val eventCallback = tertiary as app.miraren.core.m_2?
				try {
					// The run-limit bundle is nested under a single key, and the event is posted
					// with it. A null bundle argument throws a NullPointerException at the !!,
					// which is a RuntimeException and so is reported as EVENT_FAILED.
					val blRunLimit = Bundle()
					blRunLimit.putBundle("foregroundServiceRunLimit", foregroundServiceRunLimit)
					val model = NotificationModel.fromBundle(bundle!!)
					app.miraren.core.c_2.a(NotificationEvent(10, model, blRunLimit))
				} catch (ex: RuntimeException) {
					app.miraren.core.n_2.e("EVENT_FAILED", eventCallback, ex.toString())
				}
            }
			22 -> {
				val controller = primary as DialogController
				val message = secondary as String
				val callback = tertiary as PromptCallback
				// Any current dialog is dismissed before a new one is built, so the controller
				// holds at most one dialog.
				val currentDialog = controller.dialog as Dialog?
				if (currentDialog != null) {
					currentDialog.dismiss()
				}

				var activity = (controller.devSupport as com.facebook.react.devsupport.v_2).a.b_2.a.lastUsedActivity
				// A finishing activity is treated as absent. With no usable activity, no dialog is
				// shown and the old one stays dismissed.
				if (activity == null || activity.isFinishing) {
					activity = null
				}

				if (activity != null) {
					val inflater = LayoutInflater.from(activity)
					val contentView = inflater.inflate(2131558550, null)
					val okButton = contentView.findViewById<View>(2131361961)
					okButton.setOnClickListener(com.facebook.react.devsupport.d_2(1, callback))
					val messageTextView = contentView.findViewById<View>(2131361963) as TextView
					messageTextView.text = message
					val newDialog = Dialog(activity, 2131952009)
					newDialog.setContentView(contentView)
					// Being non-cancelable means back presses and outside taps do not close the
					// dialog.
					newDialog.setCancelable(false)
					controller.dialog = newDialog
					val window = newDialog.window

					if (window != null) {
						// The window is dimmed at 0.2, pinned to the top with no elevation, and
						// its transparent background is then replaced by a drawable resource.
						val layoutParams = window.attributes
						layoutParams.dimAmount = 0.2f
						window.attributes = layoutParams
						window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
						window.setGravity(Gravity.TOP)
						window.setElevation(0F)
						window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
						window.setBackgroundDrawableResource(2131231249)
					}

					(controller.dialog as Dialog?)?.show()
				}
            }
			23 -> PseudoSelectorManager.c(primary as PseudoSelectorManager, secondary as View, tertiary as View)
			24 -> {
				val session = primary as SessionController
				val request = secondary as CaptureRequest
				val completer = tertiary as ResultCompleter
				try {
					// Success completes with null, and a RuntimeException completes exceptionally.
					// Any other Throwable propagates and leaves the completer unset.
					session.processor.process(request)
					completer.set(null)
				} catch (error: RuntimeException) {
					completer.setException(error)
				}
			}
			25 -> {
				val session = primary as SessionController
				val hostResume = secondary as Runnable
				val hostPause = tertiary as Runnable
				// Runs exactly one of the two runnables, chosen by the session's active flag at
				// the moment the task runs.
				if (session.active) hostResume.run() else hostPause.run()
			}
			26 -> (primary as EntryProcessor).processEntry(secondary as SessionKey, tertiary as Map.Entry<*, *>)
			27 -> {
				val stream = primary as StreamController
				val request = secondary as CaptureRequest
				val completer = tertiary as ResultCompleter
				try {
					stream.processor.process(request)
					completer.set(null)
				} catch (error: RuntimeException) {
					completer.setException(error)
				}
			}
			28 -> {
				val stream = primary as StreamController
				val hostResume = secondary as Runnable
				val hostPause = tertiary as Runnable
				// Same choice as kind 25, but read from the stream's active flag.
				if (stream.active) hostResume.run() else hostPause.run()
			}
			else -> {
				// Trace data is written under the trace.json key, and the given root span is used
				// whenever it is present.
				val cache = primary as g_2
				val rootSpan = secondary as V2_2?
				val scope = tertiary as y1_2
				if (rootSpan == null) {
					// without trace data, a default one is built from the scope's ids
					val ids = scope.s
					val profilingTraceData = V2_2(ids.first as w_2, ids.second as X2_2, "default", null)
					// The built default has y0 set to auto before it is written.
					profilingTraceData.y0 = "auto"
					cache.l("trace.json", profilingTraceData)
				} else {
					cache.l("trace.json", rootSpan)
				}
			}
		}
	}
}
