/*
 * Wraps a deferred action as a Runnable. The integer code picks one branch, which casts receiver
 * and argument to the types it needs and calls into camera, media playback, work scheduling, push
 * subscription, experiment or UI code. Nothing is checked before casting, so a code paired with
 * objects of other types throws ClassCastException when run. Any code outside 0 to 28 falls
 * through to a ValueConsumer that takes the raw argument.
 */
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCaptureSession
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.lifecycle.q_2
import androidx.media3.ui.PlayerView
import androidx.work.impl.WorkDatabase
import app.abt.ExperimentException
import app.abt.ExperimentInfo
import app.camera.capture.CaptureRequestProcessor
import app.camera.capture.PendingCaptureRequest
import app.camera.state.CameraStateUpdate
import app.coroutines.EventSink
import app.coroutines.JobHandle
import app.coroutines.JobSupport
import app.coroutines.events.SinkEvent
import app.data.DatabaseRunner
import app.delegates.DelegateWrapper
import app.function.StateConsumer
import app.inappmessaging.ExperimentUpdater
import app.inappmessaging.model.ExperimentPayload
import app.logging.DebugLog
import app.media.analytics.AnalyticsDispatcher
import app.media.analytics.AnalyticsEventAction
import app.media.analytics.AnalyticsEventTime
import app.media.analytics.PlaybackMetricsReporter
import app.media.audio.AudioEventAction
import app.media.audio.AudioEventDispatcher
import app.media.audio.AudioTrackInfo
import app.media.audio.AudioTrackRenderer
import app.media.common.PlatformInfo
import app.media.common.ValueConsumer
import app.media.drm.DrmSessionPool
import app.media.drm.PreacquiredSession
import app.media.format.TrackFormat
import app.media.player.PlayerEventListener
import app.media.playlist.PlaylistCallback
import app.media.playlist.PlaylistRefresher
import app.media.playlist.PlaylistSegment
import app.media.tracker.PlaylistBundle
import app.paging.ThreadLocalRunner
import app.pending.PendingTask
import app.pending.ResultForwarder
import app.pending.TaskResultSink
import app.push.PushSubscriptionManager
import app.updates.UpdateProcessor
import app.updates.model.UpdatePayload
import app.view.LifecycleBoundComposition
import app.work.WorkManagerInstance
import app.work.model.WorkSpecQueries
import app.work.model.WorkSpecQuery
import app.work.utils.WorkCanceller
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.posthog.internal.PostHogPushSubscriptionManager
import io.invertase.notifee.NotifeeApiModule
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions, chosen by [action], on [receiver] with [argument].
 */
public class TaskRunnable(
  public val action: Int,
  public val receiver: Any?,
  public val argument: Any?,
) : Runnable {
  @Suppress("UNCHECKED_CAST")
  public override fun run() {
    when (action) {
      0 -> (this.receiver as StateConsumer).accept(this.argument as CameraStateUpdate)
      // Codes 1 to 5 each forward one kind of metrics event to the reporter's playback session.
      1 -> (this.receiver as PlaybackMetricsReporter).run {
        playbackSession.reportTrackChangeEvent(this@TaskRunnable.argument as TrackChangeEvent)
      }

      2 -> (this.receiver as PlaybackMetricsReporter).run {
        playbackSession.reportNetworkEvent(this@TaskRunnable.argument as NetworkEvent)
      }

      3 -> (this.receiver as PlaybackMetricsReporter).run {
        playbackSession.reportPlaybackErrorEvent(this@TaskRunnable.argument as PlaybackErrorEvent)
      }

      4 -> (this.receiver as PlaybackMetricsReporter).run {
        playbackSession.reportPlaybackMetrics(this@TaskRunnable.argument as PlaybackMetrics)
      }

      5 -> (this.receiver as PlaybackMetricsReporter).run {
        playbackSession.reportPlaybackStateEvent(this@TaskRunnable.argument as PlaybackStateEvent)
      }

      6 -> {
        val awaitTrackingCallback: TaskResultSink = this.argument as TaskResultSink
        // The forwarder passes the task's result on to the sink; it is either run at once or
        // registered as a listener.
        val forwarder: ResultForwarder = ResultForwarder(awaitTrackingCallback, 0)
        // CancellationException extends IllegalStateException, so it must be caught before the
        // general Exception clause, or a cancelled task would be reported as a failure.
        try {
          // The callable runs on whatever thread executes this runnable, and anything it throws
          // goes to the catch blocks below.
          val task: PendingTask = (this.receiver as Callable<*>).call() as PendingTask
          // Checking completion and adding the listener under the task's lock keeps the two steps
          // together, provided completion takes the same lock; the inner synchronized re-enters a
          // lock this thread already holds.
          synchronized(task.lock) {
            val complete: Boolean = synchronized(task.lock) { task.complete }
            if (complete) {
              forwarder.forward(task)
            } else {
              task.listeners.add(forwarder)
            }
          }
        } catch (e: CancellationException) {
          awaitTrackingCallback.cancel()
        } catch (e: Exception) {
          // Any other exception from the callable, including a failed cast to PendingTask, marks
          // the sink failed.
          awaitTrackingCallback.fail(e)
        }
      }

      7 -> NotifeeApiModule.r(this.receiver as Context, this.argument as Promise)
      8 -> {
        val dispatcher: AudioEventDispatcher = this.receiver as AudioEventDispatcher
        val name: String = this.argument as String
        val listener: PlayerEventListener = dispatcher.listener
        val sdkInt: Int = PlatformInfo.sdkInt
        val analytics: AnalyticsDispatcher = listener.player.analyticsDispatcher
        val eventTime: AnalyticsEventTime = analytics.currentEventTime()
        // The event id and action code are passed through as given; the name comes from the
        // argument and the time is the dispatcher's current event time.
        analytics.sendEvent(eventTime, 1012, AnalyticsEventAction(eventTime, name, 3))
      }

      9 -> {
        val wrapper: DelegateWrapper = this.receiver as DelegateWrapper
        val trackInfo: AudioTrackInfo = this.argument as AudioTrackInfo
        val dispatcher: AudioEventDispatcher = (wrapper.delegate as AudioTrackRenderer).eventDispatcher
        val handler: Handler? = dispatcher.handler
        // Without a handler the track info is dropped; otherwise the action is posted to that
        // handler rather than run here.
        if (handler != null) {
          handler.post(AudioEventAction(dispatcher, trackInfo, 1))
        }
      }

      10 -> (this.receiver as WorkManagerInstance).run {
        // The work id is passed as the string form of the UUID.
        WorkCanceller.cancel(this, (this@TaskRunnable.argument as UUID).toString())
      }

      11 -> {
        val database: WorkDatabase = this.receiver as WorkDatabase
        val workManager: WorkManagerInstance = this.argument as WorkManagerInstance
        val queries: WorkSpecQueries = database.z()
        // Each id returned by the query is cancelled in turn; an empty result cancels nothing.
        for (id in DatabaseRunner.run(queries.database, true, false, WorkSpecQuery(5)) as List<String>) {
          WorkCanceller.cancel(workManager, id)
        }
      }

      12 -> (this.receiver as PushSubscriptionManager).run {
        val token: String = this@TaskRunnable.argument as String
        val record: PostHogPushSubscriptionManager.PendingRecord? = pendingRecord()
        // With no pending record nothing happens, not even an unregister.
        if (record != null) {
          val payload = record.a
          /**
           * When the given token differs from the stored token, an unregister for the given token
           * is stored and sent first; registering follows in both cases.
           */
          if (token != settings.tokenStore.token()) {
            val unregister: PostHogPushSubscriptionManager.PendingUnregister =
              PostHogPushSubscriptionManager.PendingUnregister(token, record.d(), record.b(), payload)
            storePendingUnregister(unregister)
            sendUnregister(unregister, false)
          }
          register(record.d(), record.b(), payload)
        }
      }

      // Resends a stored unregister, with true in place of the false passed when it is first sent
      // in code 12.
      13 -> (this.receiver as PushSubscriptionManager).sendUnregister(
        this.argument as PostHogPushSubscriptionManager.PendingUnregister,
        true,
      )

      14 -> (this.receiver as PreacquiredSession).run {
        val format: TrackFormat = this@TaskRunnable.argument as TrackFormat
        val pool: DrmSessionPool = sessionPool
        // Acquisition happens only while the pool is prepared and this session is not released;
        // otherwise the runnable does nothing.
        if (pool.prepareCount != 0 && !released) {
          val looper: Looper = pool.playbackLooper!!
          session = pool.acquireSession(looper, eventDispatcher, format, false)
          // The session is recorded only after acquireSession returns; if it throws, the list is
          // unchanged.
          pool.preacquiredSessions.add(this)
        }
      }

      15 -> (this.receiver as CaptureCallbackAdapter).run {
        // The sequence id is always -1 here, whichever sequence was aborted.
        callback.onCaptureSequenceAborted(this@TaskRunnable.argument as CameraCaptureSession, -1)
      }

      16 -> (this.receiver as CaptureRequestProcessor).submit(this.argument as PendingCaptureRequest)
      17 -> {
        val surface: Surface = this.receiver as Surface
        val texture: SurfaceTexture = this.argument as SurfaceTexture
        surface.release()
        texture.release()
      }

      18 -> {
        val synchronous: ThreadLocalRunner = this.receiver as ThreadLocalRunner
        val continuation: Runnable = this.argument as Runnable
        val flag = synchronous.getSynchronous
        // The flag is true only while the continuation runs, so code reached from it sees true on
        // this thread.
        flag.set(true)
        try {
          continuation.run()
        } finally {
          // Removing in finally clears the value even if the continuation throws, so a reused
          // thread does not keep the flag set.
          flag.remove()
        }
      }

      19 -> {
        val refresher: PlaylistRefresher = this.receiver as PlaylistRefresher
        val segment: PlaylistSegment = this.argument as PlaylistSegment
        val wrapper: DelegateWrapper = refresher.callbackHolder
        // The bundle is looked up by the segment's url; a url with no bundle makes the cast to
        // PlaylistBundle throw instead of being skipped.
        val url: Uri = segment.url
        ((wrapper.delegate as PlaylistCallback).tracker.bundles.get(url) as PlaylistBundle).refresh(true)
      }

      20 -> PlayerView.a(this.receiver as PlayerView, this.argument as Bitmap)
      21 -> {
        val updater: ExperimentUpdater = this.receiver as ExperimentUpdater
        val payload: ExperimentPayload = this.argument as ExperimentPayload
        try {
          DebugLog.debug("Updating active experiment: " + payload.toString())
          // Experiment details are rebuilt as ExperimentInfo, with the start time turned from
          // millis into a Date.
          updater.abtClient.activate(
            ExperimentInfo(
              payload.experimentId(),
              payload.variantId(),
              payload.triggerEvent(),
              Date(payload.startTimeMillis()),
              payload.triggerTimeoutMillis(),
              payload.timeToLiveMillis(),
            ),
          )
        } catch (e: ExperimentException) {
          // The failure is logged and swallowed, so the runnable still ends normally.
          Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
        }
      }

      // The receiver is any function taking a Drawable; its return value is ignored.
      22 -> (this.receiver as (Drawable) -> Any?).invoke(this.argument as Drawable)
      23 -> (this.receiver as EventSink).emit(this.argument as SinkEvent)
      24 -> {
        val bundle: PlaylistBundle = this.receiver as PlaylistBundle
        val uri: Uri = this.argument as Uri
        // loadPending is cleared before loading, so it is already false while loadPlaylist runs.
        bundle.loadPending = false
        bundle.loadPlaylist(uri)
      }

      25 -> (this.receiver as UpdateProcessor).process(this.argument as UpdatePayload)
      26 -> MessageQueueThreadImpl.a(
        this.receiver as SimpleSettableFuture<Any?>,
        this.argument as Callable<Any?>,
      )

      27 -> {
        val first: Ref.ObjectRef<*> = this.receiver as Ref.ObjectRef<*>
        val second: Ref.ObjectRef<*> = this.argument as Ref.ObjectRef<*>
        // Both jobs are cancelled with no cause; if the first ref does not hold a JobHandle, the
        // cast throws and the second job is not cancelled.
        JobSupport.cancel(first.element as JobHandle, null)
        JobSupport.cancel(second.element as JobHandle, null)
      }

      28 -> {
        val composition: LifecycleBoundComposition = this.receiver as LifecycleBoundComposition
        val lifecycle: q_2 = this.argument as q_2
        // A disposed composition is left alone; otherwise the lifecycle is stored before
        // lifecycle.a is called with the composition.
        if (!composition.disposed) {
          composition.lifecycle = lifecycle
          lifecycle.a(composition)
        }
      }

      else -> (this.receiver as ValueConsumer).accept(this.argument)
    }
  }
}
