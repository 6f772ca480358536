/*
 * Runs the dispatcher on every view draw pass, then hands a task for this listener to a frame
 * tracker built from the clock, date provider and interval.
 */
package app.render

import android.view.View
import android.view.ViewTreeObserver
import app.functions.ActionDispatcher
import app.work.TaskRunnable
import app.clock.FrameClock
import app.frames.FrameTracker
import app.session.DateProvider
import app.capture.FrameSink

class ViewDrawListener(
  val view: View,
  frameClock: FrameClock,
  dateProvider: DateProvider,
  intervalMillis: Long,
  val onDrawCallback: ActionDispatcher,
  val sink: FrameSink
) : ViewTreeObserver.OnDrawListener {
  val frameTracker = FrameTracker(frameClock, dateProvider, intervalMillis)

  override fun onDraw() {
    onDrawCallback()
    val task = TaskRunnable(17, this)
    frameTracker.schedule(task)
  }
}
