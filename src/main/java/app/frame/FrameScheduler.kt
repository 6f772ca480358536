/*
 * Static frame-scheduling state; loading the companion tries to wrap an asynchronous main-looper
 * Handler in a HandlerScheduler, swallowing any failure and discarding the result.
 */
package app.frame

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class FrameScheduler {
    companion object {
        @JvmField
        val mode: Int = 0

        @Volatile
        private var choreographer: Choreographer? = null

        init {
            runCatching { HandlerScheduler(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
        }

        /**
         * Creates an asynchronous [Handler] for [looper] through reflection on `Handler.createAsync`.
         */
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // createAsync is static, so the receiver is null; the lookup throws when the platform
            // lacks that method.
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            return handler as Handler
        }
    }
}
