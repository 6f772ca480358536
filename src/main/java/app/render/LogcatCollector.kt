package app.render

import app.task.CommandRunnable
import java.util.concurrent.atomic.AtomicBoolean
import app.logging.LogControl
import app.logging.LogSink
import app.config.ModuleContext
import app.text.StringUtils2

class LogcatCollector(val settings: ModuleContext) : LogControl {
  var thread: Thread? = null
  @Volatile var reading: Boolean = false
  var started: Boolean = false
  var logSink: LogSink? = null

  @Synchronized override fun connect(postHog: LogSink) {
    logSink = postHog
    
    // Capture only when enabled in the config and allowed by the session
    val session = settings.session
    // A missing session counts as allowed.
    val isAllowed = session?.allowed ?: true // Default to allowed if there is no session
    
    if (settings.logConfig.enabled && isAllowed) {
      // running lives in the companion object, so at most one capture runs across all instances
      // until it is reset.
      if (!running.compareAndSet(false, true)) {
        return
      }

      started = true
      val command = buildLogcatCommand(settings.clock.now())
      val parser = LogLineParser()

      reading = false
      // Any earlier thread is interrupted before its replacement starts.
      thread?.let {
        try {
          it.interrupt()
        } catch (_: Throwable) {}
      }

      val newThread = Thread(CommandRunnable(command, this, parser, postHog, 18))
      thread = newThread
      newThread.start()
    }
  }

  override fun setActive(active: Boolean) {
    // Deactivation is ignored. Only activation re-checks the session.
    if (!active) {
      return
    }
    
    // Check if we should still process logs based on session permissions
    val session = settings.session
    val isAllowed = session == null || session.allowed
    
    if (!isAllowed) {
      // Stop processing logs if session is disabled
      synchronized(this) {
        if (!started) {
          return
        }
        try {
          reading = false
          thread?.let {
            try {
              it.interrupt()
            } catch (_: Throwable) {}
          }
        } finally {
          // Reset in finally so that a later connect can start capture again.
          started = false
          running.set(false)
        }
      }
      return
    }
    
    // Resume processing if session is allowed
    logSink?.let {
      connect(it)
    }
  }

  companion object {
    val running = AtomicBoolean(false)

    fun buildLogcatCommand(timestampMillis: Long): ArrayList<String> {
      // Seconds with a millisecond fraction, e.g. 12345 ms gives "12.345".
      val utcTimestamp =
        "${timestampMillis / 1000}.${StringUtils2.pad(3, (timestampMillis % 1000).toString())}"
      // Reads logcat lines from that time onward, for all tags at error priority and above.
      return arrayListOf("logcat", "-v", "epoch", "-T", utcTimestamp, "*:E")
    }
  }
}
