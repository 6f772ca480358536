/*
 * Turns the outcome of an image load into one MultiCallback call: a successful result yields a
 * BitmapDrawable holding a copy of the loaded bitmap, while a missing result or bitmap, an error,
 * or the d path pass null.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import app.functions.MultiCallback
import N7.b as N7Result
import s8.b as S8Result
import s8.c_2
import s8.e_2
import T7.c_2 as T7Callback
import T7.b as T7Result
import T7.d_2

class BitmapLoadCallback(
    @JvmField val callback: MultiCallback,
    @JvmField val context: Context,
    @JvmField val uri: Uri,
) : T7Callback() {
    override fun f(glideResult: T7Result) {
        // When g() is false the callback is never invoked for this result.
        if (!glideResult.g()) return
        val bitmapResource = glideResult.b() as N7Result? ?: run {
            callback.invoke(null)
            return
        }
        val c = context
        // The bitmap is copied inside use, before the resource is closed, and falls back to
        // ARGB_8888 when it has no config.
        bitmapResource.use { resource ->
            val bitmapReference = resource.K() as S8Result?
            val bitmap = if (bitmapReference is c_2) (bitmapReference as e_2).Z else null
            bitmap
                ?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                ?.let { BitmapDrawable(c.resources, it) }
        }.also { drawable ->
            callback.invoke(drawable)
        }
    }

    override fun e(glideResult: d_2) {
        Log.e("ImageLoader", "[RNScreens] Error loading image: $uri", (glideResult as T7Result).d())
        callback.invoke(null)
    }

    override fun d(glideResult: d_2) {
        callback.invoke(null)
    }
}
