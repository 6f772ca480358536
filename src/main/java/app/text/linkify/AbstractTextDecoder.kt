/*
 * Collects a set of unrelated helpers under one abstract base. The class itself is a value
 * decoder: its by-index primitive reads delegate to the matching single-value read, and its
 * structure calls hand back the same instance. Its untyped reads end in decodeUntyped's exception
 * unless a subclass overrides them. The companion holds stateless helpers for clamping, rectangle
 * unpacking, duration formatting, path splitting and multi-value map edits, plus Android view,
 * accessibility and HTTP setup helpers that cache a user-agent string and a data source factory in
 * mutable companion fields. LinkifiedText is a composable that turns HTML or plain text into an
 * annotated string with URL, email and phone links, counts them, and wires click, long-click,
 * focus and semantics handlers around the rendered text.
 */
package app.text.linkify

import B0.A_2
import B0.s_2
import B0.z_2
import Cg.i_2
import Di.A0_2
import L1.I_2
import L1.K_2
import Li.P1_2
import R0.e_2
import R0.t1_2
import R1.q_2
import Sg.Y_2
import Ti.j_2
import Ti.w_2
import U0.G_2
import U0.Z_2
import U0.a0_2
import U0.h0_2
import U0.u0_2
import U1.F_2
import U1.H_2
import U1.J_2
import U1.P_2
import U1.g_2
import U1.h_2
import Zi.f_2
import ag.n_2
import ag.p_2
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.URLSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.vector.VectorPainter
import be.alvirel.mobileappclient.R
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.internal.measurement.y8_2
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import java.util.regex.Pattern
import k1.l_2
import r1.L_2
import r1.r_2
import r1.x_2
import t0.D_2
import t0.E_2
import xg.m_2
import xg.t_2

/**
 * Implements three interfaces at once and keeps no decode state of its own. Every by-index
 * primitive read ignores its descriptor and index and returns whatever the next plain read (o, z,
 * B, k and so on) yields, so a subclass only has to supply those plain reads in stream order.
 */
abstract class AbstractTextDecoder : Rg.b, Rg.a_2, h5.o {

    abstract override fun o(): Long

    /**
     * Returning true makes d() below decode through x() in this base class. A subclass that
     * returns false makes d() yield null, without consuming a value, for deserializers whose
     * d().c() is false.
     */
    override fun r(): Boolean = true

    /**
     * Float, Char, String, Boolean, enum index and Double have no typed source here. Each calls
     * decodeUntyped, whose base version throws Og.k_2. Only if a subclass makes decodeUntyped
     * return does the NullPointerException on the next line fire, so a subclass that supports one
     * of these types overrides that method directly.
     */
    override fun C(): Float {
        decodeUntyped()
        throw NullPointerException()
    }

    abstract override fun z(): Byte

    abstract override fun B(): Short

    abstract override fun k(): Int

    override fun c(): Char {
        decodeUntyped()
        throw NullPointerException()
    }

    override fun m(): String {
        decodeUntyped()
        throw NullPointerException()
    }

    override fun b(): Boolean {
        decodeUntyped()
        throw NullPointerException()
    }

    /**
     * Open hook shared by the six untyped reads; the message interpolates the runtime KClass, so
     * the error names the concrete decoder rather than this base class.
     */
    open fun decodeUntyped() {
        throw Og.k_2("${this::class} can't retrieve untyped values")
    }

    override fun f(enumDescriptor: Qg.g_2): Int {
        decodeUntyped()
        throw NullPointerException()
    }

    /**
     * Beginning a structure or collection hands back this same decoder, so nested reads continue
     * on one flat sequence; e(), which ends a structure, therefore has nothing to undo.
     */
    override fun u(descriptor: Qg.g_2): Rg.b {
        return this
    }

    override fun q(descriptor: Qg.g_2): Rg.a_2 {
        return this
    }

    override fun e(descriptor: Qg.g_2) {
    }

    /**
     * The index and previous value are dropped; the deserializer reads straight from this decoder
     * through x().
     */
    override fun w(descriptor: Qg.g_2, index: Int, deserializer: Og.b, previousValue: Any?): Any? {
        return x(deserializer)
    }

    override fun G(descriptor: Y_2, index: Int): Byte {
        return z()
    }

    override fun n(descriptor: Qg.g_2, index: Int): Boolean {
        return b()
    }

    override fun l(descriptor: Y_2, index: Int): Char {
        return c()
    }

    override fun g(descriptor: Y_2, index: Int): Short {
        return B()
    }

    override fun i(descriptor: Qg.g_2, index: Int): Int {
        return k()
    }

    override fun D(descriptor: Qg.g_2, index: Int): Long {
        return o()
    }

    override fun p(descriptor: Qg.g_2, index: Int): Float {
        return C()
    }

    override fun E(descriptor: Qg.g_2, index: Int): Double {
        return F()
    }

    override fun s(descriptor: Qg.g_2, index: Int): String {
        return m()
    }

    /**
     * Nullable element read: when the deserializer's descriptor reports c() false and r() is
     * false, null is returned and nothing is consumed; otherwise it decodes like w(). Because r()
     * is true in this class, the null branch only applies in subclasses that override r().
     */
    override fun d(descriptor: Qg.g_2, index: Int, deserializer: Og.b, previousValue: Any?): Any? {
        return if (!deserializer.d().c() && !r()) null else x(deserializer)
    }

    /**
     * Resolves the element's own descriptor with descriptor.i(index) and passes it to u(), which
     * in this class returns this decoder.
     */
    override fun A(descriptor: Y_2, index: Int): Rg.b {
        return u(descriptor.i(index))
    }

    /**
     * Ignores the group and reports the view's current horizontal translation in pixels.
     */
    override fun y(group: ViewGroup, view: View): Float = view.translationX

    override fun F(): Double {
        decodeUntyped()
        throw NullPointerException()
    }

    companion object {
        /**
         * Companion fields are plain mutable statics with no locking around them;
         * dataSourceFactory and userAgent are filled lazily by getDataSourceFactory and
         * getUserAgent below.
         */
        @JvmField
        var dataSourceFactory: Zj.a_2? = null

        @JvmField
        var httpClient: n8.a_2? = null

        /**
         * Once set by getUserAgent, this value is returned for the rest of the process, even if a
         * different context is passed later.
         */
        @JvmField
        var userAgent: String? = null

        /**
         * Unpacks two longs that each carry two Float bit patterns, x or width in the high 32 bits
         * and y or height in the low 32 bits, into a rectangle with right = left + width and
         * bottom = top + height. Example: an offset packing (10f, 20f) and a size packing (30f,
         * 40f) give left 10, top 20, right 40 and bottom 60.
         */
        @JvmStatic
        fun toRect(offset: Long, size: Long): q1.b {
            val xBits = (offset shr 32).toInt()
            val left = Float.fromBits(xBits)
            val yBits = (offset and 0xffffffffL).toInt()
            val top = Float.fromBits(yBits)
            val right = Float.fromBits((size shr 32).toInt()) + Float.fromBits(xBits)
            val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + Float.fromBits(yBits)
            return q1.b(left, top, right, bottom)
        }

        /**
         * Pads the message to 22 characters with %-22s so task names line up in the log; the line
         * is emitted at FINE level, so it only appears when the logger enables that level.
         */
        @JvmStatic
        fun logTaskEvent(logger: Logger, task: dh.a_2, queue: dh.c_2, message: String) {
            logger.fine("${queue.b_2} ${String.format("%-22s", message)}: ${task.a}")
        }

        /**
         * Walks every occupied slot of the map's open-addressing storage and takes value out of
         * it. A slot holding an E_2 collection has value removed from the collection and is passed
         * to map.l(index) when set.g() then reports true. A slot holding a single object is passed
         * to map.l only when that object is the same reference as value, so identity counts here,
         * not equals.
         */
        @JvmStatic
        fun removeValuesMatching(map: D_2<Any?, Any?>, value: Any?) {
            // map.a is the metadata array: each Long covers eight slots, one byte per slot, and a
            // byte below 128 (high bit clear) marks a slot that holds an entry.
            val metadata = map.a
            // Groups are scanned from 0 up to size - 2 only. A metadata array shorter than 2 makes
            // lastIndex negative, and the method returns without scanning.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var group = 0
                while (true) {
                    // slotBits is shifted right by 8 after each slot, so its low byte always
                    // describes the slot currently examined.
                    var slotBits = metadata[group]
                    // a group that is not completely empty or deleted
                    if (((slotBits.inv() shl 7) and slotBits and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // ~(group - lastIndex) equals lastIndex - group - 1, whose sign bit is set
                        // only when group equals lastIndex. So every earlier group scans 8 slots
                        // and the group at lastIndex scans 7. Example: with lastIndex 2, group 0
                        // gives 1, sign bit 0, count 8; group 2 gives -1, sign bit 1, count 7.
                        val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                        for (slot in 0 until slotCount) {
                            if ((slotBits and 0xffL) < 128L) {
                                // The slot index is group * 8 + slot; the same index addresses the
                                // values array map.c.
                                val index = (group shl 3) + slot
                                val stored = map.c[index]
                                val shouldRemove: Boolean
                                // Several values for one key are stored as an E_2 collection (see
                                // putOrAppend); a single value is stored directly.
                                if (stored is E_2<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val set = stored as E_2<Any?>
                                    set.l(value)
                                    shouldRemove = set.g()
                                } else {
                                    shouldRemove = stored === value
                                }
                                if (shouldRemove) {
                                    map.l(index)
                                }
                            }
                            slotBits = slotBits shr 8
                        }
                        // A count below 8 only occurs for the group at lastIndex, so the scan ends
                        // right after processing it.
                        if (slotCount != 8) {
                            return
                        }
                    }
                    // Also reached when the last group was skipped as empty or deleted, so the
                    // loop ends in either case.
                    if (group == lastIndex) {
                        return
                    }
                    group++
                }
            }
        }

        /**
         * Removes one value from key's entry and reports whether it was found. For a collection
         * entry, value is removed from the collection, and the key itself goes to map.k once
         * set.g() reports true. For a single-value entry, equals() decides, unlike the identity
         * check in removeValuesMatching. When map.g returns null, false is returned and the map is
         * not touched.
         */
        @JvmStatic
        fun removeValue(map: D_2<Any?, Any?>, key: Any?, value: Any?): Boolean {
            val existing = map.g(key) ?: return false
            if (existing is E_2<*>) {
                @Suppress("UNCHECKED_CAST")
                val set = existing as E_2<Any?>
                val removed = set.l(value)
                if (removed && set.g()) {
                    map.k(key)
                }
                return removed
            }
            if (existing == value) {
                map.k(key)
                return true
            }
            return false
        }

        @JvmStatic
        fun gw_fetchObjectMap(): D_2<Any?, Any?> {
            return D_2()
        }

        /**
         * Adds value under key, turning a single stored value into an E_2 collection on the second
         * distinct value. Example: on an empty map, put(k, A) stores A; put(k, B) stores a
         * collection holding A and B; put(k, C) adds C to that same collection. A put(k, A) while
         * A alone is stored leaves it unchanged, because the same reference is not doubled.
         */
        @JvmStatic
        fun putOrAppend(map: D_2<Any?, Any?>, key: Any?, value: Any?) {
            // map.f(key) gives the entry's index when the key exists and a negative number
            // otherwise; the negative value is decoded in the missing branch below.
            val index = map.f(key)
            val missing = index < 0
            val previous = if (missing) null else map.c[index]
            var next = value
            // previous is null both for a new key and for an existing key whose stored value is
            // null; in both cases value is stored as it is.
            if (previous != null) {
                if (previous is E_2<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (previous as E_2<Any?>).a(value)
                    next = previous
                } else if (previous !== value) {
                    val set = E_2<Any?>()
                    set.a(previous)
                    set.a(value)
                    next = set
                } else {
                    next = previous
                }
            }
            // New key: both the keys array map.b and the values array map.c are written at the
            // decoded slot. Example: f returning -4 gives slot 3 after inv().
            if (missing) {
                // a negative index encodes the free slot for the new key
                val slot = index.inv()
                map.b[slot] = key
                map.c[slot] = next
                return
            }
            // Existing key: only the value is replaced, which matters when a collection was just
            // created to hold the old and new values together.
            map.c[index] = next
        }

        /**
         * Wraps key in double quotes and percent-encodes the three characters that would break the
         * quoted token: line feed as %0A, carriage return as %0D and the quote itself as %22.
         * Example: the text a"b is written as "a%22b". Every other character, including a literal
         * %, passes through unchanged.
         */
        @JvmStatic
        fun appendQuoted(builder: StringBuilder, key: String) {
            builder.append('"')
            val length = key.length
            for (index in 0 until length) {
                when (val ch = key[index]) {
                    '\n' -> builder.append("%0A")
                    '\r' -> builder.append("%0D")
                    '"' -> builder.append("%22")
                    else -> builder.append(ch)
                }
            }
            builder.append('"')
        }

        /**
         * Shared guard for step(); the caller computes the positivity test, so one message serves
         * any Number type.
         */
        @JvmStatic
        fun checkStepIsPositive(isPositive: Boolean, step: Number) {
            if (!isPositive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
        }

        /**
         * Clamps value into [minimum, maximum]. Equal bounds are allowed and return that bound,
         * while minimum > maximum throws. Example: coerceIn(15.0, 0.0, 10.0) returns 10.0. A NaN
         * value fails both comparisons and is returned unchanged.
         */
        @JvmStatic
        fun coerceIn(value: Double, minimum: Double, maximum: Double): Double {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Same clamping rules as the Double overload; a NaN value passes through because both
         * comparisons are false.
         */
        @JvmStatic
        fun coerceIn(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Int clamp with the same precondition. Example: coerceIn(-3, 0, 5) returns 0.
         */
        @JvmStatic
        fun coerceIn(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Clamps to the range's first element range.x and last element range.y; an empty range
         * throws before any comparison. Example: range 2..8 with value 9 returns 8.
         */
        @JvmStatic
        fun coerceIn(value: Int, range: ug.e_2): Int {
            val last = range.y
            val first = range.x
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            if (value < first) {
                return first
            }
            return if (value > last) last else value
        }

        /**
         * Long clamp with the same rule; its message is built by passing maximum and two text
         * pieces to y8_2.g, then appending minimum and a period.
         */
        @JvmStatic
        fun coerceIn(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    y8_2.g(maximum, "Cannot coerce value to an empty range: maximum ", " is less than minimum ")
                        .append(minimum).append('.').toString()
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Null-tolerant comparison: the same reference, including two nulls, gives 0; a null first
         * sorts before anything and a null second sorts after. Non-null values are compared with
         * first.compareTo(second) through an unchecked cast, so values of incompatible types throw
         * ClassCastException.
         */
        @JvmStatic
        fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int {
            if (first === second) return 0
            if (first == null) return -1
            if (second == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (first as Comparable<Any>).compareTo(second)
        }

        /**
         * Formats a nanosecond duration rounded to the nearest whole second, millisecond or
         * microsecond and right-aligns it to six characters. Thresholds sit at 999,500 so that a
         * value which would round up to 1000 of a unit moves to the next unit instead: 999,499 ns
         * gives 999 µs, while 999,500 ns gives (999,500 + 500,000) / 1,000,000 = 1 ms.
         */
        @JvmStatic
        fun formatDuration(ns: Long): String {
            val fmt = when {
                // Negative durations subtract half a unit before the truncating division, which
                // rounds away from zero just as adding it does for positives. Example: -1,500 ns
                // gives (-1,500 - 500) / 1,000 = -2 µs.
                ns <= -999_500_000L -> e_2.j((ns - 500000000) / 1000000000, " s ", StringBuilder())
                ns <= -999_500L -> e_2.j((ns - 500000) / 1000000, " ms", StringBuilder())
                ns <= 0 -> e_2.j((ns - 500) / 1000, " \u00b5s", StringBuilder())
                ns < 999_500L -> e_2.j((ns + 500) / 1000, " \u00b5s", StringBuilder())
                ns < 999_500_000L -> e_2.j((ns + 500000) / 1000000, " ms", StringBuilder())
                else -> e_2.j((ns + 500000000) / 1000000000, " s ", StringBuilder())
            }
            // %6s pads on the left only; longer text is not cut.
            return String.format("%6s", fmt)
        }

        /**
         * Returns a new n8.a_2 around one process-wide client that is built on first use and
         * stored in the static field f_2.a, with builder methods b, c and d each given 0
         * milliseconds. Every call installs a new cookie handler on that shared client's cookie
         * jar, so the latest call's handler applies to every wrapper sharing the client.
         */
        @JvmStatic
        fun createHttpClient(context: ReactContext, transferListener: R3.n_2?, headers: Map<*, *>?): n8.a_2 {
            var client = com.bumptech.glide.f_2.a
            if (client == null) {
                val builder = ah.z_2()
                val unit = TimeUnit.MILLISECONDS
                builder.b(0L, unit)
                builder.c(0L, unit)
                builder.d(0L, unit)
                builder.k = o9.m_2()
                client = ah.A_2(builder)
                com.bumptech.glide.f_2.a = client
            }
            // Both casts rely on the client's cookie jar being the o9.m_2 installed when the
            // client was built above; a client built with another jar would throw
            // ClassCastException here.
            val cookieJar = client.j as o9.a_2
            val cookieHandler = o9.d_2()
            (cookieJar as o9.m_2).x = Sc.c_2(cookieHandler)
            // Each call yields a fresh wrapper with its own header store bj.o(22), transfer
            // listener and user agent, while the underlying client is shared.
            val httpClient = n8.a_2()
            httpClient.y = client
            httpClient.x = bj.o(22)
            httpClient.Y = transferListener
            val customHeaders = headers
            if (customHeaders != null) {
                val requestProperties = httpClient.x as bj.o
                // The header map is cleared and refilled while holding the store's monitor, with
                // its X field set to null first. Entries are copied by putAll, so later changes to
                // the caller's map do not reach this store.
                synchronized(requestProperties) {
                    requestProperties.X = null
                    @Suppress("UNCHECKED_CAST")
                    (requestProperties.y as java.util.HashMap<Any?, Any?>).clear()
                    @Suppress("UNCHECKED_CAST")
                    (requestProperties.y as java.util.HashMap<Any?, Any?>).putAll(customHeaders)
                }
                // The default user agent is added only when the headers lack the exact key
                // User-Agent, so a caller-supplied one wins.
                if (!customHeaders.containsKey("User-Agent")) httpClient.X = getUserAgent(context)
                return httpClient
            }
            // With no header map at all, the header store stays as created and only the user agent
            // is set.
            httpClient.X = getUserAgent(context)
            return httpClient
        }

        /**
         * Builds and caches a user agent of the form package/version (Linux;Android release)
         * followed by a fixed library token. Example: package com.example at version 2.1 on
         * Android 14 begins with com.example/2.1 (Linux;Android 14). On later calls the context is
         * ignored.
         */
        @JvmStatic
        fun getUserAgent(context: ReactContext): String {
            if (userAgent == null) {
                val pkgName = context.packageName
                var appVersion: String? = "?"
                // A package whose versionName is null puts the text null into the string, because
                // string templates render null that way.
                try {
                    val pkgInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    appVersion = pkgInfo.versionName
                } catch (_: PackageManager.NameNotFoundException) {
                    // keeps the "?" placeholder
                }
                userAgent = "$pkgName/$appVersion (Linux;Android ${Build.VERSION.RELEASE}) AndroidXMedia3/1.8.0"
            }
            return userAgent as String
        }

        /**
         * Reuses the cached factory only when no headers or an empty map are passed. Any non-empty
         * map builds a new client wrapper and factory and replaces the cache, so a later call
         * without headers gets the factory built with the earlier headers. The cast requires
         * Zj.a_2 to be a v3.g_2.
         */
        @JvmStatic
        fun getDataSourceFactory(context: ReactContext, transferListener: R3.n_2?, headers: java.util.HashMap<*, *>?): v3.g_2 {
            if (dataSourceFactory == null || headers != null && !headers.isEmpty()) {
                val httpClient = createHttpClient(context, transferListener, headers)
                dataSourceFactory = Zj.a_2(context, httpClient)
            }
            return dataSourceFactory as v3.g_2
        }

        /**
         * Builds an error whose message is problemId, then fixed troubleshooting text passed to
         * t_2.a0 together with the placeholder <PORT> and the URL's port as text, then extra.
         * Uri.getPort returns -1 when the URL names no port, so -1 is what gets passed. A null
         * problemId becomes the text null in the message.
         */
        @JvmStatic
        fun createMetroException(url: String, problemId: String?, extra: String, e: Exception?): A9.b {
            val parsedUrl = Uri.parse(url)
            val detailMessage = problemId + t_2.a0(
                "\n\nTry the following to fix the issue:\n\\u2022 Ensure that Metro is running\n\\u2022 Ensure that your device/emulator is connected to your machine and has USB debugging enabled - run 'adb devices' to see a list of connected devices\n\\u2022 Ensure Airplane Mode is disabled\n\\u2022 If you're on a physical device connected to the same machine, run 'adb reverse tcp:<PORT> tcp:<PORT> to forward requests from your device\n\\u2022 If your device is on the same Wi-Fi network, set 'Debug server host & port for device' in 'Dev settings' to your machine's IP address and the port of the local dev server - e.g. 10.0.1.1:<PORT>\n\n",
                "<PORT>", parsedUrl.port.toString()
            ) + extra
            return A9.b(7, detailMessage, e)
        }

        /**
         * Installs a Fk.n_2 delegate built from the view, three resource ids and a fallback
         * drawable, replacing any delegate set earlier on the view.
         */
        @JvmStatic
        fun applyAccessibilityDelegate(
            view: View,
            labelRes: Int,
            stateRes: Int,
            actionRes: Int,
            defaultDrawable: android.graphics.drawable.Drawable,
        ) {
            view.setAccessibilityDelegate(Fk.n_2(view, labelRes, stateRes, actionRes, defaultDrawable))
        }

        /**
         * Reads all four values from the same dimension resource now, then posts Fk.l_2 to the
         * view's message queue, so the update runs after the current call returns rather than
         * during it.
         */
        @JvmStatic
        fun postPaddingUpdate(view: ViewGroup, dialog: View) {
            val leftPadding = dialog.resources.getDimensionPixelSize(2131166393)
            val bottomPadding = dialog.resources.getDimensionPixelSize(2131166393)
            val topPadding = dialog.resources.getDimensionPixelSize(2131166393)
            val rightPadding = dialog.resources.getDimensionPixelSize(2131166393)
            view.post(Fk.l_2(dialog, leftPadding, topPadding, rightPadding, bottomPadding, view, 0))
        }

        @JvmStatic
        fun bindView(frame: View, viewId: Int): Zf.o {
            return app.miraren.core.utility.h_2.E(Fk.k_2(viewId, 0, frame))
        }

        /**
         * Measures view with the given sizes and MeasureSpec modes, logging the measured size
         * before and after. A GONE view is measured at size 0 in both directions, so it takes no
         * space. widthMode and heightMode must be MeasureSpec mode constants, since they are
         * combined by makeMeasureSpec.
         */
        @JvmStatic
        fun measureView(
            view: View,
            width: Int,
            height: Int,
            widthMode: Int,
            heightMode: Int,
        ) {
            zc.d_2.c("\tdesired (w,h)", view.measuredWidth, view.measuredHeight)
            val w = if (view.visibility == View.GONE) 0 else width
            val h = if (view.visibility == View.GONE) 0 else height
            view.measure(View.MeasureSpec.makeMeasureSpec(w, widthMode), View.MeasureSpec.makeMeasureSpec(h, heightMode))
            zc.d_2.c("\tactual (w,h)", view.measuredWidth, view.measuredHeight)
        }

        @JvmStatic
        fun measureViewAtMost(view: View, width: Int, height: Int) {
            // Int.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so both dimensions are
            // measured as upper bounds.
            measureView(view, width, height, Int.MIN_VALUE, Int.MIN_VALUE)
        }

        /** Bits of [defaultsMask]: 2 takes the default corner size, 8 the default fill color. */
        @JvmStatic
        fun applyRoundedBackground(
            view: View,
            strokeColor: Int,
            cornerSize: Float,
            fillColor: Int,
            defaultsMask: Int,
        ) {
            // Corner radius and fill color come from the arguments unless the matching
            // defaultsMask bit is set, while the stroke width is read from a dimension resource on
            // every call and the stroke color is always the argument.
            val radius = if ((defaultsMask and 2) != 0) view.resources.getDimension(2131166438) else cornerSize
            val strokeWidth = view.resources.getDimension(2131166394)
            val color = if ((defaultsMask and 8) != 0) view.context.getColor(R.color.zuia_new_messages_divider_text) else fillColor
            // A new drawable is built on every call and given the fill, stroke width and stroke
            // color; its shape appearance model is rebuilt from radius before it replaces the
            // view's background.
            val backgroundDrawable = Mb.i_2.d(view.context, 0.0f, null)
            backgroundDrawable.r(ColorStateList.valueOf(color))
            backgroundDrawable.u(strokeWidth)
            backgroundDrawable.t(ColorStateList.valueOf(strokeColor))
            backgroundDrawable.setShapeAppearanceModel(backgroundDrawable.y.a.a(radius))
            view.background = backgroundDrawable
        }

        @JvmStatic
        fun announceAccessibilityLater(view: View, context: Context) {
            // Posts Db.s_2 with a 500 ms delay, and only while at least one accessibility service
            // is enabled; otherwise nothing is scheduled.
            if (isAccessibilityEnabled(context)) {
                view.postDelayed(Db.s_2(view, 1), 500L)
            }
        }

        @JvmStatic
        fun isAccessibilityEnabled(context: Context): Boolean {
            // The mask -1 asks for services of every feedback type, so the result is true as soon
            // as any one service is enabled.
            val accessibilityManager = context.getSystemService("accessibility") as AccessibilityManager
            val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(-1)
            return !enabledServices.isEmpty()
        }

        @JvmStatic
        fun setAccessibilityText(view: View, text: String?) {
            androidx.core.view.W.o(view, T9.s_2(text, 2))
        }

        /**
         * Loads a drawable resource as a painter inside composition. The resource's TypedValue is
         * fetched once per id from a shared cache. A value whose string m_2.k0 matches against
         * ".xml" takes the vector branch, and any other value takes the bitmap branch. Each branch
         * calls W with its own key and p(false) before returning, so the two calls stay paired on
         * every return path.
         */
        @JvmStatic
        fun painterResource(id: Int, composer: U0.l_2, changed: Int): w1.a_2 {
            val composerImpl = composer as G_2
            val context = composerImpl.j(K_2.b) as Context
            val res = composerImpl.j(K_2.c) as Resources
            val valueCache = composerImpl.j(K_2.e) as P1.d_2
            // Lookup and insert happen under the cache's lock, so two compositions resolving the
            // same id do not both insert. A missing entry is filled by res.getValue with
            // resolveRefs true; d(id) picks the slot, and arrays b and c take the key and the
            // value.
            val value: TypedValue = synchronized(valueCache) {
                var cached = valueCache.a.b(id) as TypedValue?
                if (cached == null) {
                    val created = TypedValue()
                    res.getValue(id, created, true)
                    val cache = valueCache.a
                    val slot = cache.d(id)
                    cache.b[slot] = id
                    cache.c[slot] = created
                    cached = created
                }
                cached
            }
            val string = value.string
            var vector: P1.a_2? = null
            // Vector path: the parsed vector is cached per theme and id behind a WeakReference, so
            // it is parsed again only when first seen or after being collected. An XML resource
            // whose root tag is not vector throws IllegalArgumentException.
            if (string != null && m_2.k0(string, ".xml")) {
                composerImpl.W(-1771798434)
                val theme = context.theme
                val changingConfigurations = value.changingConfigurations
                val cache = composerImpl.j(K_2.d) as P1.c_2
                val imageVectorEntry = P1.b(theme, id)
                val reference = cache.a.get(imageVectorEntry) as WeakReference<*>?
                if (reference != null) {
                    vector = reference.get() as P1.a_2?
                }
                if (vector == null) {
                    val xml = res.getXml(id)
                    y1.b.a(xml)
                    if (xml.name != "vector") {
                        throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                    }
                    vector = Z.f_2.q(theme, res, xml, changingConfigurations)
                    cache.a.put(imageVectorEntry, WeakReference(vector))
                }
                val painter: VectorPainter = x1.a_2.d(vector.a, composer)
                composerImpl.p(false)
                return painter
            }
            composerImpl.W(-1771643000)
            val theme = context.theme
            // Decides whether to reload the bitmap. Kotlin's Boolean or does not short-circuit, so
            // f(string) and f(theme) are called every time. The id test reads the first
            // parameter's bits of changed: with bits 4 it counts as changed without a call, and
            // when (bits xor 6) > 4 it asks d(id). Example: changed 0 gives 6 > 4, so d(id)
            // decides; changed 4 gives 2, but (4 and 6) == 4, so it counts as changed; changed 2
            // gives 4 and (2 and 6) == 2, so it counts as unchanged with no call.
            val inputsChanged = composerImpl.f(string) or
                ((((changed and 0xe) xor 6) > 4 && composerImpl.d(id)) || (changed and 6) == 4)
            val themeChanged = composerImpl.f(theme) or inputsChanged
            var cachedBitmap = composerImpl.L()
            // The bitmap is rebuilt when any input changed or when L() returned the sentinel
            // U0.k_2.a. Only BitmapDrawable resources work: any other drawable fails the cast, and
            // that or any other load error is rethrown as A9.b with the resource's string in the
            // message.
            if (themeChanged || cachedBitmap === U0.k_2.a) {
                try {
                    val drawable = res.getDrawable(id, null)
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    cachedBitmap = r1.e_2(bitmap)
                } catch (e: Exception) {
                    throw A9.b(11, "Error attempting to load resource: $string", e)
                }
                composerImpl.h0(cachedBitmap)
            }
            val imageBitmap = cachedBitmap as r1.e_2
            // The painter size packs width into the high 32 bits and height into the low 32 bits;
            // a 48 by 24 bitmap gives (48 shl 32) or 24.
            val painter = BitmapPainter(
                imageBitmap,
                (imageBitmap.a.width.toLong() shl 32) or (imageBitmap.a.height.toLong() and 0xffffffffL)
            )
            composerImpl.p(false)
            return painter
        }

        /**
         * Returns the last non-empty segment of a slash-separated path. Example: a/b// splits into
         * a, b and two empty strings; the last non-empty one sits at index 1, so two segments are
         * kept and b is returned. A path made only of slashes keeps nothing and throws
         * NoSuchElementException.
         */
        @JvmStatic
        fun lastPathSegment(path: String): String {
            val pattern = Pattern.compile("/")
            m_2.C0(0)
            val matcher = pattern.matcher(path)
            val segments: List<String>
            if (!matcher.find()) {
                segments = J6.a_2.H(path.toString())
            } else {
                // Manual split: each match ends one piece at matcher.start(), and the next piece
                // begins at matcher.end(). The tail after the last slash is added after the loop,
                // so a path ending in / yields a final empty piece.
                val pieces = ArrayList<String>(10)
                var start = 0
                do {
                    pieces.add(path.subSequence(start, matcher.start()).toString())
                    start = matcher.end()
                } while (matcher.find())
                pieces.add(path.subSequence(start, path.length).toString())
                segments = pieces
            }
            // drops trailing empty segments
            val relevantSegments: Collection<String> = run trimmed@{
                if (!segments.isEmpty()) {
                    val iterator = segments.listIterator(segments.size)
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length != 0) {
                            // After previous() returns the last non-empty segment, nextIndex() is
                            // that segment's index, so adding 1 gives the number of segments kept.
                            return@trimmed ag.o.R0(segments, iterator.nextIndex() + 1)
                        }
                    }
                }
                emptyList()
            }
            val parts = relevantSegments.toTypedArray()
            if (parts.size == 0) {
                throw NoSuchElementException("Array is empty.")
            }
            return parts[parts.size - 1]
        }

        /**
         * On API 29 and later the mode goes through D2.j_2.s and D2.j_2.v, and mode 0 passes null
         * there. Below 29 the mode is mapped by Ra.g_2.A to a PorterDuff mode, and a mode with no
         * mapping clears the xfermode just as mode 0 does.
         */
        @JvmStatic
        fun applyBlendMode(mode: Int, paint: D6.h_2) {
            val sdk = Build.VERSION.SDK_INT
            var xfermode: PorterDuffXfermode? = null
            if (sdk >= 29) {
                D2.j_2.v(paint, if (mode != 0) D2.j_2.s(mode) else null)
                return
            }
            if (mode != 0) {
                val porterDuffMode = Ra.g_2.A(mode)
                if (porterDuffMode != null) {
                    xfermode = PorterDuffXfermode(porterDuffMode)
                }
                paint.setXfermode(xfermode)
                return
            }
            paint.setXfermode(null)
        }

        /**
         * Re-steps a range: step must be positive, or IllegalArgumentException is thrown. The
         * result keeps the range's x and y as first and last and takes its sign from range.X, so
         * an X of zero or below yields a negative step. Example: step 2 with X equal to -1 gives
         * step -2.
         */
        @JvmStatic
        fun step(step: Int, range: ug.e_2): ug.c_2 {
            checkStepIsPositive(step > 0, step)
            val first = range.x
            val last = range.y
            val signedStep = if (range.X <= 0) -step else step
            return ug.c_2(first, last, signedStep)
        }

        /**
         * Maps the DTO to P1_2: a null count becomes 0, and d is multiplied by 1000 before being
         * passed to Date, which takes milliseconds. A null d leaves the date null. Example: 90
         * gives Date(90000).
         */
        @JvmStatic
        fun toModel(dto: A0_2): P1_2 {
            val count = dto.c
            val countValue = count?.toInt() ?: 0
            val seconds = dto.d
            val date = if (seconds != null) Date(seconds.toLong() * 1000L) else null
            return P1_2(dto.a, dto.b, countValue, date)
        }

        /**
         * Null in, null out; otherwise all fifteen fields a through o are passed by position, so
         * the field order in both types must match.
         */
        @JvmStatic
        fun toModel(values: mi.c_2?): Zh.a_2? {
            if (values != null) {
                return Zh.a_2(
                    values.a, values.b, values.c, values.d, values.e, values.f, values.g, values.h,
                    values.i, values.j, values.k, values.l, values.m, values.n, values.o
                )
            }
            return null
        }

        /** Adds the provided diagnostics to [error] as a suppressed exception unless it already carries them. */
        @JvmStatic
        fun attachDiagnostics(error: Throwable, diagnosticsProvider: Function0<*>): Boolean {
            // Reads the suppressed list in one of two ways. When ig.a_2.a holds a level below 19,
            // it goes through the function in hg.a_2.b, and a missing function or a null result
            // both give an empty list. Otherwise, including when ig.a_2.a is null, it reads
            // Throwable.suppressed directly.
            val apiLevel = ig.a_2.a
            var attached: Throwable? = null
            val suppressed: List<*>
            if (apiLevel != null && apiLevel < 19) {
                val getSuppressed = hg.a_2.b
                if (getSuppressed != null) {
                    val result = getSuppressed.invoke(error)
                    @Suppress("UNCHECKED_CAST")
                    suppressed = if (result != null) n_2.D(result as Array<Throwable>) else emptyList<Throwable>()
                } else {
                    suppressed = emptyList<Throwable>()
                }
            } else {
                suppressed = n_2.D(error.suppressed)
            }
            val size = suppressed.size
            var hasDiagnostics = false
            // An error that already carries a j1.f_2 is left untouched and false is returned, so
            // repeated calls attach at most one.
            for (index in 0 until size) {
                if (suppressed[index] is j1.f_2) {
                    return false
                }
            }
            // The provider runs only after that check. A j1.a_2 with b set counts only if some
            // entry has a non-null b; without b set, any entry counts. A null result, or nothing
            // that counts, attaches nothing.
            try {
                val diagnostics = diagnosticsProvider.invoke() as j1.a_2?
                if (diagnostics != null) {
                    val entries = diagnostics.a
                    if (diagnostics.b) {
                        val entryCount = entries.size
                        for (index in 0 until entryCount) {
                            if ((entries[index] as j1.b).b != null) {
                                hasDiagnostics = true
                                break
                            }
                        }
                    } else if (!entries.isEmpty()) {
                        hasDiagnostics = true
                    }
                }
                if (hasDiagnostics) {
                    attached = j1.f_2(diagnostics!!)
                }
            } catch (e: Throwable) {
                // If anything in the try block throws, that throwable is attached to error in
                // place of the diagnostics.
                attached = e
            }
            if (attached != null) {
                app.miraren.core.utility.f_2.c(error, attached)
            }
            return hasDiagnostics
        }

        /**
         * Turns a half-open [start, end) pair into the inclusive range start..end-1 with step 1.
         * Example: (3, 7) gives 3..6, and (5, 5) gives 5..4, which is empty. An end equal to
         * Int.MIN_VALUE returns ug.e_2.Y, because end - 1 would wrap to Int.MAX_VALUE.
         */
        @JvmStatic
        fun exclusiveRange(start: Int, end: Int): ug.e_2 {
            if (end <= Int.MIN_VALUE) {
                return ug.e_2.Y
            }
            return ug.e_2(start, end - 1, 1)
        }

        /**
         * Composable that renders text with clickable links. It either skips its body or builds an
         * annotated string, from htmlText when that is non-empty and parses, otherwise from text,
         * with URL, EMAIL and PHONE annotations and per-kind counts. It then sets up layout,
         * debounce, semantics and focus helpers and draws the result with t1_2.c. In both cases
         * the restart scope at the end captures the arguments so the function can be called again.
         */
        @JvmStatic
        fun LinkifiedText(
            text: String,
            htmlText: String,
            textColor: Long,
            linkColor: Long,
            describeLinks: Boolean,
            showBorder: Boolean,
            onFocusChange: Function1<*, *>,
            modifier: l_2?,
            spanColor: Int?,
            spanBackgroundColor: Int?,
            style: P_2?,
            softWrap: Boolean,
            overflow: Int,
            maxLines: Int,
            onClick: Function1<*, *>,
            onLongClick: Function0<*>,
            composer: U0.l_2,
            changed: Int
        ) {
            val composerImpl = composer as G_2
            composerImpl.Y(180739922)
            // dirty collects one slot per parameter. Each comparison on composerImpl (f, e, g or
            // h) ORs in the higher value of its pair (4, 32, 256, ...) when it returns true and
            // the lower value (2, 16, 128, ...) when false, on top of the caller's changed bits.
            val dirtyText = changed or (if (composerImpl.f(text)) 4 else 2)
            val dirtyColors = dirtyText or (if (composerImpl.f(htmlText)) 32 else 16) or
                (if (composerImpl.e(textColor)) 256 else 128) or (if (composerImpl.e(linkColor)) 2048 else 1024)
            val dirtyFlag = (if (composerImpl.g(describeLinks)) 16384 else 8192) or dirtyColors
            // The constant 0xc00000 fills modifier's slot without comparing it; spanColor and
            // spanBackgroundColor take the last two slots.
            val dirty = dirtyFlag or (if (composerImpl.g(showBorder)) 131072 else 65536) or
                (if (composerImpl.h(onFocusChange)) 1048576 else 524288) or 0xc00000 or
                (if (composerImpl.f(spanColor)) 67108864 else 33554432) or
                (if (composerImpl.f(spanBackgroundColor)) 536870912 else 268435456)
            // dirty1 continues for the remaining parameters: 0xdb6 fills the slots of style,
            // softWrap, overflow and maxLines without comparing them, so only onClick (8192 or
            // 16384) and onLongClick (65536 or 131072) vary.
            val dirty1 = 0xdb6 or (if (composerImpl.h(onClick)) 16384 else 8192) or
                (if (composerImpl.h(onLongClick)) 131072 else 65536)
            val resolvedStyle: P_2?
            val resolvedModifier: l_2?
            var resolvedSoftWrap = softWrap
            var resolvedOverflow = overflow
            var resolvedMaxLines = maxLines
            // The body is skipped only when, in both masks, bit 0 is clear and every other masked
            // bit is set, so each checked slot carries its lower value, and composerImpl.A() also
            // returns true. In that case R() is called and the incoming style and modifier are
            // kept.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x12493) == 74898 && composerImpl.A()) {
                composerImpl.R()
                resolvedStyle = style
                resolvedModifier = modifier
            } else {
                // When the body runs, P_2.d is the style used for drawing and is also what the
                // restart scope receives.
                resolvedStyle = P_2.d
                val context = composerImpl.j(K_2.b) as Context
                composerImpl.W(1892394269)
                // A border is built either way: with showBorder it uses the focus-border dimension
                // in textColor, otherwise width 0 in r_2.g.
                val border: A_2 = if (showBorder) {
                    val borderWidth = W7.a_2.k(composerImpl, R.dimen.zuia_text_cell_focus_border_width)
                    A_2(borderWidth, L_2(textColor))
                } else {
                    A_2(0f, L_2(r_2.g))
                }
                composerImpl.p(false)
                // An empty htmlText means plain-text mode; a non-empty one that fails to parse
                // also falls back to the plain path, which uses text.
                val html = if (htmlText.length > 0) htmlText else null
                val linkDecoration = e2.l_2.c
                // Evaluates to a Ti.b pairing the annotated string with a j_2 of URL, email and
                // phone counts. The HTML branch returns from this block early, so reaching its end
                // means the plain path ran.
                val linkified: Ti.b = run linkify@{
                    if (html != null) {
                        val spanned: Spanned? = try {
                            val escaped = com.facebook.imagepipeline.nativecode.b.w(html)
                            // Flag 32 is Pattern.DOTALL, so the lazy match between <code> and
                            // </code> also spans line breaks; each match in the escaped HTML is
                            // handed to F_2(11) through xg.k_2.d before parsing.
                            val pattern = Pattern.compile("(?<=<code>)(.*?)(?=</code>)", 32)
                            // fromHtml runs with flags 0, no image getter and Xi.a_2, built from
                            // the two span colors, as the tag handler. Any exception from
                            // escaping, matching or parsing is caught and yields null.
                            Html.fromHtml(
                                xg.k_2(pattern).d(escaped, F_2(11)), 0, null,
                                Xi.a_2(spanColor, spanBackgroundColor)
                            )
                        } catch (e: Exception) {
                            null
                        }
                        if (spanned != null) {
                            val plainText = spanned.toString()
                            var linkCounts = j_2(0, 0, 0)
                            // List-marker spans of type f_2 are copied and sorted with Ti.k_2
                            // before rewriting, because each rewrite shifts the positions of the
                            // text after it.
                            var listSpans = spanned.getSpans(0, spanned.length, f_2::class.java)
                            val spanComparator = Ti.k_2(spanned, 0)
                            if (listSpans.size != 0) {
                                listSpans = Arrays.copyOf(listSpans, listSpans.size)
                                n_2.e0(listSpans, spanComparator)
                            }
                            val sortedSpans = n_2.D(listSpans)
                            val remapped: Ti.n_2
                            // With no marker spans, the text is used unchanged and i_2.y is passed
                            // as the offset list.
                            if (sortedSpans.isEmpty()) {
                                remapped = Ti.n_2(plainText, i_2.y)
                            } else {
                                // rewrites list markers at the start of each span's line
                                val builder = StringBuilder(plainText)
                                val offsets = ArrayList<Ti.m_2>()
                                // shift is the total number of characters added so far, so a span
                                // start taken from spanned, in original positions, plus shift
                                // gives its position in builder.
                                var shift = 0
                                @Suppress("UNCHECKED_CAST")
                                for (span in sortedSpans as List<f_2>) {
                                    val spanStart = spanned.getSpanStart(span)
                                    // Spans with an empty marker are skipped and record no offset.
                                    if (span.y.length != 0) {
                                        var searchStart = spanStart + shift
                                        val lineStart: Int
                                        // The search starts from the character before the span's
                                        // shifted start, and at position 0 or below the line
                                        // starts at 0. When m_2.u0 returns n, the line starts at n
                                        // + 1, or at 0 when it returns -1.
                                        if (searchStart <= 0) {
                                            lineStart = 0
                                        } else {
                                            if (--searchStart < 0) {
                                                searchStart = 0
                                            }
                                            val newline = m_2.u0(builder, '\n', searchStart, 4)
                                            lineStart = if (newline == -1) 0 else newline + 1
                                        }
                                        val line = builder.substring(lineStart)
                                        val match = xg.k_2.a(Ti.l_2.a, line)
                                        val marker = span.y
                                        // The prefix joins t_2.Y(span.x, four spaces), the marker,
                                        // and a separator of one space when Ti.l_2.b.c accepts
                                        // m_2.P0(marker) or three spaces otherwise.
                                        val prefix = e_2.o(
                                            t_2.Y(span.x, "    "), marker,
                                            if (Ti.l_2.b.c(m_2.P0(marker).toString())) " " else "   "
                                        )
                                        val delta: Int
                                        // When Ti.l_2.a matches the line, the matched text is
                                        // replaced; match.a().y is inclusive, hence the +1 for the
                                        // exclusive end passed to replace. Otherwise the prefix is
                                        // inserted in front of the line.
                                        if (match != null) {
                                            val replaceStart = match.a().x + lineStart
                                            val replaceEnd = lineStart + match.a().y + 1
                                            builder.replace(replaceStart, replaceEnd, prefix)
                                            // delta is the net length change. Example: a
                                            // 6-character prefix replacing 3 matched characters
                                            // gives delta 3, so every later span start moves 3
                                            // places to the right.
                                            delta = prefix.length - (replaceEnd - replaceStart)
                                        } else {
                                            builder.insert(lineStart, prefix)
                                            delta = prefix.length
                                        }
                                        shift += delta
                                        // Each record keeps the original span start and its delta;
                                        // remapped.a later uses these records to turn positions in
                                        // spanned into positions in the rewritten text.
                                        offsets.add(Ti.m_2(spanStart, delta))
                                    }
                                }
                                val rewritten = builder.toString()
                                remapped = Ti.n_2(rewritten, Y.e_2.y(offsets))
                            }
                            val annotatedBuilder = U1.d_2()
                            val builderText = annotatedBuilder.x
                            val remappedText = remapped.a
                            builderText.append(remappedText)
                            // The base style with textColor covers 0 to the full text length, so
                            // characters without any other span still take textColor.
                            annotatedBuilder.b(
                                H_2(textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534),
                                0, builderText.length
                            )
                            val spanStyler = Ti.a_2(textColor, linkColor)
                            @Suppress("UNCHECKED_CAST")
                            for (converter in w_2.y as Iterable<w_2>) {
                                val styleSpans = spanned.getSpans(0, spanned.length, converter.b())
                                val spanCount = styleSpans.size
                                for (index in 0 until spanCount) {
                                    val characterStyle = styleSpans[index] as CharacterStyle
                                    var spanStart = spanned.getSpanStart(characterStyle)
                                    if (spanStart < 0) {
                                        spanStart = 0
                                    }
                                    var spanEnd = spanned.getSpanEnd(characterStyle)
                                    val textLength = spanned.length
                                    if (spanEnd > textLength) {
                                        spanEnd = textLength
                                    }
                                    if (spanStart < spanEnd) {
                                        val mappedStart = remapped.a(spanStart)
                                        val mappedEnd = remapped.a(spanEnd)
                                        if (mappedStart < mappedEnd && mappedEnd <= remappedText.length) {
                                            converter.a(characterStyle, mappedStart, mappedEnd, annotatedBuilder, spanStyler)
                                            // Only URLSpans that were applied are counted: mailto:
                                            // links as emails, tel: links as phones, and all
                                            // others as URLs.
                                            if (characterStyle is URLSpan) {
                                                if (t_2.d0(characterStyle.url, "mailto:", false)) {
                                                    linkCounts = j_2.a(linkCounts, 0, linkCounts.b + 1, 0, 5)
                                                } else if (t_2.d0(characterStyle.url, "tel:", false)) {
                                                    linkCounts = j_2.a(linkCounts, 0, 0, linkCounts.c + 1, 3)
                                                } else {
                                                    linkCounts = j_2.a(linkCounts, linkCounts.a + 1, 0, 0, 6)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Shared style for detected links: linkColor plus the e2.l_2.c
                            // decoration.
                            val linkStyle = H_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, linkDecoration, null, 61438)
                            val styled: g_2 = annotatedBuilder.f()
                            val styledLength = styled.y.length
                            val allAnnotations = styled.x
                            val existingAnnotations: List<*>
                            // Keeps only annotations whose item is a J_2 and whose range passes
                            // h_2.b against 0 and the length; detected links that h6.g_2.m finds
                            // overlapping any of these are skipped below.
                            if (allAnnotations != null) {
                                val filtered = ArrayList<U1.e_2>(allAnnotations.size)
                                existingAnnotations = filtered
                                val annotationCount = allAnnotations.size
                                for (index in 0 until annotationCount) {
                                    val range = allAnnotations[index] as U1.e_2
                                    val item = range.a
                                    val end = range.c
                                    val start = range.b
                                    if (item is J_2 && h_2.b(0, styledLength, start, end)) {
                                        filtered.add(U1.e_2(start, end, item.a, range.d))
                                    }
                                }
                            } else {
                                existingAnnotations = emptyList<U1.e_2>()
                            }
                            val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(remappedText)
                            val phoneMatcher = Patterns.PHONE.matcher(remappedText)
                            // Detection runs on remappedText, so the positions found match the
                            // annotated string. In this branch, URLs, emails and phones are each
                            // tested only against existingAnnotations, not against each other.
                            val urls = io.sentry.config.a_2.p(remappedText).iterator()
                            var urlCount = 0
                            while (urls.hasNext()) {
                                val url = urls.next() as Ti.i_2
                                val start = url.b
                                val end = url.c
                                if (!h6.g_2.m(start, end, existingAnnotations)) {
                                    annotatedBuilder.b(linkStyle, url.b, end)
                                    annotatedBuilder.a(url.b, end, "URL", url.a)
                                    urlCount++
                                }
                            }
                            var emailCount = 0
                            while (emailMatcher.find()) {
                                if (!h6.g_2.m(emailMatcher.start(), emailMatcher.end(), existingAnnotations)) {
                                    val email = emailMatcher.group()
                                    val start = emailMatcher.start()
                                    val end = emailMatcher.end()
                                    annotatedBuilder.b(linkStyle, start, end)
                                    annotatedBuilder.a(start, end, "EMAIL", email)
                                    emailCount++
                                }
                            }
                            var phoneCount = 0
                            while (phoneMatcher.find()) {
                                val phone = phoneMatcher.group()
                                val start = phoneMatcher.start()
                                val end = phoneMatcher.end()
                                // A phone match must also pass h6.g_2.l before the overlap test.
                                if (h6.g_2.l(phone) && !h6.g_2.m(start, end, existingAnnotations)) {
                                    annotatedBuilder.b(linkStyle, start, end)
                                    annotatedBuilder.a(start, end, "PHONE", phone)
                                    phoneCount++
                                }
                            }
                            val result = annotatedBuilder.f()
                            // The counts add the anchors found in the HTML to the links detected
                            // in the text.
                            val counts = j_2(linkCounts.a + urlCount, linkCounts.b + emailCount, linkCounts.c + phoneCount)
                            return@linkify Ti.b(result, counts)
                        }
                    }
                    // Plain path, also reached when HTML parsing failed; it works on text, not
                    // htmlText.
                    val textStyle = H_2(textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534)
                    val linkStyle = H_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, linkDecoration, null, 61438)
                    val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text)
                    val phoneMatcher = Patterns.PHONE.matcher(text)
                    val linkRanges = ArrayList<ug.e_2>()
                    val annotatedBuilder = U1.d_2()
                    val builderText = annotatedBuilder.x
                    val styleStart = builderText.length
                    // The base style range opens at the current builder length, is pushed on the
                    // style stack and added to X. The finally block closes it with e(styleIndex)
                    // after the text is appended, so it is closed even if detection throws.
                    val styleRange = U1.c_2(textStyle, styleStart, 0, 12)
                    val styleStack = annotatedBuilder.y
                    styleStack.add(styleRange)
                    annotatedBuilder.X.add(styleRange)
                    val styleIndex = styleStack.size - 1
                    var urlCount = 0
                    var emailCount = 0
                    var phoneCount = 0
                    try {
                        builderText.append(text)
                        // URLs and emails are annotated without checking each other. Each range is
                        // added to linkRanges in inclusive form through exclusiveRange, for the
                        // phone overlap check.
                        val urls = io.sentry.config.a_2.p(text).iterator()
                        while (urls.hasNext()) {
                            val url = urls.next() as Ti.i_2
                            val start = url.b
                            val end = url.c
                            annotatedBuilder.b(linkStyle, start, end)
                            annotatedBuilder.a(start, end, "URL", url.a)
                            linkRanges.add(exclusiveRange(start, end))
                            urlCount++
                        }
                        while (emailMatcher.find()) {
                            val start = emailMatcher.start()
                            val end = emailMatcher.end()
                            val email = emailMatcher.group()
                            annotatedBuilder.b(linkStyle, start, end)
                            annotatedBuilder.a(start, end, "EMAIL", email)
                            linkRanges.add(exclusiveRange(start, end))
                            emailCount++
                        }
                        while (phoneMatcher.find()) {
                            val start = phoneMatcher.start()
                            val end = phoneMatcher.end()
                            val phone = phoneMatcher.group()
                            if (h6.g_2.l(phone)) {
                                // Overlap uses inclusive ends. Example: a URL at [0, 10) becomes
                                // 0..9 and a phone at [9, 15) becomes 9..14; since 9 <= 9 and 0 <=
                                // 14, the phone is skipped.
                                val phoneRange = exclusiveRange(start, end)
                                // skips numbers that overlap a link found before
                                if (linkRanges.any { phoneRange.x <= it.y && it.x <= phoneRange.y }) {
                                    continue
                                }
                                annotatedBuilder.b(linkStyle, start, end)
                                annotatedBuilder.a(start, end, "PHONE", phone)
                                linkRanges.add(phoneRange)
                                phoneCount++
                            }
                        }
                    } finally {
                        annotatedBuilder.e(styleIndex)
                    }
                    val result = annotatedBuilder.f()
                    Ti.b(result, j_2(urlCount, emailCount, phoneCount))
                }
                val annotated: g_2 = linkified.a
                val plain = annotated.y
                // Pairs each annotation tag with its handler. For every annotated range of that
                // tag, an R1.f_2 action is built with the covered substring as its label and
                // Ak.f_2 combining onClick, the handler and the range; each tag's actions are
                // collected into clickableLinks through ag.o.h0.
                val handlers = arrayOf(
                    Zf.j_2("URL", Ak.g_2.x),
                    Zf.j_2("EMAIL", Ak.h_2.x),
                    Zf.j_2("PHONE", Ak.i_2.x)
                )
                val clickableLinks = ArrayList<R1.f_2>()
                @Suppress("UNCHECKED_CAST")
                for (pair in n_2.D(handlers) as Iterable<Zf.j_2>) {
                    val tag = pair.x as String
                    val handler = pair.y as Function1<*, *>
                    val ranges = annotated.b(0, plain.length, tag)
                    val actions = ArrayList<R1.f_2>(p_2.Z(ranges, 10))
                    for (range in ranges as Iterable<U1.e_2>) {
                        val label = plain.substring(range.b, range.c)
                        actions.add(R1.f_2(label, Ak.f_2(onClick, handler, range, 0)))
                    }
                    ag.o.h0(clickableLinks, actions)
                }
                composerImpl.W(1849434622)
                // Each helper below follows one pattern: L() reads the stored value, and when it
                // is the sentinel U0.k_2.a a new value is created and handed to h0. layoutState
                // starts as U0.f_2.v(null) and is shared by the layout callback and the gesture
                // code below.
                var layoutState = composerImpl.L()
                val empty = U0.k_2.a
                if (layoutState === empty) {
                    layoutState = U0.f_2.v(null)
                    composerImpl.h0(layoutState)
                }
                val layoutResult = layoutState as a0_2
                composerImpl.p(false)
                // Shifts dirty1 so onClick's bits sit where a first parameter's are tested: 8192
                // becomes 2 and 16384 becomes 4.
                val onClickDirty = dirty1 shr 12
                composerImpl.W(-1761560363)
                composerImpl.W(1849434622)
                var lastClick = composerImpl.L()
                if (lastClick === empty) {
                    lastClick = h0_2(0L)
                    composerImpl.h0(lastClick)
                }
                val lastClickTime = lastClick as Z_2
                composerImpl.p(false)
                composerImpl.W(-1746271574)
                val delayChanged = composerImpl.e(500L)
                // The click wrapper J0.d_2 is rebuilt when onClick counts as changed, by the same
                // bit test used in painterResource, or when e(500L) reports a change; otherwise
                // the wrapper is reused along with the remembered last-click value.
                val clickChanged = ((((onClickDirty and 0xe) xor 6) > 4 && composerImpl.f(onClick)) ||
                    (onClickDirty and 6) == 4) or delayChanged
                var debounced = composerImpl.L()
                if (clickChanged || debounced === empty) {
                    debounced = J0.d_2(15, onClick, lastClickTime)
                    composerImpl.h0(debounced)
                }
                val debouncedOnClick = debounced as Function1<*, *>
                composerImpl.p(false)
                composerImpl.p(false)
                composerImpl.W(5004770)
                var provider = composerImpl.L()
                if (provider === empty) {
                    provider = Ak.a_2(layoutResult, 0)
                    composerImpl.h0(provider)
                }
                val layoutResultProvider = provider as Function0<*>
                composerImpl.p(false)
                // The gesture handler combines onLongClick, the layout provider, context, the
                // annotated text and the debounced click; E1.K_2 also receives annotated and
                // onLongClick directly.
                val gestureHandler = Fk.g_2(onLongClick, layoutResultProvider, context, annotated, debouncedOnClick)
                val pointerInput = E1.K_2(annotated, onLongClick, gestureHandler, 4)
                composerImpl.W(-1224400529)
                // textChanged and the describeLinks test look for those parameters' higher dirty
                // values (4 and 16384), set when their comparison returned true or when the caller
                // passed that bit.
                val textChanged = (dirty and 0xe) == 4
                val counts = linkified.b
                val semanticsChanged = textChanged or composerImpl.h(counts) or ((dirty and 0xe000) == 16384) or
                    composerImpl.h(context) or composerImpl.h(clickableLinks)
                var semantics = composerImpl.L()
                if (semanticsChanged || semantics === empty) {
                    // Semantics come from Ak.b with text, the counts, describeLinks, context and
                    // the clickable actions, and are rebuilt when any of these is reported changed
                    // or when nothing is stored yet.
                    val semanticsBlock = Ak.b(text, counts, describeLinks, context, clickableLinks)
                    composerImpl.h0(semanticsBlock)
                    semantics = semanticsBlock
                }
                val semanticsProperties = semantics as Function1<*, *>
                composerImpl.p(false)
                val baseModifier = k1.i_2.a
                val semanticsModifier = q_2.b(baseModifier, false, semanticsProperties)
                composerImpl.W(5004770)
                // 1048576 is the higher value in onFocusChange's slot, so Ak.c_2 is rebuilt only
                // when that handler is reported changed.
                val focusChanged = (dirty and 0x380000) == 1048576
                var focus = composerImpl.L()
                if (focusChanged || focus === empty) {
                    focus = Ak.c_2(0, onFocusChange)
                    composerImpl.h0(focus)
                }
                val onFocusChanged = focus as Function1<*, *>
                composerImpl.p(false)
                val focusableModifier = s_2.m(p1.d_2.r(semanticsModifier, onFocusChanged))
                // Modifier order is semantics, focus callback, s_2.m, border, pointer input, then
                // the two padding dimensions through G0.j_2.r and the test tag through I_2.w. Each
                // then() wraps the chain built so far, so reordering changes how the parts wrap
                // one another.
                val textModifier = I_2.w(
                    G0.j_2.r(
                        focusableModifier.then(z_2(border.a, border.b, x_2.b_2)).then(pointerInput),
                        W7.a_2.k(composerImpl, R.dimen.zuia_text_cell_horizontal_padding),
                        W7.a_2.k(composerImpl, R.dimen.zuia_text_cell_vertical_padding)
                    ),
                    "MessageTextTestTag"
                )
                val mergedStyle = bk.e_2.c(resolvedStyle)
                composerImpl.W(5004770)
                var layoutCallback = composerImpl.L()
                if (layoutCallback === empty) {
                    layoutCallback = Ak.d_2(layoutResult, 0)
                    composerImpl.h0(layoutCallback)
                }
                val onTextLayout = layoutCallback as Function1<*, *>
                composerImpl.p(false)
                t1_2.c(
                    annotated, textModifier, 0L, 0L, 0L, null, 0L, 1, true, Int.MAX_VALUE, 0, null,
                    onTextLayout, mergedStyle, composerImpl, 0, 12610944, 102396
                )
                // After drawing, the resolved modifier, overflow, softWrap and maxLines are set to
                // the values used in the call above (baseModifier, 1, true, Int.MAX_VALUE); these,
                // not the caller's values, go to the restart scope.
                resolvedModifier = baseModifier
                resolvedOverflow = 1
                resolvedSoftWrap = true
                resolvedMaxLines = Int.MAX_VALUE
            }
            // When a restart scope exists, Ak.e_2 stores every argument plus changed so the scope
            // can call this function again; on the skip path the caller's style and modifier are
            // passed on unchanged.
            val scope: u0_2? = composerImpl.r()
            if (scope != null) {
                scope.d = Ak.e_2(
                    text, htmlText, textColor, linkColor, describeLinks, showBorder, onFocusChange,
                    resolvedModifier, spanColor, spanBackgroundColor, resolvedStyle, resolvedSoftWrap,
                    resolvedOverflow, resolvedMaxLines, onClick, onLongClick, changed
                )
            }
        }
    }
}
