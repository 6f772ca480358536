/*
 * Hands out bitmaps wrapped with the pool, its generation and an increasing id, or null while
 * disabled. Only an acquire made while lastId is null draws on the single reusable slot; later
 * ones allocate fresh bitmaps.
 */
package app.render

import android.graphics.Bitmap
import app.core.PooledBitmap

class BitmapPool {
  var generation: Long = 0
  var counter: Long = 0
  var lastId: Long? = null
  var rgb565Fallback: Boolean = false
  var reusable: Bitmap? = null
  var enabled: Boolean = false

  @Synchronized
  fun acquire(width: Int, height: Int, requestedConfig: Bitmap.Config): PooledBitmap? {
    if (!enabled) {
      return null
    }
    var baseConfig = requestedConfig
    if (rgb565Fallback && baseConfig == Bitmap.Config.RGB_565) {
      baseConfig = Bitmap.Config.ARGB_8888
    }
    // Example: with lastId null and counter 0, the call reuses or creates, gets id 1 and records
    // lastId 1; the next call allocates fresh and gets id 2.
    val isNewGeneration = lastId == null
    val config = if (isNewGeneration) reuseOrCreate(width, height, baseConfig) else Bitmap.createBitmap(width, height, baseConfig)
    val currentId = counter + 1
    counter = currentId
    if (isNewGeneration) {
      lastId = currentId
    }
    return PooledBitmap(this, config, generation, currentId)
  }

  fun reuseOrCreate(width: Int, height: Int, config: Bitmap.Config): Bitmap {
    if (width <= 0 || height <= 0) {
      throw IllegalArgumentException("PixelCopy bitmap dimensions must be positive")
    }
    // The slot is emptied before checking, so a reusable bitmap is handed out at most once. One
    // with a different config is recycled, and a failed reconfigure also recycles it before
    // allocating.
    val candidate = reusable
    reusable = null
    if (candidate != null && !candidate.isRecycled && candidate.config == config) {
      when {
        candidate.width == width && candidate.height == height -> return candidate
        else -> {
          try {
            candidate.reconfigure(width, height, config)
            return candidate
          } catch (_: IllegalArgumentException) {
            candidate.recycle()
            return Bitmap.createBitmap(width, height, config)
          }
        }
      }
    } else {
      candidate?.recycle()
      return Bitmap.createBitmap(width, height, config)
    }
  }
}
