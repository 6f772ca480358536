/*
 * Uncaught-exception handler that turns crashes judged ping-related by PingGlobalExceptionHandler
 * into crash pinglets, then tries to send queued pinglets synchronously before control passes on.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import com.microblink.blinkid.core.ping.PingStatus;
import com.microblink.blinkid.core.ping.util.PingletTracker;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

public final class PingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    // Reports the crash, flushes queued pinglets and always hands over to the previous handler.
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        PingGlobalExceptionHandler pingGlobalExceptionHandler = PingGlobalExceptionHandler.INSTANCE;
        pingGlobalExceptionHandler.getClass();
        try {
            try {
                // Only ping-related throwables are reported; if the check or the report throws,
                // the send step is skipped, but the finally block still runs.
                if (pingGlobalExceptionHandler.isPingRelated(throwable)) {
                    PingletTracker.Error.instance.getClass();
                    PingletTracker.Error.report(throwable);
                }
            } catch (Exception unused) {
                return;
            }
            try {
                // The sender may be unset, in which case a null Deferred is passed to
                // sendPingletsSync; failures while sending are ignored.
                Function0<Deferred<PingStatus>> sender = pingGlobalExceptionHandler.getExceptionSender();
                Object scope = sender != null ? sender.invoke() : null;
                pingGlobalExceptionHandler.sendPingletsSync((Deferred<PingStatus>) scope);
            } catch (Exception unused) {
            }
        } finally {
            // Also runs after the early return; with no previous handler, nothing further happens.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = pingGlobalExceptionHandler.getPreviousHandler();
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
