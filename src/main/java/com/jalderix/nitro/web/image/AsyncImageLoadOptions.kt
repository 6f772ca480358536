/*
 * Carries one set of image-loading settings from native code into Kotlin. All eleven options are
 * nullable, so the native side can leave any of them unset. The native side creates instances
 * through the static fromCpp factory. The Keep and DoNotStrip markers stop code shrinkers from
 * removing or renaming the class and its members, which native code looks up by name.
 */
package com.jalderix.nitro.web.image

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Options for loading an image asynchronously, passed in from C++.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "unused", "RedundantSuppression", "RedundantUnitReturnType", "RedundantVisibilityModifier"
)
/**
 * The order of the constructor parameters is part of the native contract. If you reorder, add or
 * remove a field, update fromCpp and the native call signature to match.
 */
data class AsyncImageLoadOptions(
  @DoNotStrip @Keep val priority: AsyncImagePriority?,
  @DoNotStrip @Keep val forceRefresh: Boolean?,
  @DoNotStrip @Keep val cacheKey: String?,
  @DoNotStrip @Keep val continueInBackground: Boolean?,
  @DoNotStrip @Keep val allowInvalidSSLCertificates: Boolean?,
  @DoNotStrip @Keep val scaleDownLargeImages: Boolean?,
  @DoNotStrip @Keep val queryMemoryDataSync: Boolean?,
  @DoNotStrip @Keep val queryDiskDataSync: Boolean?,
  @DoNotStrip @Keep val decodeImage: Boolean?,
  @DoNotStrip @Keep val allowHardware: Boolean?,
  @DoNotStrip @Keep val progressive: Boolean?
) {
  companion object {
    /**
     * Constructor called from C++
     */
    @DoNotStrip
    @Keep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(priority: AsyncImagePriority?, forceRefresh: Boolean?, cacheKey: String?, continueInBackground: Boolean?, allowInvalidSSLCertificates: Boolean?, scaleDownLargeImages: Boolean?, queryMemoryDataSync: Boolean?, queryDiskDataSync: Boolean?, decodeImage: Boolean?, allowHardware: Boolean?, progressive: Boolean?): AsyncImageLoadOptions {
      // The arguments pass through by position, with no validation or defaults, so nulls stay
      // null.
      return AsyncImageLoadOptions(priority, forceRefresh, cacheKey, continueInBackground, allowInvalidSSLCertificates, scaleDownLargeImages, queryMemoryDataSync, queryDiskDataSync, decodeImage, allowHardware, progressive)
    }
  }
}
