package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.result.DateResultKt.readDateResult

/**
 * Information about dependent person.
 *
 * @property dateOfBirth Date of birth of the dependent person, if available.
 * @property sex Sex of the dependent person, if available.
 * @property documentNumber Document number of the dependent person, if available.
 * @property fullName Full name of the dependent person, if available.
 */
public data class DependentInfo(
    val dateOfBirth: DateResult<StringResult>?,
    val sex: StringResult?,
    val documentNumber: StringResult?,
    val fullName: StringResult?
) {
    public companion object {
        /**
         * Each getter returns a native handle rather than a value. The Kotlin wrappers turn each
         * handle into a result, and a field the wrapper cannot produce stays null.
         */
        internal fun fromPointer(pointer: Long) = DependentInfo(
            dateOfBirth = readDateResult(DateResult, nativeGetDateOfBirth(pointer)),
            sex = StringResult.fromNative(nativeGetSex(pointer)),
            documentNumber = StringResult.fromNative(nativeGetDocumentNumber(pointer)),
            fullName = StringResult.fromNative(nativeGetFullName(pointer))
        )

        private external fun nativeGetDateOfBirth(pointer: Long): Long

        private external fun nativeGetSex(pointer: Long): Long

        private external fun nativeGetDocumentNumber(pointer: Long): Long

        private external fun nativeGetFullName(pointer: Long): Long
    }
}
