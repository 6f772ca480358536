/*
 * Static entry points that put pinglets on the PingManager queue. One path obtains the manager
 * from a Context first; the other drops the pinglet when no manager exists yet. The nested Error
 * holder formats a throwable with PingStackTraceProcessor and queues it as a crash pinglet through
 * the manager-exists path, so reporting a crash does not itself create a manager. Companion, Log
 * and SdkInit are empty holders, each with a single instance.
 */
package com.microblink.blinkid.core.ping.util;

import android.content.Context;

import com.microblink.blinkid.core.ping.PingManager;
import com.microblink.blinkid.core.ping.pinglets.Pinglet;
import com.microblink.blinkid.core.ping.util.exceptions.PingStackTraceProcessor;

public abstract class PingletTracker {
    public static final Companion Companion = new Companion(0);

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Goes through getInstance with the Context, so a manager is obtained before queuing; flags
     * are passed to addPinglet unchanged.
     */
    public static final void addPingletToQueue(Context context, Pinglet pinglet, int flags) {
        Companion.getClass();
        PingManager instance = PingManager.Companion.getInstance(context);
        instance.getClass();
        instance.addPinglet(pinglet, flags);
    }

    /**
     * Reads the static PingManager.instance directly; when it is null the pinglet is discarded
     * without notice, so events raised before a manager exists are lost.
     */
    public static final void addPingletToQueueIfManagerExists(Pinglet pinglet, int flags) {
        Companion.getClass();
        PingManager.Companion.getClass();
        PingManager pingManager = PingManager.instance;
        if (pingManager != null) {
            pingManager.addPinglet(pinglet, flags);
        }
    }

    public static final class Error {
        public static final Error instance = new Error();

        private Error() {
        }

        // Queues a crash pinglet; the message falls back to the exception's class name.
        public static void report(Throwable throwable) {
            String message = throwable.getMessage();
            // The crash pinglet is queued with flags 0 and carries the trimmed, formatted trace
            // text.
            PingletTracker.addPingletToQueueIfManagerExists(new com.microblink.blinkid.core.ping.pinglets.Error(com.microblink.blinkid.core.ping.pinglets.Error.ErrorType.CRASH, message == null ? throwable.getClass().getSimpleName() : message, PingStackTraceProcessor.formatStackTrace(throwable)), 0);
        }
    }

    public static final class Log {
        public static final Log instance = new Log();

        private Log() {
        }
    }

    public static final class SdkInit {
        public static final SdkInit instance = new SdkInit();

        private SdkInit() {
        }
    }
}
