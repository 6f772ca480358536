/*
 * Holds one optional completeness descriptor for each of 59 named document fields, and moves that
 * set between native memory, Kotlin objects and Android parcels. fromNativeHandle calls one JNI
 * getter per field and hands each returned handle to the factory of that field's own type.
 * writeToParcel and CREATOR.createFromParcel then flatten the finished object and rebuild it.
 * Every path visits the fields in constructor declaration order, and the parcel path only works if
 * the write side and the read side use that same order.
 */
package com.microblink.blinkid.core.result.viz

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.DateResultCompleteness
import com.microblink.blinkid.core.result.completeness.DependentsInfoCompleteness
import com.microblink.blinkid.core.result.completeness.DriverLicenseDetailedInfoCompleteness
import com.microblink.blinkid.core.result.completeness.ParentsInfoCompleteness
import com.microblink.blinkid.core.result.completeness.StringResultCompleteness
import com.microblink.blinkid.core.result.completeness.VehicleClassInfoCompleteness

/**
 * Immutable: every property is a val fixed at construction, and the class stores no native handle
 * of its own, only Kotlin descriptor objects. Every property is nullable, and null is a legal
 * value on every path: equals treats two nulls as equal, hashCode adds 0, toString prints null,
 * and the parcel stores a 0 flag. This is a plain class, not a data class, so there is no
 * generated copy or componentN. The properties from certificateNumber onward form a second
 * alphabetical run after visaType, and every method follows this declaration order rather than one
 * alphabetical order.
 */
class VizFieldsCompleteness(
    val additionalAddressInformation: StringResultCompleteness?,
    val additionalNameInformation: StringResultCompleteness?,
    val additionalOptionalAddressInformation: StringResultCompleteness?,
    val additionalPersonalIdNumber: StringResultCompleteness?,
    val address: StringResultCompleteness?,
    val bloodType: StringResultCompleteness?,
    val dateOfBirth: DateResultCompleteness?,
    val dateOfExpiry: DateResultCompleteness?,
    val dateOfIssue: DateResultCompleteness?,
    val documentAdditionalNumber: StringResultCompleteness?,
    val documentNumber: StringResultCompleteness?,
    val documentOptionalAdditionalNumber: StringResultCompleteness?,
    val driverLicenseDetailedInfo: DriverLicenseDetailedInfoCompleteness<StringResultCompleteness, DateResultCompleteness>?,
    val employer: StringResultCompleteness?,
    val fathersName: StringResultCompleteness?,
    val firstName: StringResultCompleteness?,
    val fullName: StringResultCompleteness?,
    val issuingAuthority: StringResultCompleteness?,
    val lastName: StringResultCompleteness?,
    val maritalStatus: StringResultCompleteness?,
    val mothersName: StringResultCompleteness?,
    val nationality: StringResultCompleteness?,
    val personalIdNumber: StringResultCompleteness?,
    val placeOfBirth: StringResultCompleteness?,
    val profession: StringResultCompleteness?,
    val race: StringResultCompleteness?,
    val religion: StringResultCompleteness?,
    val residentialStatus: StringResultCompleteness?,
    val sex: StringResultCompleteness?,
    val sponsor: StringResultCompleteness?,
    val visaType: StringResultCompleteness?,
    val certificateNumber: StringResultCompleteness?,
    val countryCode: StringResultCompleteness?,
    val dateOfEntry: DateResultCompleteness?,
    val dependentsInfo: DependentsInfoCompleteness?,
    val documentSubtype: StringResultCompleteness?,
    val effectiveDate: DateResultCompleteness?,
    val eligibilityCategory: StringResultCompleteness?,
    val husbandName: StringResultCompleteness?,
    val legalStatus: StringResultCompleteness?,
    val localityCode: StringResultCompleteness?,
    val maidenName: StringResultCompleteness?,
    val manufacturingYear: StringResultCompleteness?,
    val municipalityCode: StringResultCompleteness?,
    val municipalityOfRegistration: StringResultCompleteness?,
    val nationalInsuranceNumber: StringResultCompleteness?,
    val parentsInfo: ParentsInfoCompleteness?,
    val pollingStationCode: StringResultCompleteness?,
    val registrationCenterCode: StringResultCompleteness?,
    val remarks: StringResultCompleteness?,
    val residencePermitType: StringResultCompleteness?,
    val sectionCode: StringResultCompleteness?,
    val socialSecurityStatus: StringResultCompleteness?,
    val specificDocumentValidity: StringResultCompleteness?,
    val stateCode: StringResultCompleteness?,
    val stateName: StringResultCompleteness?,
    val vehicleOwner: StringResultCompleteness?,
    val vehicleType: StringResultCompleteness?,
    val workRestriction: StringResultCompleteness?
) : Parcelable {

    // Returns 0, so none of the flattened content is flagged as a file descriptor. writeToParcel
    // writes only Int flags plus whatever the nested descriptors write, and no nested
    // describeContents value is merged into this result.
    override fun describeContents(): Int {
        return 0
    }

    // Structural equality over all 59 properties, checked in declaration order and stopping at the
    // first mismatch. Each comparison uses the property type's own equals, so
    // StringResultCompleteness, DateResultCompleteness or the composite types decide what counts
    // as equal for a field. Kotlin classes are final unless marked open, and this one is not, so
    // the type check below admits only exact VizFieldsCompleteness instances, which keeps the
    // relation symmetric.
    override fun equals(other: Any?): Boolean {

        // Shortcut for the same reference: an object always equals itself, and this skips all 59
        // property comparisons.
        if (this === other) return true

        // Also returns false when other is null. After this check other is smart-cast, so the
        // lines below can read its properties directly without a cast.
        if (other !is VizFieldsCompleteness) return false

        // Kotlin's != on nullable operands returns false when both sides are null and true when
        // exactly one is null; otherwise it calls equals on the left operand. A field that is
        // absent on both sides therefore never blocks equality.
        if ((additionalAddressInformation != other.additionalAddressInformation)) return false
        if ((additionalNameInformation != other.additionalNameInformation)) return false
        if ((additionalOptionalAddressInformation != other.additionalOptionalAddressInformation)) return false
        if ((additionalPersonalIdNumber != other.additionalPersonalIdNumber)) return false
        if ((address != other.address)) return false
        if ((bloodType != other.bloodType)) return false
        // Date properties are compared through DateResultCompleteness.equals. hashCode, by
        // contrast, hashes these date descriptors whole rather than through expectedAlphabets.
        if ((dateOfBirth != other.dateOfBirth)) return false
        if ((dateOfExpiry != other.dateOfExpiry)) return false
        if ((dateOfIssue != other.dateOfIssue)) return false
        if ((documentAdditionalNumber != other.documentAdditionalNumber)) return false
        if ((documentNumber != other.documentNumber)) return false
        if ((documentOptionalAdditionalNumber != other.documentOptionalAdditionalNumber)) return false
        // Compared as one value through DriverLicenseDetailedInfoCompleteness.equals. Its generic
        // arguments play no part at runtime because they are erased.
        if ((driverLicenseDetailedInfo != other.driverLicenseDetailedInfo)) return false
        if ((employer != other.employer)) return false
        if ((fathersName != other.fathersName)) return false
        if ((firstName != other.firstName)) return false
        if ((fullName != other.fullName)) return false
        if ((issuingAuthority != other.issuingAuthority)) return false
        if ((lastName != other.lastName)) return false
        if ((maritalStatus != other.maritalStatus)) return false
        if ((mothersName != other.mothersName)) return false
        if ((nationality != other.nationality)) return false
        if ((personalIdNumber != other.personalIdNumber)) return false
        if ((placeOfBirth != other.placeOfBirth)) return false
        if ((profession != other.profession)) return false
        if ((race != other.race)) return false
        if ((religion != other.religion)) return false
        if ((residentialStatus != other.residentialStatus)) return false
        if ((sex != other.sex)) return false
        if ((sponsor != other.sponsor)) return false
        if ((visaType != other.visaType)) return false
        if ((certificateNumber != other.certificateNumber)) return false
        if ((countryCode != other.countryCode)) return false
        if ((dateOfEntry != other.dateOfEntry)) return false
        // dependentsInfo and parentsInfo, like driverLicenseDetailedInfo, are composite
        // descriptors compared through their own equals. Whether their inner parts are compared
        // deeply depends on those classes, not on this method.
        if ((dependentsInfo != other.dependentsInfo)) return false
        if ((documentSubtype != other.documentSubtype)) return false
        if ((effectiveDate != other.effectiveDate)) return false
        if ((eligibilityCategory != other.eligibilityCategory)) return false
        if ((husbandName != other.husbandName)) return false
        if ((legalStatus != other.legalStatus)) return false
        if ((localityCode != other.localityCode)) return false
        if ((maidenName != other.maidenName)) return false
        if ((manufacturingYear != other.manufacturingYear)) return false
        if ((municipalityCode != other.municipalityCode)) return false
        if ((municipalityOfRegistration != other.municipalityOfRegistration)) return false
        if ((nationalInsuranceNumber != other.nationalInsuranceNumber)) return false
        if ((parentsInfo != other.parentsInfo)) return false
        if ((pollingStationCode != other.pollingStationCode)) return false
        if ((registrationCenterCode != other.registrationCenterCode)) return false
        if ((remarks != other.remarks)) return false
        if ((residencePermitType != other.residencePermitType)) return false
        if ((sectionCode != other.sectionCode)) return false
        if ((socialSecurityStatus != other.socialSecurityStatus)) return false
        if ((specificDocumentValidity != other.specificDocumentValidity)) return false
        if ((stateCode != other.stateCode)) return false
        if ((stateName != other.stateName)) return false
        if ((vehicleOwner != other.vehicleOwner)) return false
        if ((vehicleType != other.vehicleType)) return false
        // Last of the 59 checks. A property added to the constructor needs a matching line here
        // and in hashCode, toString, writeToParcel, createFromParcel and fromNativeHandle. Without
        // the line here, two objects that differ only in the new field would compare equal.
        if ((workRestriction != other.workRestriction)) return false

        // Reached only when every pair of properties matched, including pairs that were both null.
        return true
    }

    // Folds one value per property into a polynomial with base 31, in declaration order, so moving
    // a line changes every hash. For the 51 StringResultCompleteness properties only
    // expectedAlphabets is hashed, not the whole descriptor. For the five date properties and the
    // three composite ones, the whole object's hashCode is used. An absent value contributes 0,
    // whether the property itself or its expectedAlphabets is null. Objects that equals accepts
    // get equal hashes as long as equal StringResultCompleteness values carry equal
    // expectedAlphabets.
    override fun hashCode(): Int {
        // Starting from 0 means an instance whose properties are all null hashes to 0, because
        // each step then computes 31 * 0 + 0.
        var result = 0
        // Worked example: suppose only additionalAddressInformation is set and its
        // expectedAlphabets hashes to 5. Then result becomes 5 here. Each of the 58 later steps
        // multiplies it by 31 and adds 0, giving 5 times 31 to the 58th power, wrapped into a
        // signed 32-bit Int.
        result = 31 * result + (additionalAddressInformation?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (additionalNameInformation?.expectedAlphabets?.hashCode() ?: 0)
        result =
            31 * result + (additionalOptionalAddressInformation?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (additionalPersonalIdNumber?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (address?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.expectedAlphabets?.hashCode() ?: 0)
        // Date properties skip the expectedAlphabets step and hash the DateResultCompleteness
        // object itself, so whatever its hashCode covers feeds into the result.
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (dateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + (dateOfIssue?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (documentNumber?.expectedAlphabets?.hashCode() ?: 0)
        result =
            31 * result + (documentOptionalAdditionalNumber?.expectedAlphabets?.hashCode() ?: 0)
        // The driver-licence block is hashed as a single value through its own hashCode. Its
        // nested vehicle-class entries count only as far as that method includes them.
        result = 31 * result + (driverLicenseDetailedInfo?.hashCode() ?: 0)
        result = 31 * result + (employer?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (fathersName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (firstName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (fullName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (lastName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (mothersName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (nationality?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (profession?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (race?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (religion?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (sex?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (sponsor?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (visaType?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (certificateNumber?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (dateOfEntry?.hashCode() ?: 0)
        // dependentsInfo is hashed whole, like parentsInfo further down, so changes inside it
        // affect the hash only through DependentsInfoCompleteness.hashCode.
        result = 31 * result + (dependentsInfo?.hashCode() ?: 0)
        result = 31 * result + (documentSubtype?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (effectiveDate?.hashCode() ?: 0)
        result = 31 * result + (eligibilityCategory?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (husbandName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (legalStatus?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (localityCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (maidenName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (manufacturingYear?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (municipalityCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (municipalityOfRegistration?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (nationalInsuranceNumber?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (parentsInfo?.hashCode() ?: 0)
        result = 31 * result + (pollingStationCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (registrationCenterCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (remarks?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (residencePermitType?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (sectionCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (socialSecurityStatus?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (specificDocumentValidity?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (stateCode?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (stateName?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (vehicleOwner?.expectedAlphabets?.hashCode() ?: 0)
        // Worked example at the tail: suppose vehicleType's alphabets hash to 7 and every other
        // property is null. Then result stays 0 until this line and becomes 7 here. The
        // workRestriction step then computes 7 * 31 + 0 = 217.
        result = 31 * result + (vehicleType?.expectedAlphabets?.hashCode() ?: 0)
        result = 31 * result + (workRestriction?.expectedAlphabets?.hashCode() ?: 0)
        // Int arithmetic wraps silently on overflow, so large or negative results are normal and
        // mean nothing beyond bucket placement.
        return result
    }

    // Lists every property as name=value in declaration order. Each value comes from a string
    // template, which calls the property's own toString and prints the literal null for an absent
    // property. The labels are plain string literals, so renaming a property does not change its
    // label here.
    override fun toString(): String {
        return "VizFieldsCompleteness(" +
                "additionalAddressInformation=$additionalAddressInformation, " +
                "additionalNameInformation=$additionalNameInformation, " +
                "additionalOptionalAddressInformation=$additionalOptionalAddressInformation, " +
                "additionalPersonalIdNumber=$additionalPersonalIdNumber, " +
                "address=$address, " +
                "bloodType=$bloodType, " +
                "dateOfBirth=$dateOfBirth, " +
                "dateOfExpiry=$dateOfExpiry, " +
                "dateOfIssue=$dateOfIssue, " +
                "documentAdditionalNumber=$documentAdditionalNumber, " +
                "documentNumber=$documentNumber, " +
                "documentOptionalAdditionalNumber=$documentOptionalAdditionalNumber, " +
                "driverLicenseDetailedInfo=$driverLicenseDetailedInfo, " +
                "employer=$employer, " +
                "fathersName=$fathersName, " +
                "firstName=$firstName, " +
                "fullName=$fullName, " +
                "issuingAuthority=$issuingAuthority, " +
                "lastName=$lastName, " +
                "maritalStatus=$maritalStatus, " +
                "mothersName=$mothersName, " +
                "nationality=$nationality, " +
                "personalIdNumber=$personalIdNumber, " +
                "placeOfBirth=$placeOfBirth, " +
                "profession=$profession, " +
                "race=$race, " +
                "religion=$religion, " +
                "residentialStatus=$residentialStatus, " +
                "sex=$sex, " +
                "sponsor=$sponsor, " +
                "visaType=$visaType, " +
                "certificateNumber=$certificateNumber, " +
                "countryCode=$countryCode, " +
                "dateOfEntry=$dateOfEntry, " +
                "dependentsInfo=$dependentsInfo, " +
                "documentSubtype=$documentSubtype, " +
                "effectiveDate=$effectiveDate, " +
                "eligibilityCategory=$eligibilityCategory, " +
                "husbandName=$husbandName, " +
                "legalStatus=$legalStatus, " +
                "localityCode=$localityCode, " +
                "maidenName=$maidenName, " +
                "manufacturingYear=$manufacturingYear, " +
                "municipalityCode=$municipalityCode, " +
                "municipalityOfRegistration=$municipalityOfRegistration, " +
                "nationalInsuranceNumber=$nationalInsuranceNumber, " +
                "parentsInfo=$parentsInfo, " +
                "pollingStationCode=$pollingStationCode, " +
                "registrationCenterCode=$registrationCenterCode, " +
                "remarks=$remarks, " +
                "residencePermitType=$residencePermitType, " +
                "sectionCode=$sectionCode, " +
                "socialSecurityStatus=$socialSecurityStatus, " +
                "specificDocumentValidity=$specificDocumentValidity, " +
                "stateCode=$stateCode, " +
                "stateName=$stateName, " +
                "vehicleOwner=$vehicleOwner, " +
                "vehicleType=$vehicleType, " +
                "workRestriction=$workRestriction" +
                ")"
    }

    // Writes the 59 properties in declaration order. Each one gets an Int presence flag, and only
    // when the flag is 1 is it followed by the property's own parcel form. The layout has no field
    // tags or lengths, so the reader finds each field purely by position: createFromParcel must
    // read the same properties, in the same order, with the same nested types. Example: with only
    // address set, the parcel holds four 0 flags, then 1 followed by address's payload, then 54
    // more 0 flags.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null property costs one Int of 0 and nothing else. On reading, that 0 yields null
        // without any nested creator being called.
        if (additionalAddressInformation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested descriptor writes into the same dest directly after its flag. The same
            // flags value is passed down, so an option such as PARCELABLE_WRITE_RETURN_VALUE
            // reaches it unchanged.
            additionalAddressInformation.writeToParcel(dest, flags)
        }

        if (additionalNameInformation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            additionalNameInformation.writeToParcel(dest, flags)
        }
        if (additionalOptionalAddressInformation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            additionalOptionalAddressInformation.writeToParcel(dest, flags)
        }
        if (additionalPersonalIdNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            additionalPersonalIdNumber.writeToParcel(dest, flags)
        }
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        if (bloodType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bloodType.writeToParcel(dest, flags)
        }
        // Date properties are written by DateResultCompleteness.writeToParcel and must be read
        // back by DateResultCompleteness.CREATOR. The flag convention around them is the same as
        // for string properties.
        if (dateOfBirth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dateOfBirth.writeToParcel(dest, flags)
        }
        if (dateOfExpiry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dateOfExpiry.writeToParcel(dest, flags)
        }
        if (dateOfIssue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dateOfIssue.writeToParcel(dest, flags)
        }
        if (documentAdditionalNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            documentAdditionalNumber.writeToParcel(dest, flags)
        }
        if (documentNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            documentNumber.writeToParcel(dest, flags)
        }
        if (documentOptionalAdditionalNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            documentOptionalAdditionalNumber.writeToParcel(dest, flags)
        }
        // The driver-licence block writes its whole nested structure, including any vehicle-class
        // entries, through its own writeToParcel. The reader rebuilds it through
        // DriverLicenseDetailedInfoCompleteness.CREATOR.
        if (driverLicenseDetailedInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            driverLicenseDetailedInfo.writeToParcel(dest, flags)
        }
        if (employer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            employer.writeToParcel(dest, flags)
        }
        if (fathersName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fathersName.writeToParcel(dest, flags)
        }
        if (firstName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            firstName.writeToParcel(dest, flags)
        }
        if (fullName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fullName.writeToParcel(dest, flags)
        }
        if (issuingAuthority == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            issuingAuthority.writeToParcel(dest, flags)
        }
        if (lastName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            lastName.writeToParcel(dest, flags)
        }
        if (maritalStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            maritalStatus.writeToParcel(dest, flags)
        }
        if (mothersName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mothersName.writeToParcel(dest, flags)
        }
        if (nationality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nationality.writeToParcel(dest, flags)
        }
        if (personalIdNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            personalIdNumber.writeToParcel(dest, flags)
        }
        if (placeOfBirth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            placeOfBirth.writeToParcel(dest, flags)
        }
        if (profession == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            profession.writeToParcel(dest, flags)
        }
        if (race == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            race.writeToParcel(dest, flags)
        }
        if (religion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            religion.writeToParcel(dest, flags)
        }
        if (residentialStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            residentialStatus.writeToParcel(dest, flags)
        }
        if (sex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sex.writeToParcel(dest, flags)
        }
        if (sponsor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sponsor.writeToParcel(dest, flags)
        }
        if (visaType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            visaType.writeToParcel(dest, flags)
        }
        if (certificateNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            certificateNumber.writeToParcel(dest, flags)
        }
        if (countryCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            countryCode.writeToParcel(dest, flags)
        }
        if (dateOfEntry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dateOfEntry.writeToParcel(dest, flags)
        }
        // Composite properties use the same scheme of one flag followed by a payload. The
        // payload's size is decided entirely inside DependentsInfoCompleteness, and the read side
        // depends on its creator consuming exactly that many bytes.
        if (dependentsInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dependentsInfo.writeToParcel(dest, flags)
        }
        if (documentSubtype == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            documentSubtype.writeToParcel(dest, flags)
        }
        if (effectiveDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            effectiveDate.writeToParcel(dest, flags)
        }
        if (eligibilityCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eligibilityCategory.writeToParcel(dest, flags)
        }
        if (husbandName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            husbandName.writeToParcel(dest, flags)
        }
        if (legalStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            legalStatus.writeToParcel(dest, flags)
        }
        if (localityCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            localityCode.writeToParcel(dest, flags)
        }
        if (maidenName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            maidenName.writeToParcel(dest, flags)
        }
        if (manufacturingYear == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            manufacturingYear.writeToParcel(dest, flags)
        }
        if (municipalityCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            municipalityCode.writeToParcel(dest, flags)
        }
        if (municipalityOfRegistration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            municipalityOfRegistration.writeToParcel(dest, flags)
        }
        if (nationalInsuranceNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nationalInsuranceNumber.writeToParcel(dest, flags)
        }
        // parentsInfo sits between nationalInsuranceNumber and pollingStationCode on both the
        // write side and the read side. Moving it on only one side would make the reader pass
        // string-descriptor bytes to ParentsInfoCompleteness.CREATOR.
        if (parentsInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parentsInfo.writeToParcel(dest, flags)
        }
        if (pollingStationCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pollingStationCode.writeToParcel(dest, flags)
        }
        if (registrationCenterCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            registrationCenterCode.writeToParcel(dest, flags)
        }
        if (remarks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remarks.writeToParcel(dest, flags)
        }
        if (residencePermitType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            residencePermitType.writeToParcel(dest, flags)
        }
        if (sectionCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sectionCode.writeToParcel(dest, flags)
        }
        if (socialSecurityStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            socialSecurityStatus.writeToParcel(dest, flags)
        }
        if (specificDocumentValidity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            specificDocumentValidity.writeToParcel(dest, flags)
        }
        if (stateCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stateCode.writeToParcel(dest, flags)
        }
        if (stateName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stateName.writeToParcel(dest, flags)
        }
        if (vehicleOwner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vehicleOwner.writeToParcel(dest, flags)
        }
        if (vehicleType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vehicleType.writeToParcel(dest, flags)
        }
        // Last write. Anything a caller writes to dest afterwards starts directly after
        // workRestriction's payload or its 0 flag.
        if (workRestriction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            workRestriction.writeToParcel(dest, flags)
        }
    }

    // Holds the parcel creator, the factory that builds an instance from native memory, and the
    // JNI declarations that factory calls. All of them are reachable without an instance.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VizFieldsCompleteness> = object :
            Parcelable.Creator<VizFieldsCompleteness> {
            // Reads the layout that writeToParcel produced: for each property in the same order,
            // one Int flag, then the nested object only when the flag is nonzero. Each value goes
            // into a local in a statement of its own, and the statements run top to bottom, which
            // fixes the read order. The constructor call at the end then passes the locals in
            // parameter order.
            override fun createFromParcel(source: Parcel): VizFieldsCompleteness {
                // The test is == 0, so any nonzero flag, not only 1, is taken to mean a payload
                // follows.
                val additionalAddressInformation =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val additionalNameInformation =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val additionalOptionalAddressInformation =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val additionalPersonalIdNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val address =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val bloodType =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // Date properties are rebuilt with DateResultCompleteness.CREATOR. Using the
                // string creator here would read the wrong shape of data and misalign every field
                // after it.
                val dateOfBirth =
                    if (source.readInt() == 0) null else DateResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val dateOfExpiry =
                    if (source.readInt() == 0) null else DateResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val dateOfIssue =
                    if (source.readInt() == 0) null else DateResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val documentAdditionalNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val documentNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val documentOptionalAdditionalNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // The creator of the generic class returns it without known type arguments, so the
                // result is cast to the <StringResultCompleteness, DateResultCompleteness> form
                // this class stores. Because of erasure, this cast checks only the raw class at
                // runtime, and the element types inside are not checked here.
                val driverLicenseDetailedInfo =
                    if (source.readInt() == 0) {
                        null
                    } else {
                        // Silences the compiler warning that the generic cast cannot be checked at
                        // runtime. The annotation covers only this expression.
                        @Suppress("UNCHECKED_CAST")
                        DriverLicenseDetailedInfoCompleteness
                            .CREATOR.createFromParcel(source) as DriverLicenseDetailedInfoCompleteness<StringResultCompleteness, DateResultCompleteness>
                    }
                val employer =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val fathersName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val firstName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val fullName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val issuingAuthority =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val lastName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val maritalStatus =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val mothersName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val nationality =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val personalIdNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val placeOfBirth =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val profession =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val race =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val religion =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val residentialStatus =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val sex =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val sponsor =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val visaType =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val certificateNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val countryCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val dateOfEntry =
                    if (source.readInt() == 0) null else DateResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // dependentsInfo is read through DependentsInfoCompleteness.CREATOR at the
                // position where it was written, between dateOfEntry and documentSubtype.
                val dependentsInfo =
                    if (source.readInt() == 0) null else DependentsInfoCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val documentSubtype =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val effectiveDate =
                    if (source.readInt() == 0) null else DateResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val eligibilityCategory =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val husbandName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val legalStatus =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val localityCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val maidenName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val manufacturingYear =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val municipalityCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val municipalityOfRegistration =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val nationalInsuranceNumber =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // ParentsInfoCompleteness.CREATOR must consume exactly what
                // ParentsInfoCompleteness.writeToParcel produced, so that pollingStationCode is
                // then read from the right position.
                val parentsInfo =
                    if (source.readInt() == 0) null else ParentsInfoCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val pollingStationCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val registrationCenterCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val remarks =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val residencePermitType =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val sectionCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val socialSecurityStatus =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val specificDocumentValidity =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val stateCode =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val stateName =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val vehicleOwner =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                val vehicleType =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // Last read. After it, the parcel position sits just past the 59th field, which is
                // where any data the writer appended afterwards begins.
                val workRestriction =
                    if (source.readInt() == 0) null else StringResultCompleteness.CREATOR.createFromParcel(
                        source,
                    )
                // Arguments are passed by position, so they must follow the constructor's
                // parameter order. Long runs of parameters share the type
                // StringResultCompleteness?, so swapping two of them would still compile and would
                // attach descriptors to the wrong fields.
                return VizFieldsCompleteness(
                    additionalAddressInformation,
                    additionalNameInformation,
                    additionalOptionalAddressInformation,
                    additionalPersonalIdNumber,
                    address,
                    bloodType,
                    dateOfBirth,
                    dateOfExpiry,
                    dateOfIssue,
                    documentAdditionalNumber,
                    documentNumber,
                    documentOptionalAdditionalNumber,
                    driverLicenseDetailedInfo,
                    employer,
                    fathersName,
                    firstName,
                    fullName,
                    issuingAuthority,
                    lastName,
                    maritalStatus,
                    mothersName,
                    nationality,
                    personalIdNumber,
                    placeOfBirth,
                    profession,
                    race,
                    religion,
                    residentialStatus,
                    sex,
                    sponsor,
                    visaType,
                    certificateNumber,
                    countryCode,
                    dateOfEntry,
                    dependentsInfo,
                    documentSubtype,
                    effectiveDate,
                    eligibilityCategory,
                    husbandName,
                    legalStatus,
                    localityCode,
                    maidenName,
                    manufacturingYear,
                    municipalityCode,
                    municipalityOfRegistration,
                    nationalInsuranceNumber,
                    parentsInfo,
                    pollingStationCode,
                    registrationCenterCode,
                    remarks,
                    residencePermitType,
                    sectionCode,
                    socialSecurityStatus,
                    specificDocumentValidity,
                    stateCode,
                    stateName,
                    vehicleOwner,
                    vehicleType,
                    workRestriction,
                )
            }

            // Lets Android allocate a typed array of the requested size when unparceling many
            // instances. Every slot starts as null.
            override fun newArray(size: Int): Array<VizFieldsCompleteness?> {
                // arrayOfNulls produces the nullable element type Array<VizFieldsCompleteness?>
                // that the interface requires.
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds an instance from a native object identified by an opaque Long handle. A zero
         * handle yields null. Otherwise each property is fetched by its own JNI getter, which
         * returns another handle, and that handle is passed to the factory of the property's type.
         * VizFieldsCompleteness keeps none of these handles itself. Whether an individual property
         * ends up null depends on what its nested factory returns. Only the driver-licence block
         * is checked for zero in this method.
         */
        fun fromNativeHandle(nativeHandle: Long): VizFieldsCompleteness? {
            // For a zero handle no JNI getter is called at all, and the whole result is null
            // rather than an object with 59 null properties.
            if (nativeHandle == 0L) {
                return null
            }
            // Each getter receives the same parent handle. The Long it returns is used only as
            // input to the nested factory and is not stored.
            val additionalAddressInformation =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetAdditionalAddressInformationCompleteness(
                        nativeHandle,
                    ),
                )
            val additionalNameInformation =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetAdditionalNameInformationCompleteness(
                        nativeHandle,
                    ),
                )
            val additionalOptionalAddressInformation =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetAdditionalOptionalAddressInformationCompleteness(
                        nativeHandle,
                    ),
                )
            val additionalPersonalIdNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetAdditionalPersonalIdNumberCompleteness(
                        nativeHandle,
                    ),
                )
            val address =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetAddressCompleteness(
                        nativeHandle,
                    ),
                )
            val bloodType =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetBloodTypeCompleteness(
                        nativeHandle,
                    ),
                )
            // Date properties go through DateResultCompleteness.fromNative, not a fromNativeHandle
            // method. Whether a zero handle becomes null is decided inside that factory.
            val dateOfBirth =
                DateResultCompleteness.fromNative(
                    nativeGetDateOfBirthCompleteness(
                        nativeHandle,
                    ),
                )
            val dateOfExpiry =
                DateResultCompleteness.fromNative(
                    nativeGetDateOfExpiryCompleteness(
                        nativeHandle,
                    ),
                )
            val dateOfIssue =
                DateResultCompleteness.fromNative(
                    nativeGetDateOfIssueCompleteness(
                        nativeHandle,
                    ),
                )
            val documentAdditionalNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetDocumentAdditionalNumberCompleteness(
                        nativeHandle,
                    ),
                )
            val documentNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetDocumentNumberCompleteness(
                        nativeHandle,
                    ),
                )
            val documentOptionalAdditionalNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetDocumentOptionalAdditionalNumberCompleteness(
                        nativeHandle,
                    ),
                )
            // The handle is read once into a local because it is both tested against zero and
            // passed to five separate sub-getters below. Calling the JNI getter again for each use
            // would cross the native boundary each time.
            val driverLicenseDetailedInfoHandle =
                nativeGetDriverLicenseDetailedInfoCompleteness(nativeHandle)
            // Unlike the other properties, which leave zero handling to their factories, this
            // block is set to null and skipped when the getter returns 0. If
            // getVehicleClassesInfoStringResultCompleteness returns null, ?.map leaves
            // vehicleClassesInfo null. Otherwise each element is used as a handle and turned into
            // a VehicleClassInfoCompleteness, keeping the original order, and an empty collection
            // yields an empty list.
            val driverLicenseDetailedInfo =
                if (driverLicenseDetailedInfoHandle == 0L) {
                    null
                } else {
                    // Assembled field by field here instead of through one factory. Four string
                    // descriptors come from static getters on
                    // DriverLicenseDetailedInfoCompleteness, and each vehicle-class entry takes
                    // two string and two date descriptors from getters on
                    // VehicleClassInfoCompleteness. The explicit type arguments pin the generic
                    // parameters to the two descriptor types this class declares.
                    DriverLicenseDetailedInfoCompleteness<StringResultCompleteness, DateResultCompleteness>(
                        restrictions = StringResultCompleteness.fromNativeHandle(
                            DriverLicenseDetailedInfoCompleteness.getRestrictionsStringResultCompleteness(
                                driverLicenseDetailedInfoHandle,
                            ),
                        ),
                        endorsements = StringResultCompleteness.fromNativeHandle(
                            DriverLicenseDetailedInfoCompleteness.getEndorsementsStringResultCompleteness(
                                driverLicenseDetailedInfoHandle,
                            ),
                        ),
                        vehicleClass = StringResultCompleteness.fromNativeHandle(
                            DriverLicenseDetailedInfoCompleteness.getVehicleClassStringResultCompleteness(
                                driverLicenseDetailedInfoHandle,
                            ),
                        ),
                        conditions = StringResultCompleteness.fromNativeHandle(
                            DriverLicenseDetailedInfoCompleteness.getConditionsStringResultCompleteness(
                                driverLicenseDetailedInfoHandle,
                            ),
                        ),
                        vehicleClassesInfo = DriverLicenseDetailedInfoCompleteness
                            .getVehicleClassesInfoStringResultCompleteness(
                                driverLicenseDetailedInfoHandle,
                            )?.map { vehicleClassInfoHandle ->
                                VehicleClassInfoCompleteness(
                                    vehicleClass = StringResultCompleteness.fromNativeHandle(
                                        VehicleClassInfoCompleteness.getVehicleClassResultCompleteness(
                                            vehicleClassInfoHandle,
                                        ),
                                    ),
                                    licenceType = StringResultCompleteness.fromNativeHandle(
                                        VehicleClassInfoCompleteness.getLicenceTypeResultCompleteness(
                                            vehicleClassInfoHandle,
                                        ),
                                    ),
                                    effectiveDate = DateResultCompleteness.fromNative(
                                        VehicleClassInfoCompleteness.getEffectiveDateResultCompleteness(
                                            vehicleClassInfoHandle,
                                        ),
                                    ),
                                    expiryDate = DateResultCompleteness.fromNative(
                                        VehicleClassInfoCompleteness.getExpiryDateResultCompleteness(
                                            vehicleClassInfoHandle,
                                        ),
                                    ),
                                )
                            },
                    )
                }
            // From here the simple pattern resumes: one getter per property, with its result
            // wrapped by StringResultCompleteness.fromNativeHandle, in constructor parameter
            // order.
            val employer =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetEmployerCompleteness(
                        nativeHandle,
                    ),
                )
            val fathersName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetFathersNameCompleteness(
                        nativeHandle,
                    ),
                )
            val firstName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetFirstNameCompleteness(
                        nativeHandle,
                    ),
                )
            val fullName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetFullNameCompleteness(
                        nativeHandle,
                    ),
                )
            val issuingAuthority =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetIssuingAuthorityCompleteness(
                        nativeHandle,
                    ),
                )
            val lastName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetLastNameCompleteness(
                        nativeHandle,
                    ),
                )
            val maritalStatus =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetMaritalStatusCompleteness(
                        nativeHandle,
                    ),
                )
            val mothersName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetMothersNameCompleteness(
                        nativeHandle,
                    ),
                )
            val nationality =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetNationalityCompleteness(
                        nativeHandle,
                    ),
                )
            val personalIdNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetPersonalIdNumberCompleteness(
                        nativeHandle,
                    ),
                )
            val placeOfBirth =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetPlaceOfBirthCompleteness(
                        nativeHandle,
                    ),
                )
            val profession =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetProfessionCompleteness(
                        nativeHandle,
                    ),
                )
            val race =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetRaceCompleteness(
                        nativeHandle,
                    ),
                )
            val religion =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetReligionCompleteness(
                        nativeHandle,
                    ),
                )
            val residentialStatus =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetResidentialStatusCompleteness(
                        nativeHandle,
                    ),
                )
            val sex =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetSexCompleteness(
                        nativeHandle,
                    ),
                )
            val sponsor =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetSponsorCompleteness(
                        nativeHandle,
                    ),
                )
            val visaType =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetVisaTypeCompleteness(
                        nativeHandle,
                    ),
                )
            val certificateNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetCertificateNumberCompleteness(
                        nativeHandle,
                    ),
                )
            val countryCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetCountryCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val dateOfEntry =
                DateResultCompleteness.fromNative(
                    nativeGetDateOfEntryCompleteness(
                        nativeHandle,
                    ),
                )
            // dependentsInfo is built by DependentsInfoCompleteness.fromNative from its own
            // handle. Its inner contents are assembled by that factory, not in this method as the
            // driver-licence list is.
            val dependentsInfo =
                DependentsInfoCompleteness.fromNative(
                    nativeGetDependentsInfoCompleteness(
                        nativeHandle,
                    ),
                )
            val documentSubtype =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetDocumentSubtypeCompleteness(
                        nativeHandle,
                    ),
                )
            // This top-level effectiveDate comes from its own getter and is separate from the
            // effectiveDate inside each VehicleClassInfoCompleteness built above.
            val effectiveDate =
                DateResultCompleteness.fromNative(
                    nativeGetEffectiveDateCompleteness(
                        nativeHandle,
                    ),
                )
            val eligibilityCategory =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetEligibilityCategoryCompleteness(
                        nativeHandle,
                    ),
                )
            val husbandName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetHusbandNameCompleteness(
                        nativeHandle,
                    ),
                )
            val legalStatus =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetLegalStatusCompleteness(
                        nativeHandle,
                    ),
                )
            val localityCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetLocalityCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val maidenName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetMaidenNameCompleteness(
                        nativeHandle,
                    ),
                )
            val manufacturingYear =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetManufacturingYearCompleteness(
                        nativeHandle,
                    ),
                )
            val municipalityCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetMunicipalityCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val municipalityOfRegistration =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetMunicipalityOfRegistrationCompleteness(
                        nativeHandle,
                    ),
                )
            val nationalInsuranceNumber =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetNationalInsuranceNumberCompleteness(
                        nativeHandle,
                    ),
                )
            // parentsInfo uses ParentsInfoCompleteness.fromNativePointer, a third factory naming
            // in this method. Like the others, it takes the Long from its getter, and any zero
            // check happens inside it.
            val parentsInfo =
                ParentsInfoCompleteness.fromNativePointer(
                    nativeGetParentsInfoCompleteness(
                        nativeHandle,
                    ),
                )
            val pollingStationCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetPollingStationCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val registrationCenterCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetRegistrationCenterCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val remarks =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetRemarksCompleteness(
                        nativeHandle,
                    ),
                )
            val residencePermitType =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetResidencePermitTypeCompleteness(
                        nativeHandle,
                    ),
                )
            val sectionCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetSectionCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val socialSecurityStatus =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetSocialSecurityStatusCompleteness(
                        nativeHandle,
                    ),
                )
            val specificDocumentValidity =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetSpecificDocumentValidityCompleteness(
                        nativeHandle,
                    ),
                )
            val stateCode =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetStateCodeCompleteness(
                        nativeHandle,
                    ),
                )
            val stateName =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetStateNameCompleteness(
                        nativeHandle,
                    ),
                )
            val vehicleOwner =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetVehicleOwnerCompleteness(
                        nativeHandle,
                    ),
                )
            val vehicleType =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetVehicleTypeCompleteness(
                        nativeHandle,
                    ),
                )
            val workRestriction =
                StringResultCompleteness.fromNativeHandle(
                    nativeGetWorkRestrictionCompleteness(
                        nativeHandle,
                    ),
                )
            // Another positional call, so its argument order must match the constructor's
            // parameters exactly. With many same-typed neighbours, a misplaced argument would
            // compile and silently mislabel a field.
            return VizFieldsCompleteness(
                additionalAddressInformation,
                additionalNameInformation,
                additionalOptionalAddressInformation,
                additionalPersonalIdNumber,
                address,
                bloodType,
                dateOfBirth,
                dateOfExpiry,
                dateOfIssue,
                documentAdditionalNumber,
                documentNumber,
                documentOptionalAdditionalNumber,
                driverLicenseDetailedInfo,
                employer,
                fathersName,
                firstName,
                fullName,
                issuingAuthority,
                lastName,
                maritalStatus,
                mothersName,
                nationality,
                personalIdNumber,
                placeOfBirth,
                profession,
                race,
                religion,
                residentialStatus,
                sex,
                sponsor,
                visaType,
                certificateNumber,
                countryCode,
                dateOfEntry,
                dependentsInfo,
                documentSubtype,
                effectiveDate,
                eligibilityCategory,
                husbandName,
                legalStatus,
                localityCode,
                maidenName,
                manufacturingYear,
                municipalityCode,
                municipalityOfRegistration,
                nationalInsuranceNumber,
                parentsInfo,
                pollingStationCode,
                registrationCenterCode,
                remarks,
                residencePermitType,
                sectionCode,
                socialSecurityStatus,
                specificDocumentValidity,
                stateCode,
                stateName,
                vehicleOwner,
                vehicleType,
                workRestriction,
            )
        }

        /**
         * JNI entry points, bound at runtime to native functions. Calling any of them before the
         * library that implements them is loaded throws UnsatisfiedLinkError. Each takes the
         * parent handle given to fromNativeHandle and returns a Long handle for one property's
         * descriptor. They are private, so only this class can reach them, and fromNativeHandle is
         * their only caller.
         */
        private external fun nativeGetAdditionalAddressInformationCompleteness(handle: Long): Long

        private external fun nativeGetAdditionalNameInformationCompleteness(handle: Long): Long

        private external fun nativeGetAdditionalOptionalAddressInformationCompleteness(handle: Long): Long

        private external fun nativeGetAdditionalPersonalIdNumberCompleteness(handle: Long): Long

        private external fun nativeGetAddressCompleteness(handle: Long): Long

        private external fun nativeGetBloodTypeCompleteness(handle: Long): Long

        /**
         * This getter and those for dateOfExpiry, dateOfIssue, dateOfEntry and effectiveDate
         * return handles that fromNativeHandle passes to DateResultCompleteness.fromNative, not to
         * StringResultCompleteness.fromNativeHandle.
         */
        private external fun nativeGetDateOfBirthCompleteness(handle: Long): Long

        private external fun nativeGetDateOfExpiryCompleteness(handle: Long): Long

        private external fun nativeGetDateOfIssueCompleteness(handle: Long): Long

        private external fun nativeGetDocumentAdditionalNumberCompleteness(handle: Long): Long

        private external fun nativeGetDocumentNumberCompleteness(handle: Long): Long

        private external fun nativeGetDocumentOptionalAdditionalNumberCompleteness(handle: Long): Long

        /**
         * fromNativeHandle compares this result with 0 before using it. A nonzero value goes to
         * the static sub-getters of DriverLicenseDetailedInfoCompleteness rather than to a single
         * factory.
         */
        private external fun nativeGetDriverLicenseDetailedInfoCompleteness(handle: Long): Long

        private external fun nativeGetEmployerCompleteness(handle: Long): Long

        private external fun nativeGetFathersNameCompleteness(handle: Long): Long

        private external fun nativeGetFirstNameCompleteness(handle: Long): Long

        private external fun nativeGetFullNameCompleteness(handle: Long): Long

        private external fun nativeGetIssuingAuthorityCompleteness(handle: Long): Long

        private external fun nativeGetLastNameCompleteness(handle: Long): Long

        private external fun nativeGetMaritalStatusCompleteness(handle: Long): Long

        private external fun nativeGetMothersNameCompleteness(handle: Long): Long

        private external fun nativeGetNationalityCompleteness(handle: Long): Long

        private external fun nativeGetPersonalIdNumberCompleteness(handle: Long): Long

        private external fun nativeGetPlaceOfBirthCompleteness(handle: Long): Long

        private external fun nativeGetProfessionCompleteness(handle: Long): Long

        private external fun nativeGetRaceCompleteness(handle: Long): Long

        private external fun nativeGetReligionCompleteness(handle: Long): Long

        private external fun nativeGetResidentialStatusCompleteness(handle: Long): Long

        private external fun nativeGetSexCompleteness(handle: Long): Long

        private external fun nativeGetSponsorCompleteness(handle: Long): Long

        private external fun nativeGetVisaTypeCompleteness(handle: Long): Long

        private external fun nativeGetCertificateNumberCompleteness(handle: Long): Long

        private external fun nativeGetCountryCodeCompleteness(handle: Long): Long

        private external fun nativeGetDateOfEntryCompleteness(handle: Long): Long

        /**
         * Its result is passed to DependentsInfoCompleteness.fromNative.
         */
        private external fun nativeGetDependentsInfoCompleteness(handle: Long): Long

        private external fun nativeGetDocumentSubtypeCompleteness(handle: Long): Long

        private external fun nativeGetEffectiveDateCompleteness(handle: Long): Long

        private external fun nativeGetEligibilityCategoryCompleteness(handle: Long): Long

        private external fun nativeGetHusbandNameCompleteness(handle: Long): Long

        private external fun nativeGetLegalStatusCompleteness(handle: Long): Long

        private external fun nativeGetLocalityCodeCompleteness(handle: Long): Long

        private external fun nativeGetMaidenNameCompleteness(handle: Long): Long

        private external fun nativeGetManufacturingYearCompleteness(handle: Long): Long

        private external fun nativeGetMunicipalityCodeCompleteness(handle: Long): Long

        private external fun nativeGetMunicipalityOfRegistrationCompleteness(handle: Long): Long

        private external fun nativeGetNationalInsuranceNumberCompleteness(handle: Long): Long

        /**
         * Its result is passed to ParentsInfoCompleteness.fromNativePointer.
         */
        private external fun nativeGetParentsInfoCompleteness(handle: Long): Long

        private external fun nativeGetPollingStationCodeCompleteness(handle: Long): Long

        private external fun nativeGetRegistrationCenterCodeCompleteness(handle: Long): Long

        private external fun nativeGetRemarksCompleteness(handle: Long): Long

        private external fun nativeGetResidencePermitTypeCompleteness(handle: Long): Long

        private external fun nativeGetSectionCodeCompleteness(handle: Long): Long

        private external fun nativeGetSocialSecurityStatusCompleteness(handle: Long): Long

        private external fun nativeGetSpecificDocumentValidityCompleteness(handle: Long): Long

        private external fun nativeGetStateCodeCompleteness(handle: Long): Long

        private external fun nativeGetStateNameCompleteness(handle: Long): Long

        private external fun nativeGetVehicleOwnerCompleteness(handle: Long): Long

        private external fun nativeGetVehicleTypeCompleteness(handle: Long): Long

        /**
         * Last getter. A new property needs a getter declared here with the same Long-to-Long
         * signature, a call to it from fromNativeHandle, and a native implementation behind it.
         */
        private external fun nativeGetWorkRestrictionCompleteness(handle: Long): Long
    }
}
