/*
 * Runs one of many unrelated deferred actions chosen by an integer kind, packaged as a no-argument
 * function so it can be handed to lazy initializers and callbacks, as PolymorphicSerializer does
 * with kind 0. Each branch casts arg to the one type it needs. It then either returns a computed
 * value or performs a side effect and returns Unit. The largest branches size a memory cache from
 * the device's memory class and decode an image with sampling, density scaling and EXIF flip or
 * rotation. A final fallback routes a message to URL, web-view or content handlers.
 */
package serialization

import A.X_2
import A.w_2

import R0.V0_2
import R0.b1_2
import R0.c0_2
import R0.m1_2

import R4.o

import Sg.T_2

import X5.p_2

import Y5.q_2

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.webkit.URLUtil
import android.widget.EditText

import androidx.core.view.m0_2
import androidx.lifecycle.h0_2

import com.facebook.react.modules.appearance.AppearanceModule
import com.google.android.gms.internal.measurement.K5_2

import java.io.File
import java.util.concurrent.Callable

import r1.x_2

import zendesk.ui.android.common.button.ButtonView
import zendesk.ui.android.common.connectionbanner.ConnectionBannerView
import zendesk.ui.android.common.retryerror.RetryErrorView

/**
 * kind selects the branch in invoke, and arg must be the type that branch casts it to, or invoke
 * throws ClassCastException; any kind outside 0 to 28 reaches the final message branch.
 */
class DeferredAction(val kind: Int, val arg: Any?) : () -> Any? {

    /**
     * The Long is ignored; kind 28 later casts arg to r1.o, so the x_2 passed here must also be an
     * r1.o.
     */
    constructor(arg: x_2, ignored: Long) : this(28, arg)

    override fun invoke(): Any? {

        when (kind) {

            0 -> {
                val y = arg as PolymorphicSerializer
                return Qg.b(
                    vh.a_2.d("kotlinx.serialization.Polymorphic", Qg.c_2.i, arrayOf<Qg.g_2>(), w_2(27, y)),
                    y.baseClass
                )
            }

            // Returns the Callable's result and lets any exception it throws propagate out of
            // invoke.
            1 -> return (arg as Callable<*>).call()

            2 -> {
                (arg as Runnable).run()
                return Unit
            }

            // Maps ordinals 0 to 4 to the same Int; any higher ordinal throws the error built by
            // A9.b(16).
            3 -> return when ((arg as Q.a_2).a().ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> throw A9.b(16)
            }

            4 -> {
                K1.k_2.l(arg as Q0.a_2)
                return Unit
            }

            5 -> return T_2.f(arg as Qg.h_2, (arg as Qg.h_2).k)

            6 -> {
                (arg as c0_2).Z_3.invoke()
                return Unit
            }

            7 -> return (arg as V0_2).c

            8 -> {
                val continuation = (arg as b1_2).b
                // The continuation is resumed with Dismissed only when w() is true, but the branch
                // returns true either way.
                if (continuation.w()) {
                    continuation.resumeWith(m1_2.Dismissed)
                }
                return true
            }

            // ":memory:" is SQLite's name for an in-memory database rather than a file path.
            9 -> return (arg as app.miraren.core.database.i_2).x(":memory:")

            10 -> {
                val y = arg as o
                return y.x.x(y.y)
            }

            11 -> {
                val y = arg as File
                // The path is removed from S2.A_2.c only while synchronized on S2.A_2.d.
                synchronized(S2.A_2.d) { S2.A_2.c.remove(y.absolutePath) }
                return Unit
            }

            12 -> {
                (arg as ButtonView).l1.a.invoke()
                return Unit
            }

            13 -> {
                val y = arg as V4.g_2
                y.lifecycle.a(V4.b(y, 0))
                return Unit
            }

            14 -> {
                val file = (arg as X_2).invoke() as File
                // The value J0 derives from '.' and the file name must equal preferences_pb;
                // otherwise the branch throws before returning the absolute file.
                if (xg.m_2.J0('.', file.name, "") != "preferences_pb") {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                }
                return file.absoluteFile
            }

            15 -> {
                (arg as ConnectionBannerView).x.a.invoke()
                return Unit
            }

            16 -> return J6.a_2.H(arg as Zf.j_2)

            17 -> {
                // Memory cache limited to a share of the app's memory class.
                val y = (arg as app.miraren.core.database.e_2).y as Context
                // The cache share defaults to 20% of the memory class and drops to 15% on low-RAM
                // devices; if the ActivityManager lookup throws, the default stays.
                var percent = 0.2
                try {
                    val activityManager = y.getSystemService(ActivityManager::class.java)!!
                    if (activityManager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }

                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }

                val bitmapPool = P5.h_2(1)
                // 256 MB is the fallback if the memory-class lookup throws; apps with
                // FLAG_LARGE_HEAP use largeMemoryClass instead.
                var memoryClass = 256
                try {
                    val manager = y.getSystemService(ActivityManager::class.java)!!
                    val isLargeHeap = (y.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                    memoryClass = if (isLargeHeap) manager.largeMemoryClass else manager.memoryClass
                } catch (e: Exception) {
                }
                // Example: memoryClass 256 and percent 0.2 give 0.2 × 256 × 1048576 = 53687091
                // bytes before F1.b is applied with the pool.
                val maxMemoryBytes = F1.b((percent * (memoryClass * 1048576L)).toLong(), bitmapPool)

                return g6.c_2(maxMemoryBytes, bitmapPool)
            }

            18 -> {
                // Decodes the image, applying sampling, scaling and EXIF orientation.
                val d = arg as Y5.d_2
                val options = BitmapFactory.Options()
                val source = d.b
                val factory = (d.d as q_2).i1()
                val transformSource = I5.b(factory, 1)
                val buffered = th.b.c(transformSource)

                // The bounds-only pass reads size, MIME type and config through buffered.peek(),
                // while the full decode later reads buffered itself.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(K5_2(buffered.peek(), 3), null, options)
                // Any exception stored in transformSource.X is rethrown here, and again after the
                // EXIF read and after the full decode.
                val boundsException = transformSource.X
                if (boundsException != null) {
                    throw boundsException
                }
                options.inJustDecodeBounds = false

                val outMimeType = options.outMimeType
                val exifData: Y5.m_2
                // EXIF is read only for these four MIME types; any other type gets the default
                // Y5.m_2.c.
                if (outMimeType != null && (outMimeType == "image/jpeg" || outMimeType == "image/webp"
                            || outMimeType == "image/heic" || outMimeType == "image/heif")) {
                    val exifInterface = d3.h_2(I5.l_2(K5_2(buffered.peek(), 3), 1))
                    val orientation = exifInterface.c(1, "Orientation")
                    // Orientations 2, 4, 5 and 7 are the mirrored EXIF values and set the flip
                    // flag, while the rotation comes from exifInterface.l().
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    exifData = Y5.m_2(exifInterface.l(), flipped)
                } else {
                    exifData = Y5.m_2.c
                }

                val rotationDegrees = exifData.b
                val isFlipped = exifData.a
                val exifException = transformSource.X
                if (exifException != null) {
                    throw exifException
                }

                options.inMutable = false

                val colorSpace = l6.j_2.b(source)
                val context = source.a
                if (colorSpace != null) {
                    options.inPreferredColorSpace = p_2.f(source, l6.j_2.c) as ColorSpace
                }

                options.inPremultiplied = p_2.f(source, l6.j_2.d) as Boolean

                var config = p_2.f(source, l6.j_2.b) as Bitmap.Config?
                if ((isFlipped || rotationDegrees > 0) && (config == null || ed.a_2.u(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // When the l6.j_2.g option is true, a JPEG that would decode as ARGB_8888 uses
                // RGB_565 instead.
                if ((p_2.f(source, l6.j_2.g) as Boolean) && config == Bitmap.Config.ARGB_8888
                    && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }

                val outConfig = options.outConfig
                // A source reported as RGBA_F16 keeps RGBA_F16 unless HARDWARE was requested.
                options.inPreferredConfig =
                    if (outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16
                    else config

                val outWidth = options.outWidth
                val outHeight = options.outHeight
                if (outWidth > 0 && outHeight > 0) {
                    // For a 90 or 270 degree rotation, width and height swap, so the target size
                    // is matched against the rotated image.
                    val srcWidth = if (rotationDegrees != 90 && rotationDegrees != 270) outWidth else outHeight
                    val srcHeight = if (rotationDegrees != 90 && rotationDegrees != 270) outHeight else outWidth

                    val size = source.b
                    val scale = source.c
                    val dstSize = vh.a_2.m(srcWidth, srcHeight, size, scale, p_2.f(source, l6.i_2.b) as m6.h_2)
                    // vh.a_2.m packs the target size into one Long: width in the high 32 bits,
                    // height in the low 32.
                    val dstWidth = (dstSize shr 32).toInt()
                    val dstHeight = (dstSize and 0xffffffffL).toInt()

                    // Example: a 4000×3000 source and a 1000×1000 target give highestOneBit(4) = 4
                    // and highestOneBit(3) = 2; ordinal 0 picks 2, ordinal 1 picks 4. When
                    // upscaling, the quotient is 0, highestOneBit returns 0 and the clamp below
                    // sets 1.
                    val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                    var sampleSize = when (scale.ordinal) {
                        0 -> Math.min(widthSample, heightSample)
                        1 -> Math.max(widthSample, heightSample)
                        else -> throw A9.b(16)
                    }
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize

                    val sample = sampleSize.toDouble()
                    // Continuing the example with sample 2: the decoded size 2000×1500 gives
                    // ratios 0.5 and 0.667; ordinal 0 takes the max, 0.667.
                    val widthRatio = dstWidth / (srcWidth / sample)
                    val heightRatio = dstHeight / (srcHeight / sample)
                    var multiplier = when (scale.ordinal) {
                        0 -> Math.max(widthRatio, heightRatio)
                        1 -> Math.min(widthRatio, heightRatio)
                        else -> throw A9.b(16)
                    }
                    // INEXACT requests never scale up past the sampled size.
                    if (source.d == m6.d_2.INEXACT && multiplier > 1.0) {
                        multiplier = 1.0
                    }

                    val isExact = multiplier == 1.0
                    options.inScaled = !isExact
                    if (!isExact) {
                        if (multiplier > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity; pinning one
                            // side at Int.MAX_VALUE gives the finest ratio the Int range allows,
                            // so 0.667 sets inTargetDensity to about 0.667 × Int.MAX_VALUE.
                            options.inDensity = qg.a_2.s(Int.MAX_VALUE / multiplier)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = qg.a_2.s(Int.MAX_VALUE * multiplier)
                        }
                    }
                } else {
                    // Bounds of zero or below decode at full size with no scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // On failure, buffered is handed with the error to ed.a_2.h before the error
                // propagates; on success it is closed right after.
                val decoded: Bitmap? = try {
                    BitmapFactory.decodeStream(K5_2(buffered, 3), null, options)
                } catch (e: Throwable) {
                    try {
                        throw e
                    } finally {
                        ed.a_2.h(buffered, e)
                    }
                }
                buffered.close()

                val decodeException = transformSource.X
                if (decodeException != null) {
                    throw decodeException
                }
                if (decoded == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }

                var bitmap: Bitmap = decoded
                bitmap.density = context.resources.displayMetrics.densityDpi

                if (isFlipped || rotationDegrees > 0) {
                    // The bitmap is mirrored about its center first, then rotated about the same
                    // center. The mapped bounds are shifted back to the origin so no pixels land
                    // at negative coordinates. The output swaps width and height for 90 and 270
                    // degrees.
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                    }

                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    val left = rect.left
                    if (left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-left, -rect.top)
                    }

                    val outputBitmap = if (rotationDegrees != 90 && rotationDegrees != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outputBitmap).drawBitmap(bitmap, matrix, Y5.o.a)
                    // The decoded bitmap is recycled once drawn into the copy, so only
                    // outputBitmap stays in use.
                    bitmap.recycle()
                    bitmap = outputBitmap
                }

                val resources = context.resources
                val image = p_2.c(BitmapDrawable(resources, bitmap))
                // The result reports sampling when the decoder subsampled or density-scaled the
                // image.
                val isSampled = options.inSampleSize > 1 || options.inScaled
                return Y5.j_2(image, isSampled)
            }

            19 -> {
                val y = arg as Yd.b
                (y.e as EditText).viewTreeObserver.removeOnPreDrawListener(y.g as Yd.a_2)
                return Unit
            }

            20 -> return AppearanceModule.b(arg as AppearanceModule)

            21 -> return (arg as m0_2).b().d.toFloat()

            22 -> return Zd.a_2(arg as F8.l_2)

            23 -> {
                (arg as RetryErrorView).x.a.invoke()
                return Unit
            }

            24 -> {
                val y = arg as a5.g_2
                val name = y.y
                // Only when y.Y is true and a name is set is the file placed in noBackupFilesDir;
                // otherwise y.y is passed as is, including null. Either way, write-ahead logging
                // follows y.w0.
                return if (name != null && y.Y) {
                    val noBackupFilesDir = y.x.noBackupFilesDir
                    val file = File(noBackupFilesDir, name)
                    a5.f_2(y.x, file.absolutePath, B.m_2(24), y.X, y.Z)
                } else {
                    a5.f_2(y.x, y.y, B.m_2(24), y.X, y.Z)
                }.also { it.setWriteAheadLoggingEnabled(y.w0) }
            }

            25 -> return kotlin.jvm.internal.k_2.k(arg as Array<Any?>)

            26 -> return (arg as Iterable<*>).iterator()

            27 -> return androidx.lifecycle.U_2.h(arg as h0_2)

            28 -> return (arg as r1.o).h

            else -> {
                // Handlers are tried in order: a non-empty url with a non-null action other than
                // WEBVIEW_MESSAGE_ACTION goes to l1.a, and a WEBVIEW_MESSAGE_ACTION with a valid
                // url goes to l1.c.f. Otherwise, non-empty content goes to l1.b. A web-view action
                // with an invalid url, or a url with a null action, falls through to the content
                // check.
                val hlerMessage = arg as ck.d_2

                val message   =  hlerMessage.l1.d
                val action    =  message.d
                val url       =  message.b
                val content   =  message.g
                val token     =  message.k
                val id_action =  message.a
                val trackable = message.i

                if (url != null && url.isNotEmpty() && action != null && action != "WEBVIEW_MESSAGE_ACTION") {
                    hlerMessage.l1.a.invoke(url, action, token)
                }
                else if (url != null && url.isNotEmpty() && action == "WEBVIEW_MESSAGE_ACTION" && URLUtil.isValidUrl(url)) {
                    hlerMessage.l1.c.f(url, trackable, action, token)
                }
                else if (content != null && content.isNotEmpty()) {
                    hlerMessage.l1.b.invoke(content, id_action)
                }

                return Unit

            }
        }
    }
}
