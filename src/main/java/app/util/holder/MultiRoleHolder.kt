/*
 * Holds two untyped slots, primary and secondary, whose contents and meaning are set by whichever
 * constructor ran and recorded in the integer kind. Each method casts the slots to the types it
 * needs, so calling a method meant for another role throws ClassCastException. The roles cover
 * alarm-rescheduling and surface-release callbacks, HTTP/2-style frame logging through a
 * java.util.logging Logger, incremental charset decoding, path-data parsing into node objects,
 * constraint-set XML parsing, cache-key digesting and a map read and written between paired calls
 * on another object. decodeChunk, parsePathData and getBytes write back into the slots, so their
 * results depend on earlier calls on the same instance.
 */
package app.util.holder

import A7.j_2
import A7.n_2
import L1.m_2
import Ra.g_2
import Ub.J_2
import Ub.g0_2
import Ub.s_2
import Zb.A_2
import Zb.D_2
import Zb.I_2
import Zb.N_2
import Zb.Q_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.widget.EditText
import app.miraren.core.database.f_2
import app.miraren.core.u_2
import c3.i_2
import com.facebook.react.devsupport.v_2
import com.google.common.util.concurrent.ListenableFuture
import java.io.IOException
import java.net.MalformedURLException
import java.net.URI
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.util.Collections
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger
import mf.n0_2
import n0.p_2
import n0.q_2
import of.l_2
import org.xmlpull.v1.XmlPullParserException
import t0.e_2
import th.h_2
import x1.o
import x1.r_2
import x1.t_2
import x1.w_2
import x1.x_2
import x1.y_2
import x1.z_2

/**
 * Unchecked casts are suppressed because nearly every method casts primary or secondary to a
 * generic type picked by the role.
 */
@Suppress("UNCHECKED_CAST")
class MultiRoleHolder : A_2<Any?>, N_2<Any?>, N7.c_2<Any?>, a0.c_2<Any?> {
    /**
     * Only a, h and toString branch on kind; every other method assumes the constructor already
     * filled the slots with the types it casts to.
     */
    val kind: Int
    /**
     * Stays null for constructors that never assign it, such as kind 7 and kind 28 from the
     * int-only constructor.
     */
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Leaves primary null; only secondary is supplied.
     */
    constructor(kind: Int, secondary: Any?) {
        this.kind = kind
        this.secondary = secondary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The flag only tells this overload apart; the values are taken in the opposite order.
    constructor(kind: Int, secondary: Any?, primary: Any?, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Leaves both slots null; the flag is never read and only gives this overload a different
     * signature from constructor(kind: Int).
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 12 keeps the URL in primary and the headers in secondary. URI.create throws
     * IllegalArgumentException on bad syntax, and toURL does too for a relative URI; only
     * MalformedURLException, raised when no handler exists for the scheme, is caught and rewrapped
     * here.
     */
    constructor(url: String, headers: HashMap<*, *>) {
        kind = 12
        io.sentry.util.b.r("url is required", url)
        try {
            primary = URI.create(url).toURL()
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", e)
        }
        secondary = headers
    }

    /**
     * Kind 8 keeps a name and an empty list; addEntry appends to the list and dispatchLog reads
     * the name.
     */
    constructor(name: String) {
        kind = 8
        primary = name
        secondary = ArrayList<String>()
    }

    /**
     * Kind 24 pairs an empty map in primary with the given source in secondary.
     */
    constructor(source: qe.a_2) {
        kind = 24
        primary = HashMap<Any?, Any?>()
        secondary = source
    }

    constructor(info: v_2) {
        kind = 5
        primary = info
    }

    /**
     * Kind 18 is the decodeChunk role: primary is a fresh decoder, and secondary starts null and
     * later holds bytes left over from the previous chunk.
     */
    constructor(charset: Charset) {
        kind = 18
        primary = charset.newDecoder()
    }

    /**
     * Fills the slots according to kind, and any kind not listed takes the else branch. Kind 6
     * gives the map and the object used by awaitEntry and putEntry, kind 19 gives the logger pair
     * used by the log methods, and kind 28 gives the float scratch array used by parsePathData.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                primary = LinkedHashMap<Long, jj.b>()
                secondary = Ng.c_2()
            }

            7 -> {
                secondary = fk.a_2()
            }

            10 -> {
                primary = h1.d_2(2)
                secondary = hk.c_2(0, 0, 0, 0, false, false)
            }

            11 -> {
                primary = j_2(1000L)
                secondary = B7.d_2.a(10, Bf.c_2(27))
            }

            // Level.FINE means isLoggable is true only when the logger is configured at FINE or a
            // finer level.
            19 -> {
                val level = Level.FINE
                val logger = Logger.getLogger(l_2::class.java.name)
                Tb.b.i("level", level)
                secondary = level
                Tb.b.i("logger", logger)
                primary = logger
            }

            21 -> {
                primary = h.b(1)
                secondary = qk.b("", 0L, 0, 0, 0, null)
            }

            25 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }

            26 -> {
                primary = AtomicReference<Any?>()
                secondary = e_2(0)
            }

            // A 64-slot argument buffer that parsePathData doubles whenever it fills.
            28 -> {
                secondary = FloatArray(64)
            }

            29 -> {
                primary = Any()
                secondary = HashMap<Any?, Any?>()
            }

            else -> {
                primary = W4.a_2(4)
                secondary = LoadState("", 0, 0, LoadStatus.LOADING)
            }
        }
    }

    /**
     * Kind 16 is the cancel role: the flag object in primary and the future in secondary.
     */
    constructor(flag: n0_2, future: ScheduledFuture<*>) {
        kind = 16
        primary = flag
        Tb.b.i("future", future)
        secondary = future
    }

    /**
     * Kind 4 attaches a watcher to the EditText and gives it an editable factory that is shared by
     * every instance built this way.
     */
    constructor(editText: EditText) {
        kind = 4
        primary = editText
        val watcher = i_2(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking: the shared factory is built once, and the second null test
        // inside the lock stops two threads that both saw null from each building one.
        if (c3.a_2.b == null) {
            synchronized(c3.a_2.a) {
                if (c3.a_2.b == null) {
                    val factory = c3.a_2()
                    try {
                        // A failed class lookup is swallowed, so the factory is still published
                        // below and c stays unset.
                        c3.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            c3.a_2::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional.
                    }
                    c3.a_2.b = factory
                }
            }
        }
        // Runs on every construction, including when the factory already existed, so each EditText
        // gets the same factory.
        editText.setEditableFactory(c3.a_2.b)
    }

    /**
     * Kind 23 keeps J_2.n applied to the info in primary and the int array in secondary.
     */
    constructor(info: g0_2, values: IntArray) {
        kind = 23
        primary = J_2.n(info)
        secondary = values
    }

    /**
     * Kind 3 keeps only onDone and pendingResult; a and h use them to finish the broadcast once
     * rescheduling succeeds or fails.
     */
    constructor(manager: u_2, onDone: m_2, pendingResult: BroadcastReceiver.PendingResult?) {
        kind = 3
        primary = onDone
        secondary = pendingResult
    }

    /**
     * For kind 3 the result is a possibly null list of entities to reschedule. Every other kind
     * treats the result as a surface result and releases the SurfaceTexture held in primary.
     */
    override fun a(result: Any?) {
        if (kind == 3) {
            val entities = result as List<f_2>?
            val onDone = primary as m_2
            val pendingResult = secondary as BroadcastReceiver.PendingResult?
            app.miraren.core.Logger.d(
                "MirarenAlarmManager",
                "Reschedule starting for " + (entities?.size ?: 0) + " recurring alarms"
            )

            // A null or empty list finishes straight away: onDone runs first, then the pending
            // broadcast result is finished.
            if (entities != null && !entities.isEmpty()) {
                val futures = ArrayList<Any?>(entities.size)
                for (entity in entities) {
                    // A throwing entity is logged and skipped, so one bad entry does not stop the
                    // rest, and futures holds only the successful ones.
                    try {
                        futures.add(u_2.d(entity))
                    } catch (e: Throwable) {
                        app.miraren.core.Logger.w(
                            "MirarenAlarmManager",
                            "Failed to reschedule entity " + entity.a + ": " + e.message
                        )
                    }
                }
                // The values list gets one null slot per future before v() runs. For example, 3
                // entities with 1 failure give a copy of size 2 and values [null, null].
                val copy = J_2.m(futures)
                val combined = D_2(copy, true, true)
                val values: MutableList<Any?>
                // The immutable empty list is safe here because the fill loop below runs zero
                // times when copy is empty.
                if (copy.isEmpty()) {
                    values = Collections.emptyList()
                } else {
                    val size = copy.size
                    s_2.e(size, "initialArraySize")
                    values = ArrayList(size)
                }
                for (i in 0 until copy.size) {
                    values.add(null)
                }
                combined.F0 = values
                combined.v()
                // onDone and pendingResult are passed along with the combined future instead of
                // being run here.
                u_2.b(combined, pendingResult, onDone, "rescheduleNotifications")
            } else {
                onDone.run()
                if (pendingResult != null) {
                    pendingResult.finish()
                }
            }
        } else {
            // The check is given the condition that the result's code is not 3, together with a
            // message about a surface being provided twice.
            Zc.l_2.n("Unexpected result from SurfaceRequest. Surface was provided twice.", (result as P.i_2).a != 3)
            g_2.j("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
            (primary as SurfaceTexture).release()

            // After the texture is released, the view's field j is cleared so it no longer refers
            // to the released surface.
            val textureView: q_2 = (secondary as p_2).x
            if (textureView.j != null) {
                textureView.j = null
            }
        }
    }

    /**
     * For example, addEntry("size", 3) appends "size: 3" to the kind-8 list. Returning this lets
     * calls be chained.
     */
    fun addEntry(
        name: String,
        value: Any
    ): MultiRoleHolder {
        val text: String = value.toString()
        (secondary as ArrayList<String>).add("$name: $text")
        return this
    }

    /**
     * Lowers the entry's count c under the cache's monitor, first checking that it is positive.
     * When the count reaches zero and the entry's d flag is false, the entry goes to cache.x.d.
     * The nested blocks lock the same monitor again, which Java allows.
     */
    override fun c(value: Any?) {
        val cache = secondary as l8.h_2
        val entry = primary as l8.d_2
        val reference = synchronized(cache) {
            synchronized(cache) {
                J7.j_2.e(entry.c > 0)
                entry.c--
            }
            synchronized(cache) {
                if (!entry.d && entry.c == 0) {
                    cache.x.d(entry.a, entry)
                }
            }
            // The value of cache.e becomes the block's result and is handed to N7.b.E only after
            // the lock is released; c() and b() then run, also outside the lock.
            cache.e(entry)
        }
        N7.b.E(reference)
        cache.c()
        cache.b()
    }

    /**
     * compareAndSet from NOT_RUN to STARTED lets only the first call reach the delegate in
     * secondary.
     */
    @Throws(ExecutionException::class)
    override fun call(): ListenableFuture<Any?> {
        val state = primary as Zb.J_2
        // Any later call returns the shared Q_2.x0 when it is set and a new Q_2 otherwise.
        if (!state.compareAndSet(I_2.NOT_RUN, I_2.STARTED)) {
            val cancelled: ListenableFuture<Any?>? = Q_2.x0
            return if (cancelled != null) cancelled else Q_2()
        }
        return (secondary as A_2<Any?>).call()
    }

    /**
     * Sets flag y before cancelling. cancel(false) does not interrupt a task that is already
     * running.
     */
    fun cancel() {
        (primary as n0_2).y = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * The decoder made by newDecoder reports malformed input rather than replacing it, so a chunk
     * that ends partway through a character throws here. Up to 3 trailing bytes are cut and saved
     * for the next call. For example, in UTF-8 'é' is C3 A9: a chunk ending in C3 decodes after
     * one byte is trimmed, C3 is kept, and the next chunk becomes C3 A9 ….
     */
    fun decodeChunk(
        bytes: ByteArray,
        length: Int
    ): String {
        var data = bytes
        var count = length
        val pending = secondary as ByteArray?

        if (pending != null) {
            // Leftover bytes from the previous call go in front of the new data, and count grows
            // by their length.
            val joined = ByteArray(pending.size + count)
            System.arraycopy(pending, 0, joined, 0, pending.size)
            System.arraycopy(data, 0, joined, pending.size, count)
            count += pending.size
            data = joined
        }

        var buffer: ByteBuffer = ByteBuffer.wrap(data, 0, count)
        var remainder: ByteArray? = null
        var decoded = false
        var trimmed = 0
        var chars: CharBuffer? = null

        // Drop up to three trailing bytes that may belong to an incomplete character.
        while (!decoded && trimmed < 4) {
            try {
                chars = (primary as CharsetDecoder).decode(buffer)
                decoded = true
            } catch (e: CharacterCodingException) {
                // Each failure shortens the window by one byte from the end, and the bytes removed
                // become the remainder.
                trimmed++
                buffer = ByteBuffer.wrap(data, 0, count - trimmed)
            }
        }

        // The remainder is kept only when decoding finally succeeded. On total failure secondary
        // is set to null and the carried bytes are dropped.
        if (decoded && trimmed > 0) {
            remainder = ByteArray(trimmed)
            System.arraycopy(data, count - trimmed, remainder, 0, trimmed)
        }
        secondary = remainder

        var text = ""
        // Failure after four attempts is logged and gives an empty string, not an exception.
        if (!decoded) {
            K7.a_2.p("ReactNative", "failed to decode string from byte array")
            return ""
        }
        if (chars != null) {
            // The decoder returns a CharBuffer positioned at 0, so its length is the number of
            // decoded characters at the start of the backing array.
            val array: CharArray = chars.array()
            val charCount: Int = chars.length
            text = String(array, 0, charCount)
        }
        return text
    }

    /**
     * Sends the kind-8 name; appending "" turns a null name into the text "null".
     */
    fun dispatchLog() {
        J6.c_2.g((primary as String) + "")
    }

    /**
     * Calls h on secondary before reading and b(null) in finally, so b runs even when the read
     * throws. An unknown id gives null.
     */
    suspend fun awaitEntry(id: Long): jj.b? {
        val lock = secondary as Ng.c_2
        lock.h()
        try {
            return (primary as LinkedHashMap<Long, jj.b>)[id]
        } finally {
            lock.b(null)
        }
    }

    /**
     * Kind 3 logs the error, then runs onDone and finishes the broadcast, in the same order as the
     * empty-list path of a. Any other kind rethrows the error wrapped in IllegalStateException.
     */
    override fun h(error: Throwable) {
        if (kind == 3) {
            app.miraren.core.Logger.e(
                "MirarenAlarmManager",
                "Failed to reschedule notifications",
                Exception(error)
            )
            (primary as m_2).run()
            val pendingResult = secondary as BroadcastReceiver.PendingResult?
            if (pendingResult != null) {
                pendingResult.finish()
            }
        } else {
            throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", error)
        }
    }

    /**
     * Loads the bytes lazily from the Callable in secondary and caches them in primary. If the
     * Callable is missing or returns null, an empty array is returned and primary stays null, so
     * the Callable is called again next time. Exceptions from call propagate.
     */
    @Throws(Exception::class)
    fun getBytes(): ByteArray {
        if (primary as ByteArray? == null) {
            val source = secondary as Callable<*>?
            if (source != null) {
                primary = source.call() as ByteArray?
            }
        }
        val bytes = primary as ByteArray?
        return if (bytes != null) bytes else ByteArray(0)
    }

    /**
     * On a miss, a container is borrowed from the pool and the key is fed into its digest. Each
     * digest byte i becomes two characters at positions 2i and 2i+1 of the shared array n_2.b,
     * taken from table n_2.a. For example, byte -1 gives indexes 15 and 15, and byte 0x3F gives 3
     * and 15.
     */
    fun getCacheKey(key: e7.e_2): String? {
        val cache = primary as j_2
        var cacheKey: String? = synchronized(cache) {
            cache.a(key) as String?
        }
        if (cacheKey == null) {
            val pool = secondary as app.miraren.core.database.e_2
            val container = pool.acquire() as i7.f_2
            try {
                key.updateDiskCacheKey(container.x)
                val digest: ByteArray = container.x.digest()
                // The character array is shared, so it is locked while being filled and copied
                // into the String. The whole array is copied, so its length sets the key's length.
                val hexChars = n_2.b
                cacheKey = synchronized(hexChars) {
                    for (i in digest.indices) {
                        val value: Int = digest[i].toInt()
                        val index = i * 2
                        val digits = n_2.a
                        hexChars[index] = digits[(value and 0xff) ushr 4]
                        hexChars[index + 1] = digits[value and 0xf]
                    }
                    String(hexChars)
                }
            } finally {
                // The container always goes back to the pool, even when digesting throws.
                pool.c(container)
            }
        }
        // The key is written back to the cache even on a hit.
        synchronized(cache) {
            cache.f(key, cacheKey)
            return cacheKey
        }
    }

    fun isLoggable(): Boolean {
        return (primary as Logger).isLoggable(secondary as Level)
    }

    /**
     * Builds the message and the buffer preview only when the level is enabled, so no preview work
     * is done when logging is off.
     */
    fun logData(
        direction: Int,
        streamId: Int,
        buffer: h_2,
        length: Int,
        endStream: Boolean
    ) {
        if (isLoggable()) {
            (primary as Logger).log(
                secondary as Level,
                oa.a_2.A(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream +
                    " length=" + length + " bytes=" + bufferPreview(buffer)
            )
        }
    }

    /**
     * The debug data is written into a fresh buffer so the preview reads that copy; the logged
     * length comes from debugData.d().
     */
    fun logGoAway(
        direction: Int,
        lastStreamId: Int,
        errorCode: qf.a_2?,
        debugData: th.k_2
    ) {
        if (isLoggable()) {
            val logger: Logger = primary as Logger
            val level: Level = secondary as Level
            val prefix = oa.a_2.A(direction)
            val code: String = errorCode.toString()
            val length: Int = debugData.d()
            // w1 writes debugData into this new buffer, and bufferPreview reads from the buffer.
            val buffer = h_2()
            buffer.w1(debugData)
            logger.log(
                level,
                prefix + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + code +
                    " length=" + length + " bytes=" + bufferPreview(buffer)
            )
        }
    }

    /**
     * The 8-byte ping payload is logged as a single long value.
     */
    fun logPing(direction: Int, data: Long) {
        if (isLoggable()) {
            (primary as Logger).log(secondary as Level, oa.a_2.A(direction) + " PING: ack=false bytes=" + data)
        }
    }

    /**
     * The error code is joined into the message as it stands, so a null code shows as "null".
     */
    fun logRstStream(
        direction: Int,
        streamId: Int,
        errorCode: qf.a_2?
    ) {
        if (isLoggable()) {
            (primary as Logger).log(
                secondary as Level,
                oa.a_2.A(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode
            )
        }
    }

    /**
     * The EnumMap prints settings in enum declaration order. A setting is included only when
     * settings.a(setting.x) is true, and its value is read from settings.a at index x.
     */
    fun logSettings(direction: Int, settings: K1.s_2) {
        if (isLoggable()) {
            val logger: Logger = primary as Logger
            val level: Level = secondary as Level
            val builder: java.lang.StringBuilder = java.lang.StringBuilder().append(oa.a_2.A(direction))
                .append(" SETTINGS: ack=false settings=")
            val values: EnumMap<of.m_2, Int> = EnumMap<of.m_2, Int>(of.m_2::class.java)
            for (setting in of.m_2.values()) {
                if (settings.a(setting.x)) {
                    val index = setting.x
                    values[setting] = settings.a[index]
                }
            }
            logger.log(level, builder.append(values.toString()).toString())
        }
    }

    fun logWindowUpdate(
        direction: Int, streamId: Int,
        increment: Long
    ) {
        if (isLoggable()) {
            (primary as Logger).log(
                secondary as Level,
                oa.a_2.A(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment
            )
        }
    }

    /**
     * Reads the root tag's first "id" attribute, parses the child elements into one constraint set
     * and stores it in the SparseArray in secondary under that id. Without an id attribute nothing
     * is parsed or stored.
     */
    fun parseConstraintSet(
        context: Context,
        parser: XmlResourceParser
    ) {
        val constraintSet: q2.m_2 = q2.m_2()

        val attributeCount: Int = parser.attributeCount
        for (i in 0 until attributeCount) {
            val attributeName: String? = parser.getAttributeName(i)
            val attributeValue: String? = parser.getAttributeValue(i)

            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                var identifier: Int
                // A value with "/" is resolved by the name after the slash. getIdentifier returns
                // 0 for an unknown name, so -1 here means only that there was no slash.
                if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    identifier = context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    identifier = -1
                }
                if (identifier == -1) {
                    // A value without a slash has its first character dropped and the rest parsed
                    // as an int, so "#12" gives 12. A one-character value is logged and -1 is
                    // used, and a non-numeric rest throws NumberFormatException.
                    if (attributeValue.length > 1) {
                        identifier = attributeValue.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }

                try {
                    var eventType: Int = parser.eventType
                    var constraint: q2.h_2? = null
                    // The event codes are the XmlPullParser constants: 0 START_DOCUMENT, 1
                    // END_DOCUMENT, 2 START_TAG and 3 END_TAG.
                    parse@ while (eventType != 1) {
                        when (eventType) {
                            // Reading the name has no effect on parsing; its value is discarded.
                            0 -> parser.name
                            2 -> {
                                when (parser.name) {
                                    "Layout" -> {
                                        // Layout, Motion, PropertySet, Transform and the custom
                                        // tags change the currently open constraint and throw when
                                        // none is open.
                                        if (constraint == null) {
                                            throw RuntimeException(
                                                "XML parser error must be within a Constraint " + parser.lineNumber
                                            )
                                        }
                                        constraint.d.a(context, Xml.asAttributeSet(parser))
                                    }

                                    "Motion" -> {
                                        if (constraint == null) {
                                            throw RuntimeException(
                                                "XML parser error must be within a Constraint " + parser.lineNumber
                                            )
                                        }
                                        constraint.c.a(context, Xml.asAttributeSet(parser))
                                    }

                                    "ConstraintOverride" -> {
                                        constraint = q2.m_2.e(context, Xml.asAttributeSet(parser), true)
                                    }

                                    "PropertySet" -> {
                                        if (constraint == null) {
                                            throw RuntimeException(
                                                "XML parser error must be within a Constraint " + parser.lineNumber
                                            )
                                        }
                                        constraint.b.a(context, Xml.asAttributeSet(parser))
                                    }

                                    "Transform" -> {
                                        if (constraint == null) {
                                            throw RuntimeException(
                                                "XML parser error must be within a Constraint " + parser.lineNumber
                                            )
                                        }
                                        constraint.e.a(context, Xml.asAttributeSet(parser))
                                    }

                                    "Guideline" -> {
                                        constraint = q2.m_2.e(context, Xml.asAttributeSet(parser), false)
                                        // A Guideline is a constraint with d.a set true; a Barrier
                                        // below is one with d.h0 set to 1.
                                        constraint.d.a = true
                                    }

                                    "Barrier" -> {
                                        constraint = q2.m_2.e(context, Xml.asAttributeSet(parser), false)
                                        constraint.d.h0 = 1
                                    }

                                    "CustomMethod", "CustomAttribute" -> {
                                        if (constraint == null) {
                                            throw RuntimeException(
                                                "XML parser error must be within a Constraint " + parser.lineNumber
                                            )
                                        }
                                        q2.a_2.a(context, parser, constraint.f)
                                    }

                                    "Constraint" -> {
                                        constraint = q2.m_2.e(context, Xml.asAttributeSet(parser), false)
                                    }
                                }
                            }

                            3 -> {
                                // End tags are lowercased so "Guideline", "Constraint" and
                                // "ConstraintOverride" all close the open constraint, which is
                                // stored under its a and then cleared. The end of "ConstraintSet"
                                // stops parsing.
                                when (parser.name.lowercase(Locale.ROOT)) {
                                    "guideline", "constraint", "constraintoverride" -> {
                                        constraintSet.c.put(constraint!!.a, constraint)
                                        constraint = null
                                    }

                                    "constraintset" -> break@parse
                                }
                            }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    // Parse errors are only logged; the set is still stored with whatever
                    // constraints were completed.
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                } catch (e: IOException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                }
                (secondary as SparseArray<q2.m_2>).put(identifier, constraintSet)
                return
            }
        }
    }

    /**
     * Trims characters up to ' ' from both ends, then repeats: find a command letter, read its
     * numbers into the float array in secondary, and add one node per full group of arguments.
     * Uppercase and lowercase letters build different node types.
     */
    fun parsePathData(pathData: String, nodes: ArrayList<Any>) {
        var end = pathData.length
        var start = 0
        while (start < end && pathData[start] <= ' ') {
            start++
        }
        while (end > start && pathData[end - 1] <= ' ') {
            end--
        }
        var count = 0
        while (start < end) {
            var next = start
            var command = '\u0000'
            // Skip to the next command letter; 'e' belongs to a number's exponent.
            while (true) {
                next = start + 1
                command = pathData[start]
                // ORing with 0x20 lowercases ASCII letters, and the product is ≤ 0 only for
                // 'a'..'z'. 'M' becomes 'm': (109−122)×(109−97) = −156, a command. '5' stays 53:
                // (−69)×(−44) = 3036, skipped.
                val lower = command.code or 0x20
                if ((lower - 'z'.code) * (lower - 'a'.code) <= 0 && lower != 'e'.code) {
                    break
                }
                // Reaching the end with no letter leaves next = end, so the outer loop ends.
                if (next >= end) {
                    command = '\u0000'
                    break
                }
                start = next
            }
            if (command != '\u0000') {
                val lower = command.code or 0x20
                // 'z' takes no numbers, so argument parsing is skipped and count keeps its old
                // value, which the 'Z'/'z' branch never reads.
                if (lower != 'z'.code) {
                    while (next < end && pathData[next] <= ' ') {
                        next++
                    }
                    val isArc = lower == 'a'.code
                    count = 0
                    var value: Float
                    do {
                        // The arc flags are single characters and may be written without separators.
                        val packed: Long = if (isArc && 3 <= count && count < 5) {
                            x1.a_2.c(next, Math.min(next + 1, end), pathData)
                        } else {
                            x1.a_2.c(next, end, pathData)
                        }
                        // The upper 32 bits are the index after the number and the lower 32 bits
                        // are the float's bits; NaN means no number was read. For arc flags, "0
                        // 1010 10" reads 0, 1, 0, 10 and 10.
                        next = (packed ushr 32).toInt()
                        value = Float.fromBits((packed and 0xffffffffL).toInt())
                        if (!value.isNaN()) {
                            val args = secondary as FloatArray
                            val nextCount = count + 1
                            args[count] = value
                            // The array grows by doubling once it is full. The 64th value makes
                            // nextCount 64 and a 128-slot array, and it is copied after the value
                            // was stored, so nothing is lost.
                            if (nextCount >= args.size) {
                                val grown = FloatArray(nextCount * 2)
                                secondary = grown
                                System.arraycopy(args, 0, grown, 0, args.size)
                            }
                            count = nextCount
                        }
                        // Whitespace and commas both separate numbers.
                        while (next < end && (pathData[next] <= ' ' || pathData[next] == ',')) {
                            next++
                        }
                    } while (next < end && !value.isNaN())
                }
                // secondary is read again because parsing may have replaced it with a larger
                // array.
                val args = secondary as FloatArray
                // Each case takes only full groups: for 'A' with count 9 the range 0..2 step 7
                // gives a single node and values 7 and 8 are ignored. Any letter not listed, such
                // as 'b', throws.
                when (command) {
                    'A' -> {
                        // The flags count as true when not equal to 0.0 by Float.compare, so -0.0
                        // also counts as true.
                        for (i in 0..count - 7 step 7) {
                            nodes.add(
                                x1.h_2(
                                    args[i], args[i + 1], args[i + 2],
                                    java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                    java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                    args[i + 5], args[i + 6]
                                )
                            )
                        }
                    }

                    'C' -> {
                        for (i in 0..count - 6 step 6) {
                            nodes.add(x1.j_2(args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]))
                        }
                    }

                    'H' -> {
                        for (i in 0..count - 1) {
                            nodes.add(x1.k_2(args[i]))
                        }
                    }

                    'L' -> {
                        for (i in 0..count - 2 step 2) {
                            nodes.add(x1.l_2(args[i], args[i + 1]))
                        }
                    }

                    'M' -> {
                        // The first pair is a move and each later pair is a line. A count below 2
                        // adds nothing.
                        val last = count - 2
                        if (last >= 0) {
                            nodes.add(x1.m_2(args[0], args[1]))
                            for (i in 2..last step 2) {
                                nodes.add(x1.l_2(args[i], args[i + 1]))
                            }
                        }
                    }

                    'Q' -> {
                        for (i in 0..count - 4 step 4) {
                            nodes.add(x1.n_2(args[i], args[i + 1], args[i + 2], args[i + 3]))
                        }
                    }

                    'S' -> {
                        for (i in 0..count - 4 step 4) {
                            nodes.add(o(args[i], args[i + 1], args[i + 2], args[i + 3]))
                        }
                    }

                    'T' -> {
                        for (i in 0..count - 2 step 2) {
                            nodes.add(x1.p_2(args[i], args[i + 1]))
                        }
                    }

                    'V' -> {
                        for (i in 0..count - 1) {
                            nodes.add(z_2(args[i]))
                        }
                    }

                    'Z', 'z' -> {
                        // Every close command adds the same shared node, x1.i_2.c.
                        nodes.add(x1.i_2.c)
                    }

                    'a' -> {
                        for (i in 0..count - 7 step 7) {
                            nodes.add(
                                x1.q_2(
                                    args[i], args[i + 1], args[i + 2],
                                    java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                    java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                    args[i + 5], args[i + 6]
                                )
                            )
                        }
                    }

                    'c' -> {
                        for (i in 0..count - 6 step 6) {
                            nodes.add(r_2(args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]))
                        }
                    }

                    'h' -> {
                        for (i in 0..count - 1) {
                            nodes.add(x1.s_2(args[i]))
                        }
                    }

                    'l' -> {
                        for (i in 0..count - 2 step 2) {
                            nodes.add(t_2(args[i], args[i + 1]))
                        }
                    }

                    'm' -> {
                        val last = count - 2
                        if (last >= 0) {
                            nodes.add(x1.u_2(args[0], args[1]))
                            for (i in 2..last step 2) {
                                nodes.add(t_2(args[i], args[i + 1]))
                            }
                        }
                    }

                    'q' -> {
                        for (i in 0..count - 4 step 4) {
                            nodes.add(x1.v_2(args[i], args[i + 1], args[i + 2], args[i + 3]))
                        }
                    }

                    's' -> {
                        for (i in 0..count - 4 step 4) {
                            nodes.add(w_2(args[i], args[i + 1], args[i + 2], args[i + 3]))
                        }
                    }

                    't' -> {
                        for (i in 0..count - 2 step 2) {
                            nodes.add(x_2(args[i], args[i + 1]))
                        }
                    }

                    'v' -> {
                        for (i in 0..count - 1) {
                            nodes.add(y_2(args[i]))
                        }
                    }

                    else -> throw IllegalArgumentException("Unknown command for: $command")
                }
                // Both branches resume scanning where argument parsing stopped.
                start = next
            } else {
                start = next
            }
        }
    }

    /**
     * Calls h on secondary before writing and b(null) in finally, in the same way as awaitEntry.
     */
    suspend fun putEntry(entry: jj.b) {
        val lock = secondary as Ng.c_2
        lock.h()
        try {
            val entries = primary as LinkedHashMap<Long, jj.b>
            // An entry with an existing key replaces the old value, and LinkedHashMap keeps that
            // key's original position in the order.
            entries.put(entry.a, entry)
        } finally {
            lock.b(null)
        }
    }

    /**
     * Only kinds 1 and 27 have custom text; every other kind uses the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> (secondary as A_2<*>).toString()
            27 -> "AnimationResult(endReason=" + (secondary as w0.f_2) + ", endState=" + (primary as w0.i_2) + ")"
            else -> super.toString()
        }
    }

    /**
     * Stores the raw bounds in w0, then passes each bound plus its side of v0. For example, bounds
     * (0,0,100,50) with padding (2,3,4,5) become (2,3,104,55).
     */
    fun setBounds(
        left: Int, top: Int, right: Int,
        bottom: Int
    ) {
        val drawable: s0.a_2 = secondary as s0.a_2
        drawable.w0.set(left, top, right, bottom)
        val padding: Rect = drawable.v0
        s0.a_2.a(
            drawable,
            left + padding.left, top + padding.top, right + padding.right,
            bottom + padding.bottom
        )
    }

    companion object {
        @JvmStatic
        fun bufferPreview(buffer: h_2): String {
            val size: Long = buffer.y
            return if (size <= 64L) {
                buffer.q1().e()
            } else buffer.u1(Math.min(size, 64L).toInt()).e() + "..."
        }
    }
}
