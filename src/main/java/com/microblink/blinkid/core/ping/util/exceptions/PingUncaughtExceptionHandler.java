package com.microblink.blinkid.core.ping.util.exceptions;

import coroutines.CoroutineHelper;
import coroutines.PostHogSendCoroutineScope;

import app.backhandler.CaseValueFunction;

import com.microblink.blinkid.core.ping.util.PingletTracker;

public final class PingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    // Reports the crash, flushes queued pinglets and always hands over to the previous handler.
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        PingGlobalExceptionHandler pingGlobalExceptionHandler = PingGlobalExceptionHandler.INSTANCE;
        pingGlobalExceptionHandler.getClass();
        try {
            try {
                // Only throwables accepted by isPingRelated are reported.
                if (PingGlobalExceptionHandler.isPingRelated(throwable)) {
                    PingletTracker.Error.instance.getClass();
                    PingletTracker.Error.report(throwable);
                }
            } catch (Exception unused) {
                // If reporting throws, the send is skipped, but the finally block still calls the
                // previous handler.
                return;
            }
            try {
                CaseValueFunction sender = PingGlobalExceptionHandler.sender;
                Object scope = sender != null ? sender.invoke() : null;
                // runBlocking holds the crashing thread until the send completes. A null scope is
                // passed when no sender is set.
                CoroutineHelper.runBlocking(new PingGlobalExceptionHandler$sendPingletsSync$1((PostHogSendCoroutineScope) scope, null));
            } catch (Exception unused) {
            }
        } finally {
            // Runs on every path, including the early return, so the previous handler always sees
            // the crash.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = PingGlobalExceptionHandler.defaultHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
