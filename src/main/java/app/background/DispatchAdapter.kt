/*
 * Implements many single-method callback interfaces in one class, with the integer x picking the
 * behavior where methods branch on it. b returns a one-element array whose element depends on x, g
 * builds a DRM object for a UUID or falls back when construction throws, and accept and run write
 * fixed log messages. Several methods ignore their input or do nothing, so the same instance can
 * be passed wherever any one of these interfaces is expected.
 */
package app.background

import android.media.UnsupportedSchemeException
import android.util.Log
import java.util.UUID

class DispatchAdapter(val x: Int) : v.a_2,
    s3.m_2,
    s3.n_2,
    V3.q_2,
    sh.b,
    E3.q_2,
    E3.v_2,
    Gf.b,
    Gf.a_2 {
    override fun a(s: String) {
        when (x) {
            23 -> {
                val a = kj.a_2.a
            }

            else -> {
                val a = kj.a_2.a
            }
        }
    }

    override fun accept(o: Any?) {
        Log.e("FIAM.Headless", "Impression store write failure")
    }

    override fun apply(o: Any?): Any? {
        return null
    }

    /**
     * Indices 18 to 22 each pick one element; every other value of x returns the default in the
     * else branch.
     */
    override fun b(): Array<V3.n_2> {
        return when (x) {
            18 -> arrayOf<V3.n_2>(C4.a_2())
            19 -> arrayOf<V3.n_2>(C4.c_2())
            20 -> arrayOf<V3.n_2>(C4.d_2(0))
            21 -> arrayOf<V3.n_2>(C4.C_2())
            22 -> {
                // The adjuster starts from an offset of zero and is passed together with the
                // reader factory to build the single element.
                val adjuster = s3.y_2(0L)
                val y = Ub.J_2.y
                val items = Ub.g0_2.Z
                val readerFactory = C4.f_2(0, items)
                val source = s4.j_2.a
                arrayOf<V3.n_2>(C4.G_2(1, 1, source, adjuster, readerFactory))
            }

            else -> arrayOf<V3.n_2>(D4.d_2())
        }
    }

    override fun c(o: Any?, flags: p3.m_2?) {}

    /**
     * Construction errors are split by cause: an unsupported scheme is wrapped with code 1 and any
     * other exception with code 2.
     */
    override fun g(uuid: UUID): E3.x_2 {
        var failure: E3.D_2? = null
        try {
            return E3.A_2(uuid)
        } catch (e: UnsupportedSchemeException) {
            try {
                throw E3.D_2(1, e)
            } catch (e2: E3.D_2) {
                // The wrapped exception is kept in failure and not rethrown, so control always
                // reaches the log line and the fallback return.
                failure = e2
            }
        } catch (e3: Exception) {
            try {
                throw E3.D_2(2, e3)
            } catch (e4: E3.D_2) {
                failure = e4
            }
        }
        s3.b.o("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
        // fall back to a placeholder DRM when the framework one can't be created
        return io.sentry.util.g_2(2)
    }

    override fun release() {}
    override fun run() {
        h6.g_2.n("Impression store write success")
    }

    override fun invoke(o: Any?) {
        // The cast accepts null, but the !! in every branch then throws NullPointerException; a
        // value of another type throws ClassCastException here.
        val progress = o as A3.b?
        when (x) {
            2 -> progress!!.javaClass
            3 -> progress!!.javaClass
            4 -> progress!!.javaClass
            6 -> progress!!.javaClass
            7 -> progress!!.javaClass
            8 -> progress!!.javaClass
            9 -> progress!!.javaClass
            10 -> progress!!.javaClass
            11 -> progress!!.javaClass
            12 -> progress!!.javaClass
            13 -> progress!!.javaClass
            14 -> progress!!.javaClass
            15 -> progress!!.javaClass
            16 -> progress!!.javaClass
            else -> progress!!.javaClass
        }
    }
}
