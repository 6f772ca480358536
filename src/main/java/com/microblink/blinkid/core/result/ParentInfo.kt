/*
 * Builds a parent's name fields from a native handle by reading each name through JNI.
 */
package com.microblink.blinkid.core.result

public data class ParentInfo(
    val firstName: StringResult?,
    val lastName: StringResult?,
    val fullName: StringResult?
) {
    internal companion object {
        private external fun nativeGetParentFirstName(nativeParentInfoHandle: Long): Long
        private external fun nativeGetParentLastName(nativeParentInfoHandle: Long): Long
        private external fun nativeGetParentFullName(nativeParentInfoHandle: Long): Long

        /**
         * Each getter turns the handle into a Long that StringResult.fromNative converts, so the
         * handle must stay valid for all three calls.
         */
        fun create(nativeParentInfoHandle: Long) = ParentInfo(
            firstName = nativeGetParentFirstName(nativeParentInfoHandle).run(StringResult::fromNative),
            lastName = nativeGetParentLastName(nativeParentInfoHandle).run(StringResult::fromNative),
            fullName = nativeGetParentFullName(nativeParentInfoHandle).run(StringResult::fromNative),
        )
    }
}
