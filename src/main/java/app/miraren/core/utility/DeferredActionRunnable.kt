/*
 * Runs one deferred action chosen by kind, with target and argument cast to the types that action
 * needs. The actions cover starting activities from intents, ending keyboard animations with
 * events, running a request and handing its outcome back, date-input error text, image-picker
 * results, Pusher and Sentry callbacks, and wiring camera input and output surfaces into GL
 * renderers. Kinds 6, 7 and 8 chain together: kind 6 computes a result where run() is called, then
 * posts a new instance of kind 7 or 8 through a ThreadSwitcher to deliver it. An instance holds
 * only kind, target and argument, and a wrong cast throws ClassCastException from run().
 */
package app.miraren.core.utility

import threading.ThreadSwitcher

import app.miraren.core.Logger
import app.rive.`RiveKt$Rive$8$1$1$1`
import app.rive.runtime.kotlin.renderers.RenderContextEvent
import app.rive.runtime.kotlin.renderers.Renderer

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.text.TextWatcher
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.EditText

import androidx.core.view.M0_2
import androidx.core.view.l0_2
import androidx.core.view.n_2

import backhandling.BackPressCallback
import callbacks.Request
import app.dispatch3.CallbackDispatcher
import camera.InputSurfaceRequest
import camera.OutputEvent
import checks.StateChecks
import composeui.ComposeNodeHolder
import dualsurface.DualGlRenderer
import dualsurface.DualSurfaceProcessor
import dualsurface.DualSurfaceReleaseListener
import errors.NetworkingException
import functions.Consumer
import keyboard.KeyboardAnimationCallback
import keyboardbridge.KeyboardEvents
import app.gesture.GestureProgressEvent
import listeners.SurfaceOutputListener
import shared.SharedUtils
import statusbar.StatusBarController
import surfaceprocessing.Frame
import surfaceprocessing.GlRenderer
import surfaceprocessing.SurfaceProcessor
import surfaceprocessing.SurfaceReleaseListener

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.G_2
import com.google.android.material.datepicker.B_2
import com.google.android.material.datepicker.F_2
import com.google.android.material.textfield.TextInputLayout
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.channel.impl.BaseChannel
import com.pusher.client.channel.impl.ChannelManager
import com.pusher.client.channel.impl.InternalChannel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.connection.websocket.WebSocketConnection
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager

import io.sentry.D1_2
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.ShutdownHookIntegration
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.S_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.n0_2
import io.sentry.android.core.p0_2
import io.sentry.f0_2
import io.sentry.j0_2

import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable whose action is selected by [kind]; [target] and [argument] are the inputs of that action.
 */
public class DeferredActionRunnable(public val kind: Int, public val target: Any?, public val argument: Any?) :
  Runnable {

  /**
   * The integration argument is not kept; both j0_2 values are passed on unchanged to kind 25.
   */
  constructor(integration: ActivityLifecycleIntegration, first: j0_2, second: j0_2) : this(25, first, second)

  /**
   * Context becomes target and the intent list becomes argument, the order kind 1 reads them in.
   */
  constructor(list: ArrayList<Intent>, context: Context) : this(1, context, list)

  override fun run(): Unit = handle()

  @Suppress("UNCHECKED_CAST")
  private fun handle(): Unit {
    when (kind) {
      0 -> {
        val context: Context = target as Context
        val intent: Intent = argument as Intent
        // Any Exception from startActivity is logged and swallowed, so a missing or refused
        // activity does not propagate out of run().
        try {
          context.startActivity(intent)
        } catch (e: Exception) {
          Logger.e("IntentUtils", "An error occurred whilst trying to start activity on Ui Thread", e)
        }
      }
      1 -> {
        val intents: ArrayList<Intent> = argument as ArrayList<Intent>
        val context: Context = target as Context
        // Intents are tried in list order until one starts. For example, if the first of three
        // throws ActivityNotFoundException and the second starts, the third is never tried.
        val iterator = intents.iterator()
        while (iterator.hasNext()) {
          val element = iterator.next() as Intent
          // A copy is started, so the caller's intent is not changed. setFlags replaces all
          // existing flags with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
          // activity from a non-Activity context.
          val intent = Intent(element)
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          try {
            context.startActivity(intent)
            NotificationLogger.onIntentStarted(intent)
            // Returning here skips the final warning, so that warning appears only when every
            // intent failed or the list was empty.
            return
          } catch (e: ActivityNotFoundException) {
            Logger.w("PowerManagerUtils", "Unable to start activity: " + com.facebook.imagepipeline.nativecode.b.l(intent), e)
          } catch (e: SecurityException) {
            Logger.w("PowerManagerUtils", "Unable to start activity: " + com.facebook.imagepipeline.nativecode.b.l(intent), e)
          } catch (e: RuntimeException) {
            Logger.w("PowerManagerUtils", "Unable to start activity: " + com.facebook.imagepipeline.nativecode.b.l(intent), e)
          }
        }
        Logger.w("PowerManagerUtils", "Unable to open the device's power manager")
      }
      2 -> `RiveKt$Rive$8$1$1$1`.a(target as ComposeNodeHolder, argument as TextureView)
      3 -> Renderer.b(target as (RenderContextEvent) -> Unit, argument as RenderContextEvent)
      4 -> {
        // A null target means there is no watcher to detach, so the EditText is left untouched.
        if (target != null) {
          (argument as EditText).removeTextChangedListener(target as TextWatcher)
        }
      }
      5 -> {
        val callback: KeyboardAnimationCallback = target as KeyboardAnimationCallback
        val event: l0_2 = argument as l0_2
        // Height and visibility are refreshed before the skip check, so these fields are updated
        // even for skipped animations.
        val progress: Double = callback.getKeyboardHeight(null)
        val view: View = callback.view
        val eventDispatcher: G_2 = callback.context
        callback.keyboardVisible = callback.isKeyboardVisible()
        callback.keyboardHeight = progress
        // A skipped event is consumed once: duration and animation are cleared, the event leaves
        // animationsToSkip, and no JS events are sent.
        if (callback.animationsToSkip.contains(event)) {
          callback.duration = 0
          callback.animation = null
          callback.animationsToSkip.remove(event)
        } else {
          callback.updateState()
          // The event name comes from the visibility just recomputed, for example
          // "KeyboardController::keyboardDidShow" when the keyboard is visible.
          val currentKeyboardState: String = if (callback.keyboardVisible) {
            "keyboardDidShow"
          } else {
            "keyboardDidHide"
          }
          val eventName: String = "KeyboardController::" + currentKeyboardState
          KeyboardEvents.sendEvent(eventDispatcher, eventName, callback.createEventParams(progress))
          // The end event carries the final height as progress, a target of 1.0 when the keyboard
          // is shown or 0.0 when hidden, and the duration before it is reset below.
          KeyboardEvents.dispatchEvent(eventDispatcher, GestureProgressEvent(callback.surfaceId, view.id,
            GestureProgressEvent.END_TYPE, progress, if (callback.keyboardVisible) 1.0 else 0.0,
            callback.duration, callback.targetTag))
          callback.duration = 0
          // onUserDrivenAnimationEnded gets a map whose "tags" array holds only this view's id.
          val tags: IntArray = intArrayOf(view.id)
          val arr: WritableArray = Arguments.createArray()
          arr.pushInt(tags[0])
          val event1: WritableMap = Arguments.createMap()
          event1.putArray("tags", arr)
          KeyboardEvents.sendEvent(eventDispatcher, "onUserDrivenAnimationEnded", event1)
        }
      }
      6 -> {
        val request: com.auth0.android.request.internal.a_2 = target as com.auth0.android.request.internal.a_2
        val callback: Request<Any?, NetworkingException> = argument as Request<Any?, NetworkingException>
        val parent: ThreadSwitcher = (request.v0 as com.auth0.android.request.internal.b).x as ThreadSwitcher
        try {
          // The value of request.g(), or the NetworkingException it throws, is wrapped in a new
          // kind 7 or kind 8 runnable and posted to the switcher, so the callback does not run
          // inside this call. Other exception types are not caught and escape run().
          val content = request.g()
          parent.post(DeferredActionRunnable(7, callback, content))
        } catch (e: NetworkingException) {
          parent.post(DeferredActionRunnable(8, callback, e))
        }
      }
      7 -> (target as Request<Any?, NetworkingException>).onSuccess(argument)
      8 -> (target as Request<Any?, NetworkingException>).onFailure(argument as NetworkingException)
      9 -> {
        val validator: B_2 = target as B_2
        val input: String = argument as String
        val textInputLayout: TextInputLayout = validator.x
        val format: DateFormat = validator.X
        val context: Context = textInputLayout.context
        val errorText: String = context.getString(2131886602)
        val formatTemplate: String = context.getString(2131886604)
        // Spaces in the input and in the example date become non-breaking spaces (U+00A0), so
        // neither can be split across lines in the error text.
        val formattedInput: String = String.format(formatTemplate, input.replace(' ', '\u00a0'))
        val exampleTemplate: String = context.getString(2131886603)
        val timeInMillis: Long = F_2.d().timeInMillis
        val formattedDate: String = format.format(Date(timeInMillis)).replace(' ', '\u00a0')
        // The error has three lines joined by newlines: a fixed message, the formatted input, and
        // an example built from the date returned by F_2.d(), formatted with the validator's
        // DateFormat.
        textInputLayout.error = errorText + "\n" + formattedInput + "\n" + String.format(exampleTemplate, formattedDate)
        validator.z0.error
        validator.y0.a()
      }
      10 -> {
        val picker: com.imagepicker.b = target as com.imagepicker.b
        val arrayOfArrayOfIntResults: MutableList<IntArray> = argument as MutableList<IntArray>
        try {
          // A RuntimeException thrown inside the try sends an error map with code "others" and the
          // exception message to the same callback.
          picker.X.invoke(SharedUtils.getResponseMap(arrayOfArrayOfIntResults,
            picker.Y,
            picker.y))
        } catch (e: RuntimeException) {
          picker.X.invoke(SharedUtils.getErrorMap("others", e.message))
        } finally {
          // picker.X is set to null on both the success path and the error path.
          picker.X = null
        }
      }
      // Kinds 11 to 15 only forward target and argument to static helpers of the Pusher and
      // Reanimated classes.
      11 -> BaseChannel.a(target as SubscriptionEventListener, argument as PusherEvent)
      12 -> ChannelManager.b(target as InternalChannel, argument as Exception)
      13 -> WebSocketConnection.g(target as ConnectionEventListener, argument as ConnectionStateChange)
      14 -> WebSocketConnection.i(target as WebSocketConnection, argument as Exception)
      15 -> PseudoSelectorManager.k(target as View, argument as com.swmansion.reanimated.pseudoSelectors.c_2)
      16 -> {
        val processor: SurfaceProcessor = target as SurfaceProcessor
        val frame: Frame = argument as Frame
        // Each output frame gets its own surface, which is registered with the renderer and
        // recorded in outputSurfaces keyed by that frame.
        val surface: Surface = frame.getSurface(processor.executor, SurfaceOutputListener(2, processor, frame))
        processor.renderer.registerOutputSurface(surface)
        processor.outputSurfaces[frame] = surface
      }
      17 -> {
        val processor: SurfaceProcessor = target as SurfaceProcessor
        val result: InputSurfaceRequest = argument as InputSurfaceRequest
        processor.inputSurfaceCount++
        val renderer: GlRenderer = processor.renderer
        // The renderer's initialized flag is checked for true and the current thread is checked
        // against its GL thread before a SurfaceTexture is built on its texture name.
        StateChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
        StateChecks.checkCurrentThread(renderer.glThread as Thread)
        val id: Int = renderer.textureName
        val cameraTexture: SurfaceTexture = SurfaceTexture(id)
        val size: Size = result.resolution
        // The buffer size follows the requested resolution, for example 1920x1080, before the
        // Surface is created and handed to the request along with a listener that receives the
        // texture and surface.
        cameraTexture.setDefaultBufferSize(size.width, size.height)
        val surface: Surface = Surface(cameraTexture)
        val executor = processor.executor
        result.setTransformationListener(executor, CallbackDispatcher(processor, result))
        result.provideSurface(surface, executor, SurfaceReleaseListener(processor, result, cameraTexture, surface))
        // Frame-available callbacks reach the processor on processor.handler's thread, as the
        // Android SurfaceTexture API specifies.
        cameraTexture.setOnFrameAvailableListener(processor, processor.handler)
      }
      18 -> {
        val frame: Frame = target as Frame
        val listenerProvider: AtomicReference<*> = argument as AtomicReference<*>
        val consumer: Consumer<OutputEvent> = listenerProvider.get() as Consumer<OutputEvent>
        // The consumer is read from the AtomicReference when this runs, so whichever consumer is
        // set at that moment receives the OutputEvent for this frame.
        consumer.accept(OutputEvent(frame))
      }
      19 -> {
        val statusBar: StatusBarController = target as StatusBarController
        val style: String = argument as String
        val controller: M0_2? = statusBar.getInsetsController()
        // Style "dark-content" passes true and any other style passes false; a null insets
        // controller skips the call.
        controller?.c(style == "dark-content")
      }
      20 -> {
        val activity: androidx.fragment.app.F_2 = target as androidx.fragment.app.F_2
        val callback: BackPressCallback = argument as BackPressCallback
        activity.lifecycle.a(n_2(1, callback, activity))
      }
      21 -> {
        val processor: DualSurfaceProcessor = target as DualSurfaceProcessor
        val result: InputSurfaceRequest = argument as InputSurfaceRequest
        processor.inputSurfaceCount++
        val renderer: DualGlRenderer = processor.renderer
        val shouldFlip: Boolean = result.isPrimary
        val size: Size = result.resolution
        StateChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
        StateChecks.checkCurrentThread(renderer.glThread as Thread)
        // isPrimary chooses the texture. A primary request uses primaryTextureName and is stored
        // as primaryTexture. Any other request uses the secondary name, is stored as
        // secondaryTexture, and is the only one given the frame-available listener.
        val id: Int = if (shouldFlip) renderer.primaryTextureName else renderer.secondaryTextureName
        val cameraTexture: SurfaceTexture = SurfaceTexture(id)
        cameraTexture.setDefaultBufferSize(size.width, size.height)
        val surface: Surface = Surface(cameraTexture)
        result.provideSurface(surface, processor.executor, DualSurfaceReleaseListener(processor, cameraTexture, surface))
        if (shouldFlip) {
          processor.primaryTexture = cameraTexture
        } else {
          processor.secondaryTexture = cameraTexture
          cameraTexture.setOnFrameAvailableListener(processor, processor.handler)
        }
      }
      22 -> {
        val processor: DualSurfaceProcessor = target as DualSurfaceProcessor
        val frame: Frame = argument as Frame
        val surface: Surface = frame.getSurface(processor.executor, SurfaceOutputListener(3, processor, frame))
        processor.renderer.registerOutputSurface(surface)
        processor.outputSurfaces[frame] = surface
      }
      23 -> {
        val scopes: D1_2 = target as D1_2
        val closeable: f0_2 = argument as f0_2
        // The shutdown timeout read through scopes.o() is passed as the single argument to
        // closeable.a.
        val timeoutMillis: Long = scopes.o().shutdownTimeoutMillis
        closeable.a(timeoutMillis)
      }
      24 -> {
        val integration: ShutdownHookIntegration = target as ShutdownHookIntegration
        val options: SentryAndroidOptions = argument as SentryAndroidOptions
        // The hook is added before the DEBUG line is logged, so that line appears only if
        // addShutdownHook returned normally.
        integration.x.addShutdownHook(integration.y)
        options.logger.log(SentryLevel.DEBUG, "ShutdownHookIntegration installed.")
        io.sentry.util.b.a("ShutdownHook")
      }
      25 -> ActivityLifecycleIntegration.h(target as j0_2, argument as j0_2)
      26 -> {
        val integration: AnrIntegration = target as AnrIntegration
        val options: SentryAndroidOptions = argument as SentryAndroidOptions
        val lock: io.sentry.util.a_2 = integration.X
        // The lock is held around the check and released on both paths. On failure, close() runs
        // before the rethrow, and any error from close() is attached as suppressed so the original
        // Throwable propagates. integration.b(options) runs only while integration.y is false.
        lock.b()
        try {
          if (!integration.y) {
            integration.b(options)
          }
        } catch (e: Throwable) {
          try {
            lock.close()
          } catch (e1: Throwable) {
            e.addSuppressed(e1)
          }
          throw e
        }
        lock.close()
      }
      27 -> (target as io.sentry.android.core.C_2).h(argument as ILogger)
      28 -> {
        val integration: FeedbackShakeIntegration = target as FeedbackShakeIntegration
        val options: SentryAndroidOptions = argument as SentryAndroidOptions
        val lockedShakeDetector: n0_2 = integration.y
        val application: Application = integration.x
        val logger: ILogger = options.logger
        // Setting the logger and calling b(application) both happen under the detector's monitor,
        // so they cannot interleave with other code synchronized on the same object.
        synchronized(lockedShakeDetector) { lockedShakeDetector.f = logger; lockedShakeDetector.b(application) }
      }
      else -> {
        val integration: FeedbackShakeIntegration = target as FeedbackShakeIntegration
        val activity: Activity = argument as Activity
        // Runs only when integration.Z is false and the activity is neither finishing nor
        // destroyed; Z is set to true before the dialog is shown.
        if (!integration.Z && !activity.isFinishing && !activity.isDestroyed) {
          try {
            integration.Z = true
            // The current feedbackOptions.h is saved in v0 and replaced by an S_2 built from it.
            // If anything throws, Z is reset, h is restored from v0, v0 is cleared and the error
            // is logged at ERROR level, leaving the options as they were.
            val runnable: Runnable? = integration.X.feedbackOptions.h
            integration.v0 = runnable
            integration.X.feedbackOptions.h = S_2(0, integration, runnable)
            p0_2(activity).show()
          } catch (ex: Throwable) {
            integration.Z = false
            integration.X.feedbackOptions.h = integration.v0
            integration.v0 = null
            integration.X.logger.log(SentryLevel.ERROR, "Failed to show feedback dialog on shake.",
              ex)
          }
        }
      }
    }
  }
}
