/*
 * Turns one native document-scanning result, reached through a Long pointer, into a Kotlin object
 * that holds every extracted field, the per-side sub-results, and the sides on which images exist.
 * The companion's fromNativePointer calls one JNI getter per field. It wraps each returned handle
 * with the matching fromNative, fromPointer, create or readDateResult factory, and maps integer
 * side codes to ScanningSide entries. The two image lookups then combine two pieces of that state:
 * a side array says whether an image exists, and the side's ordinal is used as an index into the
 * sub-result list. Equality, hashing and the text form cover the recognized fields, parents,
 * dependents and sub-results, but none of the five scanning-side fields.
 */
package com.microblink.blinkid.core.session

import com.microblink.blinkid.core.result.CroppedImageResult
import com.microblink.blinkid.core.result.DataMatchResult
import com.microblink.blinkid.core.result.DateResult
import com.microblink.blinkid.core.result.DependentInfo
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo
import com.microblink.blinkid.core.result.InputImageResult
import com.microblink.blinkid.core.result.ParentInfo
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.SingleSideScanningResult
import com.microblink.blinkid.core.result.StringResult
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.DateResultKt.readDateResult

/**
 * Holds the combined result of a scan across all sides, with every public field nullable. The
 * constructor is internal, and in this file instances come only from fromNativePointer. The
 * parameters infos and subResults are plain constructor parameters rather than properties; they
 * are exposed only through the properties declared in the body.
 */
public class BlinkIdScanningResult internal constructor(
    public val documentClassInfo: DocumentClassInfo?,
    public val dataMatchResult: DataMatchResult?,
    public val firstName: StringResult?,
    public val lastName: StringResult?,
    public val fullName: StringResult?,
    public val additionalNameInformation: StringResult?,
    public val localizedName: StringResult?,
    public val fathersName: StringResult?,
    public val mothersName: StringResult?,
    public val maidenName: StringResult?,
    public val address: StringResult?,
    public val additionalAddressInformation: StringResult?,
    public val additionalOptionalAddressInformation: StringResult?,
    public val placeOfBirth: StringResult?,
    public val nationality: StringResult?,
    public val race: StringResult?,
    public val religion: StringResult?,
    public val profession: StringResult?,
    public val maritalStatus: StringResult?,
    public val husbandName: StringResult?,
    public val legalStatus: StringResult?,
    public val parentsInfo: List<ParentInfo>?,
    public val residentialStatus: StringResult?,
    public val employer: StringResult?,
    public val ethnicity: StringResult?,
    public val sex: StringResult?,
    public val sponsor: StringResult?,
    public val bloodType: StringResult?,
    public val documentNumber: StringResult?,
    public val personalIdNumber: StringResult?,
    public val documentAdditionalNumber: StringResult?,
    public val documentOptionalAdditionalNumber: StringResult?,
    public val additionalPersonalIdNumber: StringResult?,
    public val issuingAuthority: StringResult?,
    public val documentSubtype: StringResult?,
    public val remarks: StringResult?,
    public val residencePermitType: StringResult?,
    public val manufacturingYear: StringResult?,
    public val vehicleType: StringResult?,
    public val vehicleOwner: StringResult?,
    public val eligibilityCategory: StringResult?,
    public val specificDocumentValidity: StringResult?,
    public val visaType: StringResult?,
    public val dateOfBirth: DateResult<StringResult>?,
    public val dateOfIssue: DateResult<StringResult>?,
    public val dateOfExpiry: DateResult<StringResult>?,
    public val dateOfExpiryPermanent: Boolean?,
    public val dateOfEntry: DateResult<StringResult>?,
    public val effectiveDate: DateResult<StringResult>?,
    public val countryCode: StringResult?,
    public val certificateNumber: StringResult?,
    public val nationalInsuranceNumber: StringResult?,
    public val driverLicenseDetailedInfo: DriverLicenseDetailedInfo<StringResult>?,
    public val localityCode: StringResult?,
    public val municipalityCode: StringResult?,
    public val municipalityOfRegistration: StringResult?,
    public val pollingStationCode: StringResult?,
    public val registrationCenterCode: StringResult?,
    public val sectionCode: StringResult?,
    public val socialSecurityStatus: StringResult?,
    public val workRestriction: StringResult?,
    public val stateCode: StringResult?,
    public val stateName: StringResult?,
    public val cardAccessNumber: StringResult?,
    infos: Array<DependentInfo>?,
    public val inputImagesScanningSide: Array<ScanningSide>?,
    public val barcodeImageScanningSide: ScanningSide?,
    public val documentImagesScanningSide: Array<ScanningSide>?,
    public val faceImageScanningSide: ScanningSide?,
    public val signatureImageScanningSide: ScanningSide?,

    subResults: ArrayList<SingleSideScanningResult>,
) {

    // Wraps the constructor's array as a List view backed by that array, so no copy is made; null
    // stays null and an empty array gives an empty list. Using a List instead of the array matters
    // for equals and hashCode below, because a List compares its elements while an array compares
    // by identity.
    public val dependentsInfo: List<DependentInfo>? = infos?.asList()

    // Both image lookups index this list by ScanningSide.ordinal, so entry i must belong to the
    // side whose ordinal is i; fromNativePointer keeps the order returned by the native side. The
    // list is mutable and visible across the module, and changing it after construction changes
    // equals, hashCode and both image lookups.
    internal val subResults: ArrayList<SingleSideScanningResult> = subResults

    /**
     * Get document cropped image for given [ScanningSide].
     *
     * @param side scanning side to get the image for
     * @return document cropped image or null if not available
     */
    public fun getCroppedImage(
        side: ScanningSide
    ): CroppedImageResult? {

        // The side array acts as the gate. If the array is null, contains yields null, and null !=
        // true, so both a null array and a side missing from the array return null without
        // touching subResults.
        if (documentImagesScanningSide?.contains(side) != true) {
            return null
        }
        // Reads by ordinal, so the list needs an entry at that index. For example, a side with
        // ordinal 1 and a list holding only one sub-result makes get throw
        // IndexOutOfBoundsException instead of returning null.
        return subResults[side.ordinal].documentImage
    }

    /**
     * Get input image for given [ScanningSide].
     *
     * @param side scanning side to get the image for
     * @return input image or null if not available
     */
    public fun getInputImage(
        side: ScanningSide
    ): InputImageResult? {

        // Uses the same gate as getCroppedImage, but checks inputImagesScanningSide instead. A
        // side can therefore report an input image without a cropped document image, or the
        // reverse, depending on which arrays list it.
        if (inputImagesScanningSide?.contains(side) != true) {
            return null
        }
        // Follows the same ordinal-to-index rule as getCroppedImage, so it also needs subResults
        // to have an entry at side.ordinal.
        return subResults[side.ordinal].inputImage
    }


    // Compares field by field because this is a regular class rather than a data class, and the
    // inherited equals would compare identity only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this is-check admits only instances of this
        // exact type, which keeps equals symmetric.
        if (other !is BlinkIdScanningResult) return false

        // Compares with ==, which is null-safe in Kotlin: two nulls are equal, and null against
        // non-null is unequal. The five scanning-side fields are left out, so two results that
        // differ only in which sides had images compare equal. subResults and the two info lists
        // are compared element by element, in list order.
        return documentClassInfo == other.documentClassInfo &&
                dataMatchResult == other.dataMatchResult &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                fullName == other.fullName &&
                additionalNameInformation == other.additionalNameInformation &&
                localizedName == other.localizedName &&
                fathersName == other.fathersName &&
                mothersName == other.mothersName &&
                maidenName == other.maidenName &&
                address == other.address &&
                additionalAddressInformation == other.additionalAddressInformation &&
                additionalOptionalAddressInformation == other.additionalOptionalAddressInformation &&
                placeOfBirth == other.placeOfBirth &&
                nationality == other.nationality &&
                race == other.race &&
                religion == other.religion &&
                profession == other.profession &&
                maritalStatus == other.maritalStatus &&
                husbandName == other.husbandName &&
                legalStatus == other.legalStatus &&
                parentsInfo == other.parentsInfo &&
                residentialStatus == other.residentialStatus &&
                employer == other.employer &&
                ethnicity == other.ethnicity &&
                sex == other.sex &&
                sponsor == other.sponsor &&
                bloodType == other.bloodType &&
                documentNumber == other.documentNumber &&
                personalIdNumber == other.personalIdNumber &&
                documentAdditionalNumber == other.documentAdditionalNumber &&
                documentOptionalAdditionalNumber == other.documentOptionalAdditionalNumber &&
                additionalPersonalIdNumber == other.additionalPersonalIdNumber &&
                issuingAuthority == other.issuingAuthority &&
                documentSubtype == other.documentSubtype &&
                remarks == other.remarks &&
                residencePermitType == other.residencePermitType &&
                manufacturingYear == other.manufacturingYear &&
                vehicleType == other.vehicleType &&
                vehicleOwner == other.vehicleOwner &&
                eligibilityCategory == other.eligibilityCategory &&
                specificDocumentValidity == other.specificDocumentValidity &&
                visaType == other.visaType &&
                dateOfBirth == other.dateOfBirth &&
                dateOfIssue == other.dateOfIssue &&
                dateOfExpiry == other.dateOfExpiry &&
                dateOfExpiryPermanent == other.dateOfExpiryPermanent &&
                dateOfEntry == other.dateOfEntry &&
                effectiveDate == other.effectiveDate &&
                countryCode == other.countryCode &&
                certificateNumber == other.certificateNumber &&
                nationalInsuranceNumber == other.nationalInsuranceNumber &&
                driverLicenseDetailedInfo == other.driverLicenseDetailedInfo &&
                localityCode == other.localityCode &&
                municipalityCode == other.municipalityCode &&
                municipalityOfRegistration == other.municipalityOfRegistration &&
                pollingStationCode == other.pollingStationCode &&
                registrationCenterCode == other.registrationCenterCode &&
                sectionCode == other.sectionCode &&
                socialSecurityStatus == other.socialSecurityStatus &&
                workRestriction == other.workRestriction &&
                stateCode == other.stateCode &&
                stateName == other.stateName &&
                cardAccessNumber == other.cardAccessNumber &&
                dependentsInfo == other.dependentsInfo &&
                subResults == other.subResults
    }

    // Mixes exactly the fields that equals compares, in the same order, so equal objects always
    // get equal hashes. Any field added to equals has to be added here as well.
    override fun hashCode(): Int {
        // Starts at 0 and multiplies by 31 before adding each term, and a null field contributes
        // 0. With every nullable field null and subResults empty, each step leaves 0 until the
        // last one, where an empty ArrayList hashes to 1, so the result is 1.
        var result = 0
        // Int arithmetic wraps silently on overflow, which is acceptable for a hash. Reordering
        // these lines changes the hash values but not their agreement with equals.
        result = 31 * result + (documentClassInfo?.hashCode() ?: 0)
        result = 31 * result + (dataMatchResult?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (additionalNameInformation?.hashCode() ?: 0)
        result = 31 * result + (localizedName?.hashCode() ?: 0)
        result = 31 * result + (fathersName?.hashCode() ?: 0)
        result = 31 * result + (mothersName?.hashCode() ?: 0)
        result = 31 * result + (maidenName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (additionalOptionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (profession?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (husbandName?.hashCode() ?: 0)
        result = 31 * result + (legalStatus?.hashCode() ?: 0)
        result = 31 * result + (parentsInfo?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.hashCode() ?: 0)
        result = 31 * result + (employer?.hashCode() ?: 0)
        result = 31 * result + (ethnicity?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (sponsor?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (documentOptionalAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (additionalPersonalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        result = 31 * result + (documentSubtype?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (residencePermitType?.hashCode() ?: 0)
        result = 31 * result + (manufacturingYear?.hashCode() ?: 0)
        result = 31 * result + (vehicleType?.hashCode() ?: 0)
        result = 31 * result + (vehicleOwner?.hashCode() ?: 0)
        result = 31 * result + (eligibilityCategory?.hashCode() ?: 0)
        result = 31 * result + (specificDocumentValidity?.hashCode() ?: 0)
        result = 31 * result + (visaType?.hashCode() ?: 0)
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false. A known false flag
        // therefore still changes the hash, while an absent flag adds 0.
        result = 31 * result + (dateOfExpiryPermanent?.hashCode() ?: 0)
        result = 31 * result + (dateOfEntry?.hashCode() ?: 0)
        result = 31 * result + (effectiveDate?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (certificateNumber?.hashCode() ?: 0)
        result = 31 * result + (nationalInsuranceNumber?.hashCode() ?: 0)
        result = 31 * result + (driverLicenseDetailedInfo?.hashCode() ?: 0)
        result = 31 * result + (localityCode?.hashCode() ?: 0)
        result = 31 * result + (municipalityCode?.hashCode() ?: 0)
        result = 31 * result + (municipalityOfRegistration?.hashCode() ?: 0)
        result = 31 * result + (pollingStationCode?.hashCode() ?: 0)
        result = 31 * result + (registrationCenterCode?.hashCode() ?: 0)
        result = 31 * result + (sectionCode?.hashCode() ?: 0)
        result = 31 * result + (socialSecurityStatus?.hashCode() ?: 0)
        result = 31 * result + (workRestriction?.hashCode() ?: 0)
        result = 31 * result + (stateCode?.hashCode() ?: 0)
        result = 31 * result + (stateName?.hashCode() ?: 0)
        result = 31 * result + (cardAccessNumber?.hashCode() ?: 0)
        // Hashes the List view rather than the array, so two results whose dependents arrays hold
        // equal elements hash the same, matching the element-wise check in equals.
        result = 31 * result + (dependentsInfo?.hashCode() ?: 0)
        // subResults is non-null, so no fallback is needed. Its hash follows the List contract
        // over the elements in order.
        result = 31 * result + subResults.hashCode()
        return result
    }

    // Prints the same fields that equals covers, in the same order, and string templates print
    // null fields as "null". The scanning-side fields are not printed, and subResults and the two
    // lists print through their own toString.
    override fun toString(): String {
        return "BlinkIdScanningResult(" +
                "documentClassInfo=$documentClassInfo" +
                ", dataMatchResult=$dataMatchResult" +
                ", firstName=$firstName" +
                ", lastName=$lastName" +
                ", fullName=$fullName" +
                ", additionalNameInformation=$additionalNameInformation" +
                ", localizedName=$localizedName" +
                ", fathersName=$fathersName" +
                ", mothersName=$mothersName" +
                ", maidenName=$maidenName" +
                ", address=$address" +
                ", additionalAddressInformation=$additionalAddressInformation" +
                ", additionalOptionalAddressInformation=$additionalOptionalAddressInformation" +
                ", placeOfBirth=$placeOfBirth" +
                ", nationality=$nationality" +
                ", race=$race" +
                ", religion=$religion" +
                ", profession=$profession" +
                ", maritalStatus=$maritalStatus" +
                ", husbandName=$husbandName" +
                ", legalStatus=$legalStatus" +
                ", parentsInfo=$parentsInfo" +
                ", residentialStatus=$residentialStatus" +
                ", employer=$employer" +
                ", ethnicity=$ethnicity" +
                ", sex=$sex" +
                ", sponsor=$sponsor" +
                ", bloodType=$bloodType" +
                ", documentNumber=$documentNumber" +
                ", personalIdNumber=$personalIdNumber" +
                ", documentAdditionalNumber=$documentAdditionalNumber" +
                ", documentOptionalAdditionalNumber=$documentOptionalAdditionalNumber" +
                ", additionalPersonalIdNumber=$additionalPersonalIdNumber" +
                ", issuingAuthority=$issuingAuthority" +
                ", documentSubtype=$documentSubtype" +
                ", remarks=$remarks" +
                ", residencePermitType=$residencePermitType" +
                ", manufacturingYear=$manufacturingYear" +
                ", vehicleType=$vehicleType" +
                ", vehicleOwner=$vehicleOwner" +
                ", eligibilityCategory=$eligibilityCategory" +
                ", specificDocumentValidity=$specificDocumentValidity" +
                ", visaType=$visaType" +
                ", dateOfBirth=$dateOfBirth" +
                ", dateOfIssue=$dateOfIssue" +
                ", dateOfExpiry=$dateOfExpiry" +
                ", dateOfExpiryPermanent=$dateOfExpiryPermanent" +
                ", dateOfEntry=$dateOfEntry" +
                ", effectiveDate=$effectiveDate" +
                ", countryCode=$countryCode" +
                ", certificateNumber=$certificateNumber" +
                ", nationalInsuranceNumber=$nationalInsuranceNumber" +
                ", driverLicenseDetailedInfo=$driverLicenseDetailedInfo" +
                ", localityCode=$localityCode" +
                ", municipalityCode=$municipalityCode" +
                ", municipalityOfRegistration=$municipalityOfRegistration" +
                ", pollingStationCode=$pollingStationCode" +
                ", registrationCenterCode=$registrationCenterCode" +
                ", sectionCode=$sectionCode" +
                ", socialSecurityStatus=$socialSecurityStatus" +
                ", workRestriction=$workRestriction" +
                ", stateCode=$stateCode" +
                ", stateName=$stateName" +
                ", cardAccessNumber=$cardAccessNumber" +
                ", dependentsInfo=$dependentsInfo" +
                ", subResults=$subResults" +
                ")"
    }

    // Holds the JNI bindings and the single factory that builds instances from a native pointer.
    internal companion object {
        /**
         * Converts native side codes into ScanningSide values by using each int as an index into
         * ScanningSide.entries. For example, [0, 1] becomes the first two entries in declaration
         * order. A code below 0, or equal to or above entries.size, throws
         * IndexOutOfBoundsException, and an empty array gives an empty array.
         */
        private fun IntArray.toScanningSides(): Array<ScanningSide> {
            return map { ScanningSide.entries[it] }.toTypedArray()
        }

        /**
         * Each field getter takes the result pointer and returns a Long handle for that field,
         * which the factory passes straight to the matching wrapper. These are JNI declarations,
         * so the native library must be loaded before the first call; otherwise the JVM throws
         * UnsatisfiedLinkError.
         */
        private external fun nativeGetAdditionalAddressInformation(nativePointer: Long): Long
        private external fun nativeGetAdditionalNameInformation(nativePointer: Long): Long
        private external fun nativeGetAdditionalOptionalAddressInformation(nativePointer: Long): Long
        private external fun nativeGetAdditionalPersonalIdNumber(nativePointer: Long): Long
        private external fun nativeGetAddress(nativePointer: Long): Long
        /**
         * The getters for single images return a plain Int code. The factory treats -1 as "no
         * side" and any other value as an index into ScanningSide.entries.
         */
        private external fun nativeGetBarcodeImageScanningSide(nativePointer: Long): Int
        private external fun nativeGetBloodType(nativePointer: Long): Long
        private external fun nativeGetCardAccessNumber(nativePointer: Long): Long
        private external fun nativeGetCertificateNumber(nativePointer: Long): Long
        private external fun nativeGetCountryCode(nativePointer: Long): Long
        /**
         * Its handle goes to DataMatchResult.fromNative instead of StringResult.fromNative, which
         * is the only difference from the string-field getters.
         */
        private external fun nativeGetDataMatchResult(nativePointer: Long): Long
        /**
         * Date getters return handles that the factory passes to readDateResult, producing
         * DateResult<StringResult> values.
         */
        private external fun nativeGetDateOfBirth(nativePointer: Long): Long
        private external fun nativeGetDateOfEntry(nativePointer: Long): Long
        private external fun nativeGetDateOfExpiry(nativePointer: Long): Long
        /**
         * Returns whether the flag is present and writes the flag's value into result[0]. This
         * lets the factory tell an absent flag apart from a false one; the caller supplies a
         * one-element array.
         */
        private external fun nativeGetDateOfExpiryPermanent(nativePointer: Long, result: IntArray): Boolean
        private external fun nativeGetDateOfIssue(nativePointer: Long): Long
        /**
         * Returns one handle per dependent, or null. The factory wraps each handle with
         * DependentInfo.fromPointer.
         */
        private external fun nativeGetDependentsInfo(nativePointer: Long): LongArray?
        private external fun nativeGetDocumentAdditionalNumber(nativePointer: Long): Long
        /**
         * Its handle goes to DocumentClassInfo.fromNativeHandle rather than a fromNative factory.
         */
        private external fun nativeGetDocumentClassInfo(nativePointer: Long): Long
        /**
         * Returns the codes of the sides that have document images, or null. These become
         * documentImagesScanningSide, the gate checked by getCroppedImage.
         */
        private external fun nativeGetDocumentImagesScanningSide(nativePointer: Long): IntArray?
        private external fun nativeGetDocumentNumber(nativePointer: Long): Long
        private external fun nativeGetDocumentOptionalAdditionalNumber(nativePointer: Long): Long
        private external fun nativeGetDocumentSubtype(nativePointer: Long): Long
        /**
         * Its handle goes to DriverLicenseDetailedInfo.fromPointer, which produces the
         * StringResult-typed detail object.
         */
        private external fun nativeGetDriverLicenseDetailedInfo(nativePointer: Long): Long
        private external fun nativeGetEffectiveDate(nativePointer: Long): Long
        private external fun nativeGetEligibilityCategory(nativePointer: Long): Long
        private external fun nativeGetEmployer(nativePointer: Long): Long
        private external fun nativeGetEthnicity(nativePointer: Long): Long
        private external fun nativeGetFaceImageScanningSide(nativePointer: Long): Int
        private external fun nativeGetFathersName(nativePointer: Long): Long
        private external fun nativeGetFirstName(nativePointer: Long): Long
        private external fun nativeGetFullName(nativePointer: Long): Long
        private external fun nativeGetHusbandName(nativePointer: Long): Long
        /**
         * Returns the codes of the sides that have input images, or null. These become
         * inputImagesScanningSide, the gate checked by getInputImage.
         */
        private external fun nativeGetInputImagesScanningSide(nativePointer: Long): IntArray?
        private external fun nativeGetIssuingAuthority(nativePointer: Long): Long
        private external fun nativeGetLastName(nativePointer: Long): Long
        private external fun nativeGetLegalStatus(nativePointer: Long): Long
        private external fun nativeGetLocalityCode(nativePointer: Long): Long
        private external fun nativeGetLocalizedName(nativePointer: Long): Long
        private external fun nativeGetMaidenName(nativePointer: Long): Long
        private external fun nativeGetManufacturingYear(nativePointer: Long): Long
        private external fun nativeGetMaritalStatus(nativePointer: Long): Long
        private external fun nativeGetMothersName(nativePointer: Long): Long
        private external fun nativeGetMunicipalityCode(nativePointer: Long): Long
        private external fun nativeGetMunicipalityOfRegistration(nativePointer: Long): Long
        private external fun nativeGetNationalInsuranceNumber(nativePointer: Long): Long
        private external fun nativeGetNationality(nativePointer: Long): Long
        /**
         * Returns one handle per parent, or null. The factory turns them into a List with
         * ParentInfo.create.
         */
        private external fun nativeGetParentInfoPointers(nativePointer: Long): LongArray?
        private external fun nativeGetPersonalIdNumber(nativePointer: Long): Long
        private external fun nativeGetPlaceOfBirth(nativePointer: Long): Long
        private external fun nativeGetPollingStationCode(nativePointer: Long): Long
        private external fun nativeGetProfession(nativePointer: Long): Long
        private external fun nativeGetRace(nativePointer: Long): Long
        private external fun nativeGetRegistrationCenterCode(nativePointer: Long): Long
        private external fun nativeGetReligion(nativePointer: Long): Long
        private external fun nativeGetRemarks(nativePointer: Long): Long
        private external fun nativeGetResidencePermitType(nativePointer: Long): Long
        private external fun nativeGetResidentialStatus(nativePointer: Long): Long
        private external fun nativeGetSectionCode(nativePointer: Long): Long
        private external fun nativeGetSex(nativePointer: Long): Long
        private external fun nativeGetSignatureImageScanningSide(nativePointer: Long): Int
        private external fun nativeGetSocialSecurityStatus(nativePointer: Long): Long
        private external fun nativeGetSpecificDocumentValidity(nativePointer: Long): Long
        private external fun nativeGetSponsor(nativePointer: Long): Long
        private external fun nativeGetStateCode(nativePointer: Long): Long
        private external fun nativeGetStateName(nativePointer: Long): Long
        /**
         * Unlike the other array getters, this one is declared non-null. The factory maps it
         * without a null check, so subResults is always a list, possibly an empty one.
         */
        private external fun nativeGetSubResults(nativePointer: Long): LongArray
        private external fun nativeGetVehicleOwner(nativePointer: Long): Long
        private external fun nativeGetVehicleType(nativePointer: Long): Long
        private external fun nativeGetVisaType(nativePointer: Long): Long
        private external fun nativeGetWorkRestriction(nativePointer: Long): Long

        /**
         * Builds the whole result from one native pointer, and every getter reads through that
         * same pointer, so it must refer to a live native result for the entire call. The four
         * values that need extra work are prepared first. The remaining fields are then read while
         * the constructor arguments are evaluated.
         */
        internal fun fromNativePointer(nativePointer: Long): BlinkIdScanningResult {
            // A null array leaves infos null. An empty array gives an empty array, which later
            // becomes an empty dependentsInfo list rather than null.
            val infos = nativeGetDependentsInfo(nativePointer)?.map { DependentInfo.fromPointer(it) }?.toTypedArray()

            // A one-slot output buffer that nativeGetDateOfExpiryPermanent writes into. It is read
            // only when that call reports the flag as present.
            val dateOfExpiryArray = IntArray(1)
            // Examples: a true return with slot value 1 yields true; a true return with slot value
            // 0 or 2 yields false, because only 1 counts; a false return yields null whatever the
            // slot holds.
            val isDateOfExpiryPermanentPresent = nativeGetDateOfExpiryPermanent(nativePointer, dateOfExpiryArray)

            // The handles come back in native order, and that order carries through to subResults.
            val subResultsArray = nativeGetSubResults(nativePointer)
            // Preallocates capacity equal to the handle count and keeps the handles' order. The
            // image lookups rely on this order when they read subResults[side.ordinal].
            val subResults = subResultsArray.mapTo(ArrayList<SingleSideScanningResult>(subResultsArray.size)) {
                SingleSideScanningResult.fromNative(it)
            }

            // map produces a List directly, so parentsInfo needs no further conversion. A null
            // pointer array stays null, and an empty one becomes an empty list.
            val parentsInfo = nativeGetParentInfoPointers(nativePointer)?.map { ParentInfo.create(it) }

            // Named arguments are evaluated in the order they are written, so the native getters
            // run top to bottom as listed. Date fields go through readDateResult, with the
            // DateResult companion as the first argument. The three single-image sides map -1 to
            // null through takeIf and any other code to a ScanningSide entry. The array-valued
            // sides go through toScanningSides and stay null when the native array is null.
            return BlinkIdScanningResult(
                documentClassInfo = DocumentClassInfo.fromNativeHandle(nativeGetDocumentClassInfo(nativePointer)),
                dataMatchResult = DataMatchResult.fromNative(nativeGetDataMatchResult(nativePointer)),
                firstName = StringResult.fromNative(nativeGetFirstName(nativePointer)),
                lastName = StringResult.fromNative(nativeGetLastName(nativePointer)),
                fullName = StringResult.fromNative(nativeGetFullName(nativePointer)),
                additionalNameInformation = StringResult.fromNative(nativeGetAdditionalNameInformation(nativePointer)),
                localizedName = StringResult.fromNative(nativeGetLocalizedName(nativePointer)),
                fathersName = StringResult.fromNative(nativeGetFathersName(nativePointer)),
                mothersName = StringResult.fromNative(nativeGetMothersName(nativePointer)),
                maidenName = StringResult.fromNative(nativeGetMaidenName(nativePointer)),
                address = StringResult.fromNative(nativeGetAddress(nativePointer)),
                additionalAddressInformation = StringResult.fromNative(nativeGetAdditionalAddressInformation(nativePointer)),
                additionalOptionalAddressInformation = StringResult.fromNative(nativeGetAdditionalOptionalAddressInformation(nativePointer)),
                placeOfBirth = StringResult.fromNative(nativeGetPlaceOfBirth(nativePointer)),
                nationality = StringResult.fromNative(nativeGetNationality(nativePointer)),
                race = StringResult.fromNative(nativeGetRace(nativePointer)),
                religion = StringResult.fromNative(nativeGetReligion(nativePointer)),
                profession = StringResult.fromNative(nativeGetProfession(nativePointer)),
                maritalStatus = StringResult.fromNative(nativeGetMaritalStatus(nativePointer)),
                husbandName = StringResult.fromNative(nativeGetHusbandName(nativePointer)),
                legalStatus = StringResult.fromNative(nativeGetLegalStatus(nativePointer)),
                parentsInfo = parentsInfo,
                residentialStatus = StringResult.fromNative(nativeGetResidentialStatus(nativePointer)),
                employer = StringResult.fromNative(nativeGetEmployer(nativePointer)),
                ethnicity = StringResult.fromNative(nativeGetEthnicity(nativePointer)),
                sex = StringResult.fromNative(nativeGetSex(nativePointer)),
                sponsor = StringResult.fromNative(nativeGetSponsor(nativePointer)),
                bloodType = StringResult.fromNative(nativeGetBloodType(nativePointer)),
                documentNumber = StringResult.fromNative(nativeGetDocumentNumber(nativePointer)),
                personalIdNumber = StringResult.fromNative(nativeGetPersonalIdNumber(nativePointer)),
                documentAdditionalNumber = StringResult.fromNative(nativeGetDocumentAdditionalNumber(nativePointer)),
                documentOptionalAdditionalNumber = StringResult.fromNative(nativeGetDocumentOptionalAdditionalNumber(nativePointer)),
                additionalPersonalIdNumber = StringResult.fromNative(nativeGetAdditionalPersonalIdNumber(nativePointer)),
                issuingAuthority = StringResult.fromNative(nativeGetIssuingAuthority(nativePointer)),
                documentSubtype = StringResult.fromNative(nativeGetDocumentSubtype(nativePointer)),
                remarks = StringResult.fromNative(nativeGetRemarks(nativePointer)),
                residencePermitType = StringResult.fromNative(nativeGetResidencePermitType(nativePointer)),
                manufacturingYear = StringResult.fromNative(nativeGetManufacturingYear(nativePointer)),
                vehicleType = StringResult.fromNative(nativeGetVehicleType(nativePointer)),
                vehicleOwner = StringResult.fromNative(nativeGetVehicleOwner(nativePointer)),
                eligibilityCategory = StringResult.fromNative(nativeGetEligibilityCategory(nativePointer)),
                specificDocumentValidity = StringResult.fromNative(nativeGetSpecificDocumentValidity(nativePointer)),
                visaType = StringResult.fromNative(nativeGetVisaType(nativePointer)),
                dateOfBirth = readDateResult(DateResult, nativeGetDateOfBirth(nativePointer)),
                dateOfIssue = readDateResult(DateResult, nativeGetDateOfIssue(nativePointer)),
                dateOfExpiry = readDateResult(DateResult, nativeGetDateOfExpiry(nativePointer)),
                dateOfExpiryPermanent = if (isDateOfExpiryPermanentPresent) dateOfExpiryArray[0] == 1 else null,
                dateOfEntry = readDateResult(DateResult, nativeGetDateOfEntry(nativePointer)),
                effectiveDate = readDateResult(DateResult, nativeGetEffectiveDate(nativePointer)),
                countryCode = StringResult.fromNative(nativeGetCountryCode(nativePointer)),
                certificateNumber = StringResult.fromNative(nativeGetCertificateNumber(nativePointer)),
                nationalInsuranceNumber = StringResult.fromNative(nativeGetNationalInsuranceNumber(nativePointer)),
                driverLicenseDetailedInfo = DriverLicenseDetailedInfo.fromPointer(nativeGetDriverLicenseDetailedInfo(nativePointer)),
                localityCode = StringResult.fromNative(nativeGetLocalityCode(nativePointer)),
                municipalityCode = StringResult.fromNative(nativeGetMunicipalityCode(nativePointer)),
                municipalityOfRegistration = StringResult.fromNative(nativeGetMunicipalityOfRegistration(nativePointer)),
                pollingStationCode = StringResult.fromNative(nativeGetPollingStationCode(nativePointer)),
                registrationCenterCode = StringResult.fromNative(nativeGetRegistrationCenterCode(nativePointer)),
                sectionCode = StringResult.fromNative(nativeGetSectionCode(nativePointer)),
                socialSecurityStatus = StringResult.fromNative(nativeGetSocialSecurityStatus(nativePointer)),
                workRestriction = StringResult.fromNative(nativeGetWorkRestriction(nativePointer)),
                stateCode = StringResult.fromNative(nativeGetStateCode(nativePointer)),
                stateName = StringResult.fromNative(nativeGetStateName(nativePointer)),
                cardAccessNumber = StringResult.fromNative(nativeGetCardAccessNumber(nativePointer)),
                infos = infos,
                inputImagesScanningSide = nativeGetInputImagesScanningSide(nativePointer)?.toScanningSides(),
                barcodeImageScanningSide = nativeGetBarcodeImageScanningSide(nativePointer)
                    .takeIf { it != -1 }
                    ?.let { ScanningSide.entries[it] },
                documentImagesScanningSide = nativeGetDocumentImagesScanningSide(nativePointer)?.toScanningSides(),
                faceImageScanningSide = nativeGetFaceImageScanningSide(nativePointer)
                    .takeIf { it != -1 }
                    ?.let { ScanningSide.entries[it] },
                signatureImageScanningSide = nativeGetSignatureImageScanningSide(nativePointer)
                    .takeIf { it != -1 }
                    ?.let { ScanningSide.entries[it] },
                subResults = subResults
            )
        }
    }
}
