/*
 * Builds a serializable description of a document's class (country, region and document type) from
 * a native handle. The companion factory first fills a three-slot index array, then reads three
 * raw strings. It pairs each raw string with an id looked up in the matching byValue map. The
 * country name and ISO codes are copied straight from their native getters. Every native call in
 * one factory run reads the same handle.
 */
package com.microblink.blinkid.core.result.classinfo

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

// Data class
@Serializable
@SerialName("DocumentClassInfo")
data class DocumentClassInfo(
    val country: Country?,
    val region: Region?,
    val documentType: DocumentType?,
    val countryName: String?,
    val isoAlpha3CountryCode: String?,
    val isoAlpha2CountryCode: String?,
    val isoNumericCountryCode: String?
) {
    /**
     * The raw value is always kept, and id is set only when the native index maps to a known
     * CountryId.
     */
    @Serializable
    @SerialName("DocumentClassCountry")
    data class Country(val id: CountryId?, val rawValue: String)

    @Serializable
    @SerialName("DocumentClassRegion")
    data class Region(val id: RegionId?, val rawValue: String)

    @Serializable
    @SerialName("DocumentClassDocumentType")
    data class DocumentType(val id: DocumentTypeId?, val rawValue: String)

    companion object {
        // Native methods
        private external fun nativeGetEnums(handle: Long, ids: IntArray)
        private external fun nativeGetCountryRawValue(handle: Long): String?
        private external fun nativeGetRegionRawValue(handle: Long): String?
        private external fun nativeGetDocumentTypeRawValue(handle: Long): String?
        private external fun nativeGetCountryName(handle: Long): String?
        private external fun nativeGetIsoAlpha3CountryCode(handle: Long): String?
        private external fun nativeGetIsoAlpha2CountryCode(handle: Long): String?
        private external fun nativeGetIsoNumericCountryCode(handle: Long): String?

        // Factory; a zero handle yields null, an enum index of -1 means no known id
        fun fromNativeHandle(handle: Long): DocumentClassInfo? {
            if (handle == 0L) return null

            // Slot 0 holds the country index, slot 1 the region index and slot 2 the document type
            // index, all written in place by nativeGetEnums.
            val ids = IntArray(3)
            nativeGetEnums(handle, ids)
            // A null raw string drops the whole wrapper, whatever the matching index holds.
            val country: String? = nativeGetCountryRawValue(handle)
            val region: String? = nativeGetRegionRawValue(handle)
            val documentType: String? = nativeGetDocumentTypeRawValue(handle)

            return DocumentClassInfo(
                country = country?.let {
                    val idInt = ids[0].takeIf { id -> id != -1 }
                    // The id is null for an index of -1 or for an index missing from byValue, so a
                    // raw string with index -1 gives Country(null, raw).
                    Country(idInt?.let { CountryId.byValue[it] }, it)
                },
                region = region?.let {
                    val idInt = ids[1].takeIf { id -> id != -1 }
                    Region(idInt?.let { RegionId.byValue[it] }, it)
                },
                documentType = documentType?.let {
                    val idInt = ids[2].takeIf { id -> id != -1 }
                    DocumentType(idInt?.let { DocumentTypeId.byValue[it] }, it)
                },
                countryName = nativeGetCountryName(handle),
                isoAlpha3CountryCode = nativeGetIsoAlpha3CountryCode(handle),
                isoAlpha2CountryCode = nativeGetIsoAlpha2CountryCode(handle),
                isoNumericCountryCode = nativeGetIsoNumericCountryCode(handle)
            )
        }
    }
}
