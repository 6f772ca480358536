/*
 * Standalone helpers that share no state except the view tags they read and write.
 * resolveThemeInterpolator turns a theme attribute into an interpolator, using isFunction to
 * detect the string format and parseControlPoint to check each bezier value. disableFocusOutside,
 * assignAccessibilityOrder, clearAccessibilityOrder and restoreFocusable walk a view tree
 * depth-first: disableFocusOutside saves each view's focusability in the wrapper_setFocusable tag
 * before turning it off, and clearAccessibilityOrder and restoreFocusable write that saved value
 * back. blend converts colour channels with srgbToLinear, mixes them, and converts them back with
 * linearToSrgb. The remaining helpers map, encode or format single values.
 */
package app.support.util

import accessibility.AccessibilityOrder
import android.animation.TimeInterpolator
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.HardwareBuffer
import android.net.Uri
import android.opengl.Matrix
import android.os.Build
import android.support.v4.media.session.b
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.webkit.MimeTypeMap
import app.media.MediaUtils
import app.miraren.core.utility.f_2
import app.miraren.core.utility.h_2
import callbacks.CallbackOptions
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.x_2
import com.jalderix.nitro.image.PixelFormat
import common.MathUtils
import chat.events.ConversationKit
import database.DatabaseWrapper
import dates.IsoDateFormat
import dpop.DPoPCache
import dpop.DPoPException
import dpop.DPoPHeader
import dpop.DPoPKeys
import duration.DurationType
import duration.FixedDuration
import encoding.ByteTable
import errors.ExhaustiveError
import io.sentry.ILogger
import io.sentry.N1_2
import io.sentry.h1_2
import iteration.CoroutineScopeImpl
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteOrder
import java.security.KeyStoreException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import app.bridge.LayoutOrientation
import ui.lazylist.LayoutMeasure
import messaging.ArticleSource
import messaging.ConversationType
import messaging.CustomizationApi
import messaging.DefaultSource
import messaging.ExtensionSource
import messaging.MessagingSetting
import B.ViewRefHolder

/**
 * Returns defaultInterpolator when the theme lacks the attribute. A resolved string in
 * cubic-bezier(...) form becomes a four-point PathInterpolator, one in path(...) form becomes a
 * path interpolator, and any other string is loaded as an interpolator resource by its resource
 * id.
 */
internal fun resolveThemeInterpolator(
    context: Context,
    attrResId: Int,
    defaultInterpolator: TimeInterpolator,
): TimeInterpolator {
    val attribute = TypedValue()
    // Passing true makes the theme follow references, so the value's type is that of the final
    // target.
    if (!context.theme.resolveAttribute(attrResId, attribute, true)) {
        return defaultInterpolator
    }

    // Any non-string type is rejected, with a message that names the two accepted forms.
    if (attribute.type != TypedValue.TYPE_STRING) {
        throw IllegalArgumentException(
            "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.",
        )
    }

    val valueString = attribute.string.toString()
    if (!isFunction(valueString, "cubic-bezier") && !isFunction(valueString, "path")) {
        // Neither function form matched, so the value is treated as an interpolator resource
        // reference.
        return AnimationUtils.loadInterpolator(context, attribute.resourceId)
    }

    if (isFunction(valueString, "cubic-bezier")) {
        // 13 is the length of "cubic-bezier(", and the last character is the closing parenthesis,
        // so "cubic-bezier(0.2,0,0,1)" yields "0.2,0,0,1" and then four parts.
        val parts = Pattern.compile(",").split(valueString.substring(13, valueString.length - 1))

        if (parts.size != 4) {
            throw IllegalArgumentException(
                "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + parts.size,
            )
        }

        // The four values are taken in order as x1, y1, x2, y2, and each must fall in 0..1.
        return PathInterpolator(
            parseControlPoint(0, parts),
            parseControlPoint(1, parts),
            parseControlPoint(2, parts),
            parseControlPoint(3, parts),
        )
    }

    if (!isFunction(valueString, "path")) {
        throw IllegalArgumentException("Invalid motion easing type: $valueString")
    }

    // 5 is the length of "path(", so only the path data between the parentheses is parsed.
    val path = MediaUtils.parsePath(valueString.substring(5, valueString.length - 1))
    return PathInterpolator(path)
}

/**
 * Writes back the focusability that disableFocusOutside saved in the tag, for this view and every
 * descendant. Views without a saved value are left as they are. The tag itself stays set.
 */
fun View.restoreFocusable() {
    val wasFocusable = this.getTag(R.id.wrapper_setFocusable) as Boolean?
    if (wasFocusable != null) {
        this.isFocusable = wasFocusable
    }
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).restoreFocusable()
        }
    }
}

/**
 * Each present field is passed under its key name. Null fields are skipped, tags, breadcrumbs and
 * extra are also skipped when empty, and contexts is passed unconditionally. An IOException from
 * the writer propagates to the caller.
 */
@Throws(IOException::class)
internal fun appendStatic(
    event: N1_2,
    writer: h1_2,
    logger: ILogger,
) {
    event.x?.let { writer.D("event_id").x(logger, it) }
    writer.D("contexts").x(logger, event.y)

    event.X?.let { writer.D("sdk").x(logger, it) }

    event.Y?.let { writer.D("request").x(logger, it) }

    event.Z?.takeIf { it.isNotEmpty() }?.let { writer.D("tags").x(logger, it) }

    event.v0?.let { writer.D("release").e(it) }

    event.w0?.let { writer.D("environment").e(it) }

    event.x0?.let { writer.D("platform").e(it) }

    event.y0?.let { writer.D("user").x(logger, it) }

    event.A0?.let { writer.D("server_name").e(it) }

    event.B0?.let { writer.D("dist").e(it) }

    event.C0?.takeIf { it.isNotEmpty() }?.let { writer.D("breadcrumbs").x(logger, it) }

    event.D0?.let { writer.D("debug_meta").x(logger, it) }

    event.E0?.takeIf { it.isNotEmpty() }?.let { writer.D("extra").x(logger, it) }
}

/**
 * A FixedDuration yields its own value. Any other receiver falls back to a bound chosen by the
 * durationType ordinal: 0 gives Float.MIN_VALUE, the smallest positive float and not a negative
 * one, and 1 gives Float.MAX_VALUE. Any other ordinal throws.
 */
internal fun b.durationValue(
    durationType: DurationType,
): Float =
    when (this) {
        is FixedDuration -> value

        else ->
            when (durationType.ordinal) {
                0 -> Float.MIN_VALUE
                1 -> Float.MAX_VALUE
                else -> throw ExhaustiveError(16)
            }
    }

/**
 * Every subtype not listed here throws instead of getting a name.
 */
internal val ConversationType.messageTypeName: String
    get() = when (this@messageTypeName) {
        is DefaultSource -> "Default"
        is ExtensionSource -> "ConversationExtension"
        is ArticleSource -> "Article"
        is CustomizationApi -> "CustomizationAPI"
        is MessagingSetting -> "ShowMessaging"
        else -> throw ExhaustiveError(16)
    }

// sRGB component to linear light
internal fun srgbToLinear(component: Float): Float {
    // Below 0.04045 the sRGB curve is linear. Above it the power curve applies, so 0.5 becomes
    // ((0.555 / 1.055) ^ 2.4), about 0.214.
    if (component <= 0.04045f) {
        return component / 12.92f
    }
    return Math.pow(((component + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

// Linear light component to sRGB
internal fun linearToSrgb(component: Float): Float {
    // This inverts srgbToLinear, with 0.41666 being 1 / 2.4, so 0.214 maps back to about 0.5. The
    // linear segment below 0.0031308 mirrors the 0.04045 threshold.
    if (component <= 0.0031308f) {
        return component * 12.92f
    }
    return (Math.pow(component.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

/**
 * Builds a bridge map with keys x, y, width and height from left, top, width() and height(). Each
 * value goes through x_2.Q as a float and is stored as a double.
 */
internal fun Rect.toMap(): WritableMap {
    val rectMap = Arguments.createMap()

    rectMap.putDouble("x", x_2.Q(left.toFloat()).toDouble())
    rectMap.putDouble("y", x_2.Q(top.toFloat()).toDouble())
    rectMap.putDouble("width", x_2.Q(width().toFloat()).toDouble())
    rectMap.putDouble("height", x_2.Q(height().toFloat()).toDouble())

    return rectMap
}

/**
 * Walks the tree depth-first and puts accessibilityOrder in every view's tag. A view whose testId
 * is in axOrderList is stored in views at that id's list index, so views ends up in list order.
 * views must be at least as long as axOrderList. If two views share an id, the one visited later
 * wins the slot.
 */
internal fun assignAccessibilityOrder(
    view: View,
    accessibilityOrder: AccessibilityOrder,
    axOrderList: List<String>,
    views: Array<View?>,
) {
    // Set traversal order of view

    val testId = view.getTag(R.id.testId)
    view.setTag(R.id.accessibilityOrder, accessibilityOrder)
    // Only set order if exists in accessibilityOrder array

    if (axOrderList.contains(testId)) {
        // If axOrderList holds the same id twice, indexOf returns the first position, so the later
        // slot stays empty.
        val index = axOrderList.indexOf(testId)

        if (index != -1) {
            views[index] = view
        }
    }
    // Navigate to children

    if (view is ViewGroup) {
        val viewGroup = view
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            assignAccessibilityOrder(child, accessibilityOrder, axOrderList, views)
        }
    }
}

/**
 * The receiver is an index into text. A character other than '-' throws IllegalArgumentException,
 * and an index outside text throws from get before the message is built.
 */
internal fun Int.expectHyphen(text: String) {
    require(text.get(this) == '-') {
        "Expected '-' (hyphen) at index ${this}, but was '${text.get(this)}'"
    }
}

/**
 * Undoes what disableFocusOutside and assignAccessibilityOrder left on the whole tree: saved
 * focusability is written back, and the order tag is cleared.
 */
internal fun clearAccessibilityOrder(view: View) {
    // Reset focusability
    val wasFocusable = view.getTag(R.id.wrapper_setFocusable) as Boolean?
    if (wasFocusable != null) {
        // The saved tag is kept, so a later disableFocusOutside does not overwrite it and the
        // first saved value stays the one restored.
        view.isFocusable = wasFocusable
    }
    // Remove accessibilityOrder
    val axOrderView = view.getTag(R.id.accessibilityOrder) as View?
    if (axOrderView != null) {
        view.setTag(R.id.accessibilityOrder, null)
    }
    // Navigate to children
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            clearAccessibilityOrder(child)
        }
    }
}

/**
 * Removes the key stored under the fixed alias. A KeyStoreException is rethrown as DPoPException
 * with code 3.
 */
internal fun deleteDPoPKey() {
    val keyStoreProvider = DPoPKeys.keyStoreProvider
    try {
        keyStoreProvider.getKeyStore().deleteEntry("DPoPES256Alias")
    } catch (e: KeyStoreException) {
        throw DPoPException(3, e)
    }

    // The cache is cleared only after the delete succeeds. A failed delete leaves the cached value
    // in place.
    DPoPCache.cached.set(null)
}

/**
 * A null receiver does nothing. With no earlier exception, a failure in close propagates normally.
 * Otherwise the close failure is caught and passed to f_2.c along with thrown, instead of
 * escaping.
 */
internal fun Closeable?.closeQuietly(thrown: Throwable?) {
    if (this != null) {
        if (thrown == null) {
            close()
        } else {
            try {
                close()
            } catch (suppressed: Throwable) {
                f_2.c(thrown, suppressed)
            }
        }
    }
}

/**
 * Makes every view whose testId is not in axOrderList non-focusable. Children are visited even
 * when their parent is listed, so the check applies to each view on its own.
 */
internal fun disableFocusOutside(
    view: View,
    axOrderList: List<String>,
) {
    val testId = view.getTag(R.id.testId)
    // Skip if in accessibilityOrder array

    if (!axOrderList.contains(testId)) {
        // Saves the value only when none is stored yet, so repeated calls do not overwrite the
        // original focusability with false.
        if (view.getTag(R.id.wrapper_setFocusable) == null) {
            view.setTag(R.id.wrapper_setFocusable, view.isFocusable)
        }
        view.isFocusable = false
    }
    // Navigate to children
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            disableFocusOutside(child, axOrderList)
        }
    }
}

// Blends two ARGB colors, interpolating the color channels in linear space
internal fun Int.blend(
    fraction: Float,
    target: Int,
): Int {
    if (this == target || fraction <= 0f) {
        return this
    }
    if (fraction >= 1f) {
        return target
    }

    // Color.alpha normalized to 0-1

    val aStart = (this shr 24 and 0xff) / 255f

    // Each 8-bit channel is scaled to 0..1 before linearising, so 128 becomes 0.502 and then about
    // 0.216 in linear light.
    val r0 = srgbToLinear((this shr 16 and 0xff) / 255f)
    val g0 = srgbToLinear((this shr 8 and 0xff) / 255f)
    val b0 = srgbToLinear((this and 0xff) / 255f)
    // Color.alpha normalized to 0-1

    val aEnd = (target shr 24 and 0xff) / 255f

    val r1 = srgbToLinear((target shr 16 and 0xff) / 255f)
    val g1 = srgbToLinear((target shr 8 and 0xff) / 255f)
    val b1 = srgbToLinear((target and 0xff) / 255f)

    val finalA = MathUtils.interpolate(aEnd, aStart, fraction, aStart)
    val finalR = MathUtils.interpolate(r1, r0, fraction, r0)
    val finalG = MathUtils.interpolate(g1, g0, fraction, g0)
    val finalB = MathUtils.interpolate(b1, b0, fraction, b0)

    // Channels are converted back to sRGB and rounded to 0..255, then repacked as ARGB with alpha
    // in the top byte.
    val r = Math.round(linearToSrgb(finalR) * 255f)
    val g = Math.round(linearToSrgb(finalG) * 255f)
    val b = Math.round(linearToSrgb(finalB) * 255f)
    val aInt = Math.round(finalA * 255f)

    return (aInt shl 24) or (r shl 16) or (g shl 8) or b
}

/**
 * Returns the file in the app-specific external directory for type only if it already exists, and
 * null otherwise. A null type selects that directory's root.
 */
internal fun getExternalFile(
    context: Context,
    fileName: String,
    type: String?,
): File? {
    val file = File(context.getExternalFilesDir(type), fileName)

    if (file.exists()) {
        return file
    } else {
        return null
    }
}

// Writes the selected bytes of value, highest first, as two table-encoded bytes each
internal fun encodeBits(
    value: Long,
    buffer: ByteArray,
    offset: Int,
    shiftBits: Int,
    groupBits: Int,
) {
    // byteIndex counts bytes from the least significant end, and byteIndex shl 3 turns it into a
    // bit shift. For example, shiftBits 2 and groupBits 4 give byteIndex 5 then 4. That encodes
    // bits 40..47 and then 32..39, writing four bytes to buffer from offset.
    var destIndex = offset

    for (byteIndex in 7 - shiftBits downTo 8 - groupBits) {
        val shifted = (value shr (byteIndex shl 3) and 0xFFL).toInt()
        val encoded = ByteTable.codes[shifted]

        // Each table entry is split into two bytes, high byte first.
        buffer[destIndex] = (encoded shr 8).toByte()
        buffer[destIndex + 1] = encoded.toByte()
        destIndex += 2
    }
}

/**
 * Formats in IsoDateFormat.timeZone as yyyy-MM-ddTHH:mm:ss.SSS followed by Z or a signed hh:mm
 * offset.
 */
internal fun Date.formatAsIso8601(): String {
    val timeZone = IsoDateFormat.timeZone

    val isoFormat: Calendar = GregorianCalendar(timeZone, Locale.US)
    isoFormat.time = this@formatAsIso8601

    // Capacity hint: 23 characters for the date and time, plus 1 for 'Z' or 6 for an offset such
    // as "+05:30". It uses rawOffset, while the suffix below uses the real offset at that instant,
    // which can include daylight saving.
    val offset = if (timeZone.rawOffset == 0) 1 else 6
    // yyyy-MM-ddThh:mm:ss.SSS(Z|+hh:mm)

    val sb = StringBuilder(23 + offset)
    IsoDateFormat.padInt(sb, isoFormat[Calendar.YEAR], 4)
    sb.append('-')
    // Calendar.MONTH is zero-based, hence the +1.
    IsoDateFormat.padInt(sb, isoFormat[Calendar.MONTH] + 1, 2)
    sb.append('-')
    IsoDateFormat.padInt(sb, isoFormat[Calendar.DAY_OF_MONTH], 2)
    sb.append('T')
    IsoDateFormat.padInt(sb, isoFormat[Calendar.HOUR_OF_DAY], 2)
    sb.append(':')
    IsoDateFormat.padInt(sb, isoFormat[Calendar.MINUTE], 2)
    sb.append(':')
    IsoDateFormat.padInt(sb, isoFormat[Calendar.SECOND], 2)
    sb.append('.')
    IsoDateFormat.padInt(sb, isoFormat[Calendar.MILLISECOND], 3)
    val zoneOffset = timeZone.getOffset(isoFormat.timeInMillis)
    if (zoneOffset != 0) {
        // For example, an offset of 19,800,000 ms is 330 minutes, so 5 hours and 30 minutes,
        // giving "+05:30". For -210 minutes the parts are -3 and -30. abs drops their signs, and
        // the '-' prefix gives "-03:30".
        val offsetMinutes = zoneOffset / 60_000
        val hours = abs(offsetMinutes / 60)
        val minutes = abs(offsetMinutes % 60)
        sb.append(if (zoneOffset >= 0) '+' else '-')
        IsoDateFormat.padInt(sb, hours, 2)
        sb.append(':')
        IsoDateFormat.padInt(sb, minutes, 2)
    } else {
        sb.append('Z')
    }

    return sb.toString()
}

// Calls execute, replacing the arguments flagged in mask with their defaults
internal fun executeWithDefaults(
    conversationKit: ConversationKit,
    start: Int,
    options: CallbackOptions,
    mask: Int,
): Any? =
    conversationKit.execute(
        if ((mask and 1) != 0) 0 else start,
        (mask and 2) == 0,
        options,
    )

internal fun buildAuthHeader(
    method: String,
    url: String,
    accessToken: String,
    tokenType: String,
    nonce: String?,
): DPoPHeader {
    // The header value is the token type and the access token joined by a space.
    val header = "$tokenType $accessToken"

    // Non-DPoP token types, compared case-insensitively, get no proof.
    if (!tokenType.equals("DPoP", ignoreCase = true)) {
        return DPoPHeader(header, null)
    }

    // The proof is bound to this request's url and method, the access token, and the optional
    // server nonce.
    val proof = DPoPKeys.generateProof(
        url,
        method,
        accessToken,
        nonce,
    )

    return DPoPHeader(header, proof)
}

@JvmField
var enabled: Boolean = false

/**
 * Throws NumberFormatException for a non-numeric part, and IllegalArgumentException for a value
 * outside the inclusive range 0..1.
 */
internal fun parseControlPoint(
    index: Int,
    parts: Array<String>,
): Float {
    val value = parts[index].toFloat()
    if (value < 0f || value > 1f) {
        throw IllegalArgumentException(
            "Motion easing control point value must be between 0 and 1; instead got: $value",
        )
    }
    return value
}

// Size of the packed measurement along the main axis
internal fun mainAxisSize(measure: LayoutMeasure): Int =
    (
        if (measure.orientation == LayoutOrientation.Vertical) {
            // Vertical takes the low 32 bits and horizontal the high 32. So packed
            // 0x00000064_000000C8 gives 200 vertically and 100 horizontally.
            measure.packedSize() and 0xffffffffL
        } else {
            measure.packedSize() shr 32
        }
    ).toInt()

internal fun Uri.mimeType(): String {
    // An extension is looked up in lower case. If there is none, or it has no known MIME type, the
    // result is an empty string rather than null.
    val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(toString())
    val extension = fileExtensionFromUrl.lowercase(Locale.ROOT)
    val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    if (mimeTypeFromExtension != null) {
        return mimeTypeFromExtension.lowercase(Locale.ROOT)
    }
    return ""
}

internal fun Bitmap.toPixelFormat(): PixelFormat {
    when (config) {
        Bitmap.Config.ARGB_8888 -> {
            // ARGB_8888 maps to RGBA on little-endian devices and to ARGB otherwise.
            if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
                return PixelFormat.RGBA
            }
            return PixelFormat.ARGB
        }

        Bitmap.Config.HARDWARE -> {
            // Bitmap.hardwareBuffer needs API 31. Below that, and for buffer formats not listed,
            // the result is UNKNOWN.
            if (Build.VERSION.SDK_INT >= 31) {
                when (hardwareBuffer.format) {
                    HardwareBuffer.RGBA_8888 -> return PixelFormat.RGBA
                    HardwareBuffer.RGBX_8888 -> return PixelFormat.RGBX
                    HardwareBuffer.RGB_888 -> return PixelFormat.RGB
                }
            }
            return PixelFormat.UNKNOWN
        }

        else -> return PixelFormat.UNKNOWN
    }
}

// Reuses the cached wrapper while it wraps the same database
internal fun getWrappedDatabase(
    refHolder: ViewRefHolder,
    database: SQLiteDatabase,
): DatabaseWrapper {
    // refHolder.value caches a single wrapper. It is reused while it wraps the same database and
    // is replaced as soon as a different one is passed.
    val cached = refHolder.value as DatabaseWrapper?
    if (cached != null && cached.database == database) {
        return cached
    }
    val wrapper = DatabaseWrapper(database)
    refHolder.value = wrapper
    return wrapper
}

/**
 * A null config yields false.
 */
internal fun isHardwareConfig(config: Bitmap.Config?): Boolean =
    config == Bitmap.Config.HARDWARE

/**
 * Checks only the prefix "type(" and the trailing ")". "path(M0,0)" matches "path", but plain
 * "path" does not, and the content inside the parentheses is not checked.
 */
internal fun isFunction(
    value: String,
    type: String,
): Boolean =
    value.startsWith("$type(") && value.endsWith(")")

internal fun createIterator(block: Function2<Any?, Any?, Any?>): CoroutineScopeImpl {
    val iterator = CoroutineScopeImpl()
    // The next step is created after the iterator because it takes the iterator itself as two of
    // its arguments.
    iterator.nextStep = b.h(iterator, iterator, block)
    return iterator
}

// Rotates the texture matrix around the center of the unit square
internal fun rotateAroundCenter(
    degrees: Float,
    matrix: FloatArray,
) {
    // Matrix calls post-multiply, so points are first shifted by -0.5, then rotated about z, then
    // shifted back. For 90 degrees this turns (1, 0.5) into (0.5, 1), pivoting on the square's
    // centre.
    Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
    Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
}

// Flips the texture matrix vertically
internal fun flipVertically(matrix: FloatArray) {
    // Acts as y -> 1 - y with x unchanged, so a texture coordinate of 0.25 becomes 0.75.
    Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f)
    Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f)
    Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f)
}

internal fun resolveInteger(
    context: Context,
    attrResId: Int,
    defaultValue: Int,
): Int {
    val value = h_2.P(context, attrResId)
    // Only a decimal integer value is used. A hex integer, any other type, or a null result falls
    // back to defaultValue.
    if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
        return value.data
    }
    return defaultValue
}
