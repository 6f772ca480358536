package app.core

import android.graphics.Bitmap
import app.render.BitmapPool

/**
 * A bitmap leased from a [BitmapPool]: the bitmap, the pool's generation when it was handed out and the lease's id
 * (ids rise by one per acquire).
 */
class PooledBitmap(val pool: BitmapPool, val bitmap: Bitmap, val generation: Long, val id: Long)
