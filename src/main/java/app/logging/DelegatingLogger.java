/*
 * Sends every logging call to the target that getDelegate picks. That target is the delegate once
 * it is set; otherwise it is NopLogger when discardLogs is true; otherwise it is an e_2 built once
 * and linked to this logger, its name and the shared queue. Equality and hash depend only on name,
 * so two instances with the same name are equal whatever their delegates or queues. hasLogMethod
 * uses reflection to check whether the delegate has a public log method taking Jh.a_2, and caches
 * the answer.
 */
package app.logging;

import Cc.e_2;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Ih.a_2 {
    public final boolean discardLogs;
    /**
     * Volatile, so a delegate set on another thread is seen here. Once non-null, it comes before
     * both discardLogs and the fallback.
     */
    public volatile Ih.a_2 delegate;
    public e_2 fallbackLogger;
    public Method logMethod;
    /**
     * Null until hasLogMethod first runs. After that it holds TRUE or FALSE, so the reflective
     * lookup is done once.
     */
    public Boolean logMethodFlag;
    public final String name;
    public final Queue queue;

    public DelegatingLogger(String str, LinkedBlockingQueue queue, boolean z) {
        this.name = str;
        this.queue = queue;
        this.discardLogs = z;
    }

    public final Ih.a_2 getDelegate() {
        // Reads the volatile field once into a local, so the null check and the return use the
        // same value.
        Ih.a_2 aVar = this.delegate;
        if (aVar != null) {
            return aVar;
        }
        if (this.discardLogs) {
            return NopLogger.INSTANCE;
        }
        // The fallback is built on first need and reused by later calls for as long as delegate
        // stays null.
        if (this.fallbackLogger == null) {
            Queue queue = this.queue;
            e_2 recordingLogger = new e_2();
            recordingLogger.y = this;
            recordingLogger.x = this.name;
            recordingLogger.X = queue;
            this.fallbackLogger = recordingLogger;
        }
        return this.fallbackLogger;
    }

    @Override
    public final void F(String str) {
        getDelegate().F(str);
    }

    @Override
    public final void H(String str, Exception exc) {
        getDelegate().H(str, exc);
    }

    @Override
    public final boolean s() {
        return getDelegate().s();
    }

    /**
     * Precondition: delegate must be non-null on the first call, because getClass is called on it.
     * Later calls return the cached flag without checking the delegate again.
     */
    public final boolean hasLogMethod() {
        Boolean bool = this.logMethodFlag;
        if (bool != null) {
            return bool.booleanValue();
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly Jh.a_2.
            this.logMethod = this.delegate.getClass().getMethod("log", Jh.a_2.class);
            this.logMethodFlag = Boolean.TRUE;
        } catch (NoSuchMethodException unused) {
            this.logMethodFlag = Boolean.FALSE;
        }
        return this.logMethodFlag.booleanValue();
    }

    @Override
    public final void g(String str, Bh.c_2 payload) {
        getDelegate().g(str, payload);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void i(String str) {
        getDelegate().i(str);
    }

    @Override
    public final void v(String str, Integer num, Object obj) {
        getDelegate().v(str, num, obj);
    }

    @Override
    public final void m(String str, Object obj) {
        getDelegate().m(str, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class and then compares only the names.
        if (obj == null || DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        return this.name.equals(((DelegatingLogger) obj).name);
    }

    @Override
    public final int hashCode() {
        // Uses name alone, matching equals, so equal loggers share a hash code.
        return this.name.hashCode();
    }
}
