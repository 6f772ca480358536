/*
 * Turns a native result object, identified by a Long handle, into an immutable Kotlin value of
 * visual-zone fields. The companion's fromNativePointer calls one private external getter per
 * field. Each getter's output is converted into a Kotlin object: StringResult.fromNative for text,
 * readDateResult for dates, DriverLicenseDetailedInfo.fromPointer, ParentInfo.create and
 * DependentInfo.fromPointer for nested records, and a boolean plus out-array for the
 * permanent-expiry flag. The handle is read by every getter, so it must stay valid until
 * fromNativePointer returns. VizResult keeps no handle field of its own.
 */
package com.microblink.blinkid.core.result.viz

import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DependentInfo
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo
import com.microblink.blinkid.core.result.ParentInfo
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.DateResultKt.readDateResult

data class VizResult(
    @get:JvmName("getFirstName") val firstName: StringResult?,
    @get:JvmName("getLastName") val lastName: StringResult?,
    @get:JvmName("getFullName") val fullName: StringResult?,
    @get:JvmName("getAdditionalNameInformation") val additionalNameInformation: StringResult?,
    @get:JvmName("getLocalizedName") val localizedName: StringResult?,
    @get:JvmName("getFathersName") val fathersName: StringResult?,
    @get:JvmName("getMothersName") val mothersName: StringResult?,
    @get:JvmName("getMaidenName") val maidenName: StringResult?,
    @get:JvmName("getAddress") val address: StringResult?,
    @get:JvmName("getAdditionalAddressInformation") val additionalAddressInformation: StringResult?,
    @get:JvmName("getAdditionalOptionalAddressInformation") val additionalOptionalAddressInformation: StringResult?,
    @get:JvmName("getPlaceOfBirth") val placeOfBirth: StringResult?,
    @get:JvmName("getNationality") val nationality: StringResult?,
    @get:JvmName("getRace") val race: StringResult?,
    @get:JvmName("getReligion") val religion: StringResult?,
    @get:JvmName("getProfession") val profession: StringResult?,
    @get:JvmName("getMaritalStatus") val maritalStatus: StringResult?,
    @get:JvmName("getHusbandName") val husbandName: StringResult?,
    @get:JvmName("getLegalStatus") val legalStatus: StringResult?,
    @get:JvmName("getParentsInfo") val parentsInfo: List<ParentInfo>?,
    @get:JvmName("getResidentialStatus") val residentialStatus: StringResult?,
    @get:JvmName("getEmployer") val employer: StringResult?,
    @get:JvmName("getEthnicity") val ethnicity: StringResult?,
    @get:JvmName("getSex") val sex: StringResult?,
    @get:JvmName("getSponsor") val sponsor: StringResult?,
    @get:JvmName("getBloodType") val bloodType: StringResult?,
    @get:JvmName("getDateOfBirth") val dateOfBirth: DateResult<StringResult>?,
    @get:JvmName("getDateOfIssue") val dateOfIssue: DateResult<StringResult>?,
    @get:JvmName("getDateOfExpiry") val dateOfExpiry: DateResult<StringResult>?,
    @get:JvmName("getDateOfExpiryPermanent") val dateOfExpiryPermanent: Boolean?,
    @get:JvmName("getDateOfEntry") val dateOfEntry: DateResult<StringResult>?,
    @get:JvmName("getEffectiveDate") val effectiveDate: DateResult<StringResult>?,
    @get:JvmName("getDocumentNumber") val documentNumber: StringResult?,
    @get:JvmName("getPersonalIdNumber") val personalIdNumber: StringResult?,
    @get:JvmName("getDocumentAdditionalNumber") val documentAdditionalNumber: StringResult?,
    @get:JvmName("getDocumentOptionalAdditionalNumber") val documentOptionalAdditionalNumber: StringResult?,
    @get:JvmName("getAdditionalPersonalIdNumber") val additionalPersonalIdNumber: StringResult?,
    @get:JvmName("getIssuingAuthority") val issuingAuthority: StringResult?,
    @get:JvmName("getVisaType") val visaType: StringResult?,
    @get:JvmName("getDriverLicenseDetailedInfo") val driverLicenseDetailedInfo: DriverLicenseDetailedInfo<StringResult>?,
    @get:JvmName("getDocumentSubtype") val documentSubtype: StringResult?,
    @get:JvmName("getRemarks") val remarks: StringResult?,
    @get:JvmName("getResidencePermitType") val residencePermitType: StringResult?,
    @get:JvmName("getManufacturingYear") val manufacturingYear: StringResult?,
    @get:JvmName("getVehicleType") val vehicleType: StringResult?,
    @get:JvmName("getVehicleOwner") val vehicleOwner: StringResult?,
    @get:JvmName("getEligibilityCategory") val eligibilityCategory: StringResult?,
    @get:JvmName("getSpecificDocumentValidity") val specificDocumentValidity: StringResult?,
    @get:JvmName("getCountryCode") val countryCode: StringResult?,
    @get:JvmName("getCertificateNumber") val certificateNumber: StringResult?,
    @get:JvmName("getNationalInsuranceNumber") val nationalInsuranceNumber: StringResult?,
    @get:JvmName("getLocalityCode") val localityCode: StringResult?,
    @get:JvmName("getMunicipalityCode") val municipalityCode: StringResult?,
    @get:JvmName("getMunicipalityOfRegistration") val municipalityOfRegistration: StringResult?,
    @get:JvmName("getPollingStationCode") val pollingStationCode: StringResult?,
    @get:JvmName("getRegistrationCenterCode") val registrationCenterCode: StringResult?,
    @get:JvmName("getSectionCode") val sectionCode: StringResult?,
    @get:JvmName("getSocialSecurityStatus") val socialSecurityStatus: StringResult?,
    @get:JvmName("getWorkRestriction") val workRestriction: StringResult?,
    @get:JvmName("getStateCode") val stateCode: StringResult?,
    @get:JvmName("getStateName") val stateName: StringResult?,
    @get:JvmName("getCardAccessNumber") val cardAccessNumber: StringResult?,
    @get:JvmName("getDependentsInfo") val dependentsInfo: Array<DependentInfo>?,
) {

    // The external functions here are bound through JNI, so calling any of them before the native
    // library that implements them is loaded throws UnsatisfiedLinkError. They are private, so
    // fromNativePointer is their only caller within this class.
    companion object {
        /**
         * The constructor call is positional, and most neighbouring parameters share the type
         * StringResult?, so an argument put in the wrong slot still compiles and silently fills
         * the wrong field. Any new field must be added at the same position in both the property
         * list and this call. Kotlin evaluates arguments left to right, so the inline getters run
         * in property order, after the dependents, parents and expiry-flag reads done above.
         */
        fun fromNativePointer(nativePointer: Long): VizResult {
            // A null array from native leaves dependentsInfo null. An empty array gives an empty
            // Array, since map on an empty array returns an empty list.
            val dependentsInfoPointers = nativeGetDependentsInfo(nativePointer)
            // The safe call skips both map and toTypedArray when the pointer array is null.
            // toTypedArray is needed because the property is typed as Array<DependentInfo> rather
            // than List.
            val dependentsInfo = dependentsInfoPointers?.map {
                // Each Long in the array is a separate native handle, converted one by one in
                // array order, so the resulting order matches the native order.
                DependentInfo.fromPointer(it)
            }?.toTypedArray()

            // Same null-or-list pattern as the dependents above, but the result stays a List
            // because parentsInfo is declared as List<ParentInfo>?.
            val parentInfoPointers = nativeGetParentInfoPointers(nativePointer)
            val parentsInfo = parentInfoPointers?.map {
                // Parents use ParentInfo.create, while dependents use DependentInfo.fromPointer;
                // each element type supplies its own converter.
                ParentInfo.create(it)
            }

            // A one-element IntArray works as an out-parameter, because JNI code can write into a
            // Java array it receives. The native side reports the flag in index 0; the initial 0
            // is what is read if the native side does not write.
            val dateOfExpiryPermanentFlags = intArrayOf(0)
            // The Boolean return says whether the native result has this flag at all. Traced in
            // the constructor call: set true with index 0 holding 1 gives true; set true with 0
            // gives false; set false gives null whatever the array holds.
            val dateOfExpiryPermanentSet = nativeGetDateOfExpiryPermanent(nativePointer, dateOfExpiryPermanentFlags)

            // Date fields go through readDateResult with the DateResult companion, producing
            // DateResult<StringResult>?. The driver-licence handle goes through
            // DriverLicenseDetailedInfo.fromPointer. Every other scalar field goes through
            // StringResult.fromNative.
            return VizResult(
                StringResult.fromNative(nativeGetFirstName(nativePointer)),
                StringResult.fromNative(nativeGetLastName(nativePointer)),
                StringResult.fromNative(nativeGetFullName(nativePointer)),
                StringResult.fromNative(nativeGetAdditionalNameInformation(nativePointer)),
                StringResult.fromNative(nativeGetLocalizedName(nativePointer)),
                StringResult.fromNative(nativeGetFathersName(nativePointer)),
                StringResult.fromNative(nativeGetMothersName(nativePointer)),
                StringResult.fromNative(nativeGetMaidenName(nativePointer)),
                StringResult.fromNative(nativeGetAddress(nativePointer)),
                StringResult.fromNative(nativeGetAdditionalAddressInformation(nativePointer)),
                StringResult.fromNative(nativeGetAdditionalOptionalAddressInformation(nativePointer)),
                StringResult.fromNative(nativeGetPlaceOfBirth(nativePointer)),
                StringResult.fromNative(nativeGetNationality(nativePointer)),
                StringResult.fromNative(nativeGetRace(nativePointer)),
                StringResult.fromNative(nativeGetReligion(nativePointer)),
                StringResult.fromNative(nativeGetProfession(nativePointer)),
                StringResult.fromNative(nativeGetMaritalStatus(nativePointer)),
                StringResult.fromNative(nativeGetHusbandName(nativePointer)),
                StringResult.fromNative(nativeGetLegalStatus(nativePointer)),
                parentsInfo,
                StringResult.fromNative(nativeGetResidentialStatus(nativePointer)),
                StringResult.fromNative(nativeGetEmployer(nativePointer)),
                StringResult.fromNative(nativeGetEthnicity(nativePointer)),
                StringResult.fromNative(nativeGetSex(nativePointer)),
                StringResult.fromNative(nativeGetSponsor(nativePointer)),
                StringResult.fromNative(nativeGetBloodType(nativePointer)),
                readDateResult(DateResult, nativeGetDateOfBirth(nativePointer)),
                readDateResult(DateResult, nativeGetDateOfIssue(nativePointer)),
                readDateResult(DateResult, nativeGetDateOfExpiry(nativePointer)),
                if (dateOfExpiryPermanentSet) (dateOfExpiryPermanentFlags[0] == 1) else null,
                readDateResult(DateResult, nativeGetDateOfEntry(nativePointer)),
                readDateResult(DateResult, nativeGetEffectiveDate(nativePointer)),
                StringResult.fromNative(nativeGetDocumentNumber(nativePointer)),
                StringResult.fromNative(nativeGetPersonalIdNumber(nativePointer)),
                StringResult.fromNative(nativeGetDocumentAdditionalNumber(nativePointer)),
                StringResult.fromNative(nativeGetDocumentOptionalAdditionalNumber(nativePointer)),
                StringResult.fromNative(nativeGetAdditionalPersonalIdNumber(nativePointer)),
                StringResult.fromNative(nativeGetIssuingAuthority(nativePointer)),
                StringResult.fromNative(nativeGetVisaType(nativePointer)),
                DriverLicenseDetailedInfo.fromPointer(nativeGetDriverLicenseDetailedInfo(nativePointer)),
                StringResult.fromNative(nativeGetDocumentSubtype(nativePointer)),
                StringResult.fromNative(nativeGetRemarks(nativePointer)),
                StringResult.fromNative(nativeGetResidencePermitType(nativePointer)),
                StringResult.fromNative(nativeGetManufacturingYear(nativePointer)),
                StringResult.fromNative(nativeGetVehicleType(nativePointer)),
                StringResult.fromNative(nativeGetVehicleOwner(nativePointer)),
                StringResult.fromNative(nativeGetEligibilityCategory(nativePointer)),
                StringResult.fromNative(nativeGetSpecificDocumentValidity(nativePointer)),
                StringResult.fromNative(nativeGetCountryCode(nativePointer)),
                StringResult.fromNative(nativeGetCertificateNumber(nativePointer)),
                StringResult.fromNative(nativeGetNationalInsuranceNumber(nativePointer)),
                StringResult.fromNative(nativeGetLocalityCode(nativePointer)),
                StringResult.fromNative(nativeGetMunicipalityCode(nativePointer)),
                StringResult.fromNative(nativeGetMunicipalityOfRegistration(nativePointer)),
                StringResult.fromNative(nativeGetPollingStationCode(nativePointer)),
                StringResult.fromNative(nativeGetRegistrationCenterCode(nativePointer)),
                StringResult.fromNative(nativeGetSectionCode(nativePointer)),
                StringResult.fromNative(nativeGetSocialSecurityStatus(nativePointer)),
                StringResult.fromNative(nativeGetWorkRestriction(nativePointer)),
                StringResult.fromNative(nativeGetStateCode(nativePointer)),
                StringResult.fromNative(nativeGetStateName(nativePointer)),
                StringResult.fromNative(nativeGetCardAccessNumber(nativePointer)),
                dependentsInfo
            )
        }

        /**
         * Each single-argument getter takes the result handle and returns a Long handle for one
         * field. That handle is passed straight to a converter in fromNativePointer and is not
         * kept anywhere else in this class.
         */
        private external fun nativeGetFirstName(nativePointer: Long): Long

        private external fun nativeGetLastName(nativePointer: Long): Long

        private external fun nativeGetFullName(nativePointer: Long): Long

        private external fun nativeGetAdditionalNameInformation(nativePointer: Long): Long

        private external fun nativeGetLocalizedName(nativePointer: Long): Long

        private external fun nativeGetFathersName(nativePointer: Long): Long

        private external fun nativeGetMothersName(nativePointer: Long): Long

        private external fun nativeGetMaidenName(nativePointer: Long): Long

        /**
         * The address getters here and just below feed three separate properties, address,
         * additionalAddressInformation and additionalOptionalAddressInformation, in that
         * constructor order.
         */
        private external fun nativeGetAddress(nativePointer: Long): Long

        private external fun nativeGetAdditionalAddressInformation(nativePointer: Long): Long

        private external fun nativeGetAdditionalOptionalAddressInformation(nativePointer: Long): Long

        private external fun nativeGetPlaceOfBirth(nativePointer: Long): Long

        private external fun nativeGetNationality(nativePointer: Long): Long

        private external fun nativeGetRace(nativePointer: Long): Long

        private external fun nativeGetReligion(nativePointer: Long): Long

        private external fun nativeGetProfession(nativePointer: Long): Long

        private external fun nativeGetMaritalStatus(nativePointer: Long): Long

        private external fun nativeGetHusbandName(nativePointer: Long): Long

        private external fun nativeGetLegalStatus(nativePointer: Long): Long

        /**
         * Although declared after nativeGetLegalStatus, its value goes in the slot after
         * parentsInfo, because the constructor places the parents list between legal status and
         * residential status.
         */
        private external fun nativeGetResidentialStatus(nativePointer: Long): Long

        private external fun nativeGetEmployer(nativePointer: Long): Long

        private external fun nativeGetEthnicity(nativePointer: Long): Long

        private external fun nativeGetSex(nativePointer: Long): Long

        private external fun nativeGetSponsor(nativePointer: Long): Long

        private external fun nativeGetBloodType(nativePointer: Long): Long

        /**
         * The date getters return handles that are read by readDateResult rather than
         * StringResult.fromNative, so they fill the DateResult<StringResult>? slots.
         */
        private external fun nativeGetDateOfBirth(nativePointer: Long): Long

        private external fun nativeGetDateOfIssue(nativePointer: Long): Long

        private external fun nativeGetDateOfExpiry(nativePointer: Long): Long

        private external fun nativeGetDateOfEntry(nativePointer: Long): Long

        private external fun nativeGetEffectiveDate(nativePointer: Long): Long

        /**
         * Only this getter takes an output holder. The caller must pass an array with at least one
         * element, since the flag is read from index 0. Its Boolean return marks presence, not the
         * flag's value.
         */
        private external fun nativeGetDateOfExpiryPermanent(nativePointer: Long, outputFlagsHolder: IntArray): Boolean

        /**
         * Declaration order of these externals has no effect; only the order of arguments in the
         * constructor call decides which property each value fills.
         */
        private external fun nativeGetDocumentNumber(nativePointer: Long): Long

        private external fun nativeGetPersonalIdNumber(nativePointer: Long): Long

        private external fun nativeGetDocumentAdditionalNumber(nativePointer: Long): Long

        private external fun nativeGetDocumentOptionalAdditionalNumber(nativePointer: Long): Long

        private external fun nativeGetAdditionalPersonalIdNumber(nativePointer: Long): Long

        private external fun nativeGetIssuingAuthority(nativePointer: Long): Long

        /**
         * The visa-type value sits just before the driver-licence details in the constructor call,
         * and the document subtype follows them.
         */
        private external fun nativeGetVisaType(nativePointer: Long): Long

        private external fun nativeGetDocumentSubtype(nativePointer: Long): Long

        private external fun nativeGetRemarks(nativePointer: Long): Long

        private external fun nativeGetResidencePermitType(nativePointer: Long): Long

        private external fun nativeGetManufacturingYear(nativePointer: Long): Long

        private external fun nativeGetVehicleType(nativePointer: Long): Long

        private external fun nativeGetVehicleOwner(nativePointer: Long): Long

        private external fun nativeGetEligibilityCategory(nativePointer: Long): Long

        private external fun nativeGetSpecificDocumentValidity(nativePointer: Long): Long

        /**
         * Country code and the code fields below are all text handles read through
         * StringResult.fromNative, like the name and address fields.
         */
        private external fun nativeGetCountryCode(nativePointer: Long): Long

        private external fun nativeGetCertificateNumber(nativePointer: Long): Long

        private external fun nativeGetNationalInsuranceNumber(nativePointer: Long): Long

        private external fun nativeGetLocalityCode(nativePointer: Long): Long

        private external fun nativeGetMunicipalityCode(nativePointer: Long): Long

        private external fun nativeGetMunicipalityOfRegistration(nativePointer: Long): Long

        private external fun nativeGetPollingStationCode(nativePointer: Long): Long

        private external fun nativeGetRegistrationCenterCode(nativePointer: Long): Long

        private external fun nativeGetSectionCode(nativePointer: Long): Long

        private external fun nativeGetSocialSecurityStatus(nativePointer: Long): Long

        private external fun nativeGetWorkRestriction(nativePointer: Long): Long

        private external fun nativeGetStateCode(nativePointer: Long): Long

        private external fun nativeGetStateName(nativePointer: Long): Long

        /**
         * Card access number is the last text field; its slot comes just before dependentsInfo,
         * the final constructor argument.
         */
        private external fun nativeGetCardAccessNumber(nativePointer: Long): Long

        /**
         * Unlike the text getters, this handle goes to DriverLicenseDetailedInfo.fromPointer. That
         * call produces a DriverLicenseDetailedInfo<StringResult>? for the slot between visaType
         * and documentSubtype.
         */
        private external fun nativeGetDriverLicenseDetailedInfo(nativePointer: Long): Long

        /**
         * This getter and nativeGetDependentsInfo below return a nullable LongArray holding one
         * handle per parent or dependent. A null array makes the matching property null, while an
         * empty array gives an empty collection.
         */
        private external fun nativeGetParentInfoPointers(nativePointer: Long): LongArray?

        private external fun nativeGetDependentsInfo(nativePointer: Long): LongArray?
    }
}
