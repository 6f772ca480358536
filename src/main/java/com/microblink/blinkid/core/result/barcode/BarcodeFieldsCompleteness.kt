/*
 * Holds, per barcode field, a completeness descriptor that is built either from a native result
 * handle or from an Android Parcel. The companion's fromNativeHandle asks a set of JNI getters for
 * one handle per field and turns each into a Kotlin completeness object. It also decodes the
 * driver-licence block with its per-vehicle-class list, and it maps an integer array onto
 * BarcodeElementKey constants. writeToParcel and CREATOR mirror each other: every field is
 * preceded by a 1/0 presence flag, and both walk the fields in the same fixed order. So adding,
 * removing or reordering a field must be done in both places at once.
 */
package com.microblink.blinkid.core.result.barcode

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.AddressDetailedInfoCompleteness
import com.microblink.blinkid.core.result.completeness.DateCompleteness
import com.microblink.blinkid.core.result.completeness.DateResultCompleteness
import com.microblink.blinkid.core.result.completeness.DriverLicenseDetailedInfoCompleteness
import com.microblink.blinkid.core.result.completeness.StringCompleteness
import com.microblink.blinkid.core.result.completeness.StringResultCompleteness
import com.microblink.blinkid.core.result.completeness.VehicleClassInfoCompleteness

//Field Completeness struct for BarcodeFields class
data class BarcodeFieldsCompleteness(
    val firstName: StringCompleteness?,
    val middleName: StringCompleteness?,
    val lastName: StringCompleteness?,
    val fullName: StringCompleteness?,
    val additionalNameInformation: StringCompleteness?,
    val address: StringCompleteness?,
    val placeOfBirth: StringCompleteness?,
    val nationality: StringCompleteness?,
    val race: StringCompleteness?,
    val religion: StringCompleteness?,
    val profession: StringCompleteness?,
    val maritalStatus: StringCompleteness?,
    val residentialStatus: StringCompleteness?,
    val employer: StringCompleteness?,
    val sex: StringCompleteness?,
    val dateOfBirth: DateCompleteness?,
    val dateOfIssue: DateCompleteness?,
    val dateOfExpiry: DateCompleteness?,
    val documentNumber: StringCompleteness?,
    val personalIdNumber: StringCompleteness?,
    val documentAdditionalNumber: StringCompleteness?,
    val issuingAuthority: StringCompleteness?,
    val addressDetailedInfo: AddressDetailedInfoCompleteness?,
    val driverLicenseDetailedInfo: DriverLicenseDetailedInfoCompleteness<*, *>?,
    val extendedElements: List<BarcodeElementKey>?
) : Parcelable {

    /**
     * Returns 0, the Parcelable value meaning no file descriptors are flagged. None of the values
     * this class writes directly to the parcel are descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order, each as an int flag (1 for present, 0 for null)
     * followed, when present, by that field's own parcel form. For example, with firstName null
     * and middleName set, the parcel starts 0, 1, then middleName's bytes, and lastName's flag
     * follows straight after those bytes. The reader in CREATOR consumes flags and payloads in
     * exactly this sequence, so any change in order or encoding here shifts every later read
     * there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The elvis branch runs only when firstName is null, because the let block ends with
        // writeToParcel, which returns Unit rather than null. So exactly one flag is written per
        // field, never both 1 and 0.
        firstName?.let {
            parcel.writeInt(1)
            // Delegates to the nested object's own writer with the same flags, so the layout of
            // this payload is defined by StringCompleteness and must match what
            // StringCompleteness.CREATOR reads back.
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // The same flag-then-payload pattern repeats for every remaining string field;
        // middleName's flag begins right where firstName's payload (or its 0 flag) ends.
        middleName?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        lastName?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        fullName?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        additionalNameInformation?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // This plain string address is separate from addressDetailedInfo further down; both are
        // written, each behind its own flag, and neither depends on the other.
        address?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        placeOfBirth?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        nationality?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        race?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        religion?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        profession?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        maritalStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        residentialStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        employer?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        sex?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // The three date fields use DateCompleteness's writer, and the reader switches to
        // DateCompleteness.CREATOR at the same three positions. Moving a date field relative to a
        // string field on only one side would make the reader parse bytes with the wrong type.
        dateOfBirth?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        dateOfIssue?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        dateOfExpiry?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        documentNumber?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        personalIdNumber?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        documentAdditionalNumber?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        issuingAuthority?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // addressDetailedInfo is a nested structure with its own Parcelable layout, written inline
        // after its flag just like the simpler fields.
        addressDetailedInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // driverLicenseDetailedInfo is star-projected here, so only its own writeToParcel handles
        // its concrete component types; the reader restores it through
        // DriverLicenseDetailedInfoCompleteness.CREATOR without type arguments.
        driverLicenseDetailedInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        // extendedElements is written as the flag, then the element count, then one string per
        // key. An empty list still writes flag 1 and count 0, so it reads back as an empty list
        // rather than null; a two-key list writes 1, 2, name, name.
        extendedElements?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                // The enum constant name is stored instead of its ordinal, so the reader can
                // rebuild each key with valueOf. The inner it shadows the list and refers to a
                // single BarcodeElementKey.
                parcel.writeString(it.name)
            }
        } ?: parcel.writeInt(0)
    }

    /**
     * Silences unchecked-cast warnings for the whole companion object, which holds the native
     * getters, the native decoder and the Parcel creator.
     */
    @Suppress("UNCHECKED_CAST")
    companion object {
        /**
         * Each native getter takes the handle of a native barcode-fields completeness object and
         * returns a Long handle for one field's completeness data. In the shown code that raw
         * value is only ever passed on to a fromNative decoder and is never stored.
         */
        private external fun nativeGetFirstNameCompleteness(handle: Long): Long

        private external fun nativeGetMiddleNameCompleteness(handle: Long): Long

        private external fun nativeGetLastNameCompleteness(handle: Long): Long

        private external fun nativeGetFullNameCompleteness(handle: Long): Long

        private external fun nativeGetAdditionalNameInformationCompleteness(handle: Long): Long

        private external fun nativeGetAddressCompleteness(handle: Long): Long

        private external fun nativeGetPlaceOfBirthCompleteness(handle: Long): Long

        private external fun nativeGetNationalityCompleteness(handle: Long): Long

        private external fun nativeGetRaceCompleteness(handle: Long): Long

        private external fun nativeGetReligionCompleteness(handle: Long): Long

        private external fun nativeGetProfessionCompleteness(handle: Long): Long

        private external fun nativeGetMaritalStatusCompleteness(handle: Long): Long

        private external fun nativeGetResidentialStatusCompleteness(handle: Long): Long

        private external fun nativeGetEmployerCompleteness(handle: Long): Long

        private external fun nativeGetSexCompleteness(handle: Long): Long

        /**
         * The three date getters return handles that fromNativeHandle passes to
         * DateCompleteness.fromNative rather than StringCompleteness.fromNative, so each getter
         * and its decoder have to agree on the native type.
         */
        private external fun nativeGetDateOfBirthCompleteness(handle: Long): Long

        private external fun nativeGetDateOfIssueCompleteness(handle: Long): Long

        private external fun nativeGetDateOfExpiryCompleteness(handle: Long): Long

        private external fun nativeGetDocumentNumberCompleteness(handle: Long): Long

        private external fun nativeGetPersonalIdNumberCompleteness(handle: Long): Long

        private external fun nativeGetDocumentAdditionalNumberCompleteness(handle: Long): Long

        private external fun nativeGetIssuingAuthorityCompleteness(handle: Long): Long

        /**
         * Returns a handle to a nested native structure, which fromNativeHandle decodes with
         * AddressDetailedInfoCompleteness.fromNative.
         */
        private external fun nativeGetAddressDetailedInfoCompleteness(handle: Long): Long

        /**
         * Unlike the other getters, this result is compared with 0 in fromNativeHandle, and a 0
         * leaves driverLicenseDetailedInfo null. A non-zero value is handed to the static
         * DriverLicenseDetailedInfoCompleteness getters, which read each licence sub-field from
         * it.
         */
        private external fun nativeGetDriverLicenseDetailedInfoCompleteness(handle: Long): Long

        //Extended element completeness array
        private external fun nativeGetBarcodeElementsCompletenessArray(handle: Long): IntArray?

        internal fun fromNativeHandle(handle: Long): BarcodeFieldsCompleteness? {
            // Builds the Kotlin object from a native handle. A 0 handle returns null before any
            // native call is made, so callers get null to mean no completeness data. Otherwise the
            // same handle is passed to every getter below, so it stays in use until the final
            // array call returns.
            if (handle == 0L) {
                return null
            }

            // The local named restrictions carries the first-name completeness and is passed as
            // firstName at the end. The returned Long is never null, so the let block always runs
            // and whatever value comes back goes straight to StringCompleteness.fromNative.
            val restrictions: StringCompleteness? = nativeGetFirstNameCompleteness(handle)?.let {
                StringCompleteness.fromNative(it)
            }

            val middleName: StringCompleteness? = nativeGetMiddleNameCompleteness(handle)?.let {
                StringCompleteness.fromNative(it)
            }

            val lastName: StringCompleteness? = nativeGetLastNameCompleteness(handle)?.let {
                StringCompleteness.fromNative(it)
            }

            // fullNameType likewise holds the fullName value; only this local and restrictions use
            // names that differ from their constructor parameters.
            val fullNameType: StringCompleteness? =
                nativeGetFullNameCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val additionalNameInformation: StringCompleteness? =
                nativeGetAdditionalNameInformationCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val address: StringCompleteness? =
                nativeGetAddressCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val placeOfBirth: StringCompleteness? =
                nativeGetPlaceOfBirthCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val nationality: StringCompleteness? =
                nativeGetNationalityCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val race: StringCompleteness? =
                nativeGetRaceCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val religion: StringCompleteness? =
                nativeGetReligionCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val profession: StringCompleteness? =
                nativeGetProfessionCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val maritalStatus: StringCompleteness? =
                nativeGetMaritalStatusCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val residentialStatus: StringCompleteness? =
                nativeGetResidentialStatusCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val employer: StringCompleteness? =
                nativeGetEmployerCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val sex: StringCompleteness? =
                nativeGetSexCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            // Date fields are decoded with DateCompleteness.fromNative, which matches the
            // DateCompleteness type declared for these constructor parameters.
            val dateOfBirth: DateCompleteness? =
                nativeGetDateOfBirthCompleteness(handle)?.let {
                    DateCompleteness.fromNative(it)
                }

            val dateOfIssue: DateCompleteness? =
                nativeGetDateOfIssueCompleteness(handle)?.let {
                    DateCompleteness.fromNative(it)
                }

            val dateOfExpiry: DateCompleteness? =
                nativeGetDateOfExpiryCompleteness(handle)?.let {
                    DateCompleteness.fromNative(it)
                }

            val documentNumber: StringCompleteness? =
                nativeGetDocumentNumberCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val personalIdNumber: StringCompleteness? =
                nativeGetPersonalIdNumberCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val documentAdditionalNumber: StringCompleteness? =
                nativeGetDocumentAdditionalNumberCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            val issuingAuthority: StringCompleteness? =
                nativeGetIssuingAuthorityCompleteness(handle)?.let {
                    StringCompleteness.fromNative(it)
                }

            // The detailed address comes from its own getter and decoder, independent of the plain
            // address string fetched above.
            val addressDetailedInfo: AddressDetailedInfoCompleteness? =
                nativeGetAddressDetailedInfoCompleteness(handle)?.let {
                    AddressDetailedInfoCompleteness.fromNative(it)
                }

            // takeIf turns a 0 handle into null, so the let is skipped and the field stays null.
            // Any other value, say 12345, becomes it inside the block and is the licence handle
            // that every sub-getter below reads from.
            val driverLicenseDetailedInfo: DriverLicenseDetailedInfoCompleteness<*, *>? =
                nativeGetDriverLicenseDetailedInfoCompleteness(handle).takeIf { it != 0L }?.let {
                    // Every licence sub-field is decoded from the same licence handle. The string
                    // components are built as StringCompleteness, and vehicleClassesInfo is built
                    // as a list of VehicleClassInfoCompleteness<StringCompleteness,
                    // DateCompleteness>.
                    DriverLicenseDetailedInfoCompleteness(
                        restrictions = when (StringCompleteness::class) {
                            StringCompleteness::class -> {
                                StringCompleteness.fromNative(
                                    DriverLicenseDetailedInfoCompleteness.getRestrictionsStringCompleteness(
                                        it
                                    )
                                )
                            }

                            StringResultCompleteness::class -> {
                                StringResultCompleteness.fromNativeHandle(
                                    DriverLicenseDetailedInfoCompleteness.getRestrictionsStringResultCompleteness(
                                        it
                                    )
                                ) as StringCompleteness?
                            }

                            else -> {
                                null
                            }
                        },
                        endorsements = when (StringCompleteness::class) {
                            // The selection works as it does for restrictions: the first branch
                            // matches, and endorsements are read through
                            // getEndorsementsStringCompleteness.
                            StringCompleteness::class -> {
                                StringCompleteness.fromNative(
                                    DriverLicenseDetailedInfoCompleteness.getEndorsementsStringCompleteness(
                                        it
                                    )
                                )
                            }

                            StringResultCompleteness::class -> {
                                StringResultCompleteness.fromNativeHandle(
                                    DriverLicenseDetailedInfoCompleteness.getEndorsementsStringResultCompleteness(
                                        it
                                    )
                                ) as StringCompleteness?
                            }

                            else -> {
                                null
                            }
                        },
                        vehicleClass = when (StringCompleteness::class) {
                            // The first branch matches here too, so the licence-level vehicleClass
                            // comes from getVehicleClassStringCompleteness. It is a separate value
                            // from the per-class vehicleClass inside vehicleClassesInfo.
                            StringCompleteness::class -> {
                                StringCompleteness.fromNative(
                                    DriverLicenseDetailedInfoCompleteness.getVehicleClassStringCompleteness(
                                        it
                                    )
                                )
                            }

                            StringResultCompleteness::class -> {
                                StringResultCompleteness.fromNativeHandle(
                                    DriverLicenseDetailedInfoCompleteness.getVehicleClassStringResultCompleteness(
                                        it
                                    )
                                ) as StringCompleteness?
                            }

                            else -> {
                                null
                            }
                        },
                        conditions = when (StringCompleteness::class) {
                            // The first branch matches, so conditions are read through
                            // getConditionsStringCompleteness and decoded as StringCompleteness.
                            StringCompleteness::class -> {
                                StringCompleteness.fromNative(
                                    DriverLicenseDetailedInfoCompleteness.getConditionsStringCompleteness(
                                        it
                                    )
                                )
                            }

                            StringResultCompleteness::class -> {
                                StringResultCompleteness.fromNativeHandle(
                                    DriverLicenseDetailedInfoCompleteness.getConditionsStringResultCompleteness(
                                        it
                                    )
                                ) as StringCompleteness?
                            }

                            else -> {
                                null
                            }
                        },
                        vehicleClassesInfo = when (StringCompleteness::class) {
                            // This branch is taken because the subject equals
                            // StringCompleteness::class. The licence handle yields a nullable
                            // collection of per-class handles. If it is null, the safe call skips
                            // map and vehicleClassesInfo is null; otherwise each element becomes
                            // one VehicleClassInfoCompleteness in the same order, so three class
                            // handles give a three-item list.
                            StringCompleteness::class -> {
                                DriverLicenseDetailedInfoCompleteness
                                    .getVehicleClassesInfoStringCompleteness(it)
                                    ?.map { infoStructHandle ->
                                        VehicleClassInfoCompleteness<StringCompleteness, DateCompleteness>(
                                            vehicleClass = when (StringCompleteness::class) {
                                                // Inside each item, vehicleClass and licenceType are
                                                // read from infoStructHandle rather than from the
                                                // licence handle, and the first branch matches, so
                                                // they use the StringCompleteness getters of
                                                // VehicleClassInfoCompleteness.
                                                StringCompleteness::class -> {
                                                    StringCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getVehicleClassCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                StringResultCompleteness::class -> {
                                                    StringResultCompleteness.fromNativeHandle(
                                                        VehicleClassInfoCompleteness.getVehicleClassResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as StringCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            licenceType = when (StringCompleteness::class) {
                                                StringCompleteness::class -> {
                                                    StringCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getLicenceTypeCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                StringResultCompleteness::class -> {
                                                    StringResultCompleteness.fromNativeHandle(
                                                        VehicleClassInfoCompleteness.getLicenceTypeResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as StringCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            effectiveDate = when (DateCompleteness::class) {
                                                // effectiveDate and expiryDate switch on
                                                // DateCompleteness::class, so they take the
                                                // DateCompleteness branch and read through
                                                // getEffectiveDateCompleteness and
                                                // getExpiryDateCompleteness on the same
                                                // infoStructHandle.
                                                DateCompleteness::class -> {
                                                    DateCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getEffectiveDateCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                DateResultCompleteness::class -> {
                                                    DateResultCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getEffectiveDateResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as DateCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            expiryDate = when (DateCompleteness::class) {
                                                DateCompleteness::class -> {
                                                    DateCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getExpiryDateCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                DateResultCompleteness::class -> {
                                                    DateResultCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getExpiryDateResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as DateCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            }
                                        )
                                    }
                            }

                            StringResultCompleteness::class -> {
                                DriverLicenseDetailedInfoCompleteness
                                    .getVehicleClassesInfoStringResultCompleteness(it)
                                    ?.map { infoStructHandle ->
                                        VehicleClassInfoCompleteness<StringCompleteness, DateCompleteness>(
                                            vehicleClass = when (StringCompleteness::class) {
                                                StringCompleteness::class -> {
                                                    StringCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getVehicleClassCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                StringResultCompleteness::class -> {
                                                    StringResultCompleteness.fromNativeHandle(
                                                        VehicleClassInfoCompleteness.getVehicleClassResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as StringCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            licenceType = when (StringCompleteness::class) {
                                                StringCompleteness::class -> {
                                                    StringCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getLicenceTypeCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                StringResultCompleteness::class -> {
                                                    StringResultCompleteness.fromNativeHandle(
                                                        VehicleClassInfoCompleteness.getLicenceTypeResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as StringCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            effectiveDate = when (DateCompleteness::class) {
                                                DateCompleteness::class -> {
                                                    DateCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getEffectiveDateCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                DateResultCompleteness::class -> {
                                                    DateResultCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getEffectiveDateResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as DateCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            },
                                            expiryDate = when (DateCompleteness::class) {
                                                DateCompleteness::class -> {
                                                    DateCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getExpiryDateCompleteness(
                                                            infoStructHandle
                                                        )
                                                    )
                                                }

                                                DateResultCompleteness::class -> {
                                                    DateResultCompleteness.fromNative(
                                                        VehicleClassInfoCompleteness.getExpiryDateResultCompleteness(
                                                            infoStructHandle
                                                        )
                                                    ) as DateCompleteness?
                                                }

                                                else -> {
                                                    null
                                                }
                                            }
                                        )
                                    }
                            }

                            else -> {
                                null
                            }
                        }
                    )
                }

            // Maps the native int array to enum keys by ordinal. A null or empty array leaves
            // extendedElements null rather than an empty list. Values outside 0 until
            // values().size are dropped instead of throwing, while order and duplicates are kept.
            // For example, [2, -1, 0] becomes [values()[2], values()[0]] when the enum has at
            // least three constants.
            val extendedElements =
                nativeGetBarcodeElementsCompletenessArray(handle)
                    ?.takeIf { it.isNotEmpty() }
                    ?.filter { elementValueInt ->
                        elementValueInt in BarcodeElementKey.values().indices
                    }
                    ?.map { elementValueInt ->
                        BarcodeElementKey.values()[elementValueInt]
                    }

            // Assembles the result. restrictions and fullNameType are passed as firstName and
            // fullName, and every other local goes to the parameter with the same name.
            return BarcodeFieldsCompleteness(
                firstName = restrictions,
                middleName = middleName,
                lastName = lastName,
                fullName = fullNameType,
                additionalNameInformation = additionalNameInformation,
                address = address,
                placeOfBirth = placeOfBirth,
                nationality = nationality,
                race = race,
                religion = religion,
                profession = profession,
                maritalStatus = maritalStatus,
                residentialStatus = residentialStatus,
                employer = employer,
                sex = sex,
                dateOfBirth = dateOfBirth,
                dateOfIssue = dateOfIssue,
                dateOfExpiry = dateOfExpiry,
                documentNumber = documentNumber,
                personalIdNumber = personalIdNumber,
                documentAdditionalNumber = documentAdditionalNumber,
                issuingAuthority = issuingAuthority,
                addressDetailedInfo = addressDetailedInfo,
                driverLicenseDetailedInfo = driverLicenseDetailedInfo,
                extendedElements = extendedElements
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeFieldsCompleteness> {

            // Reads the fields in the order writeToParcel wrote them. Kotlin evaluates named
            // arguments in the order they appear at the call site, so this argument list is the
            // read order and must match the writer. Each readInt consumes one presence flag: 0
            // gives null and anything else reads the nested object. For example, flags 0, 1 give a
            // null firstName and a decoded middleName.
            override fun createFromParcel(parcel: Parcel): BarcodeFieldsCompleteness {
                return BarcodeFieldsCompleteness(
                    firstName = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // StringCompleteness.CREATOR reads the bytes its writeToParcel produced
                        // and leaves the parcel positioned at the next field's flag.
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    middleName = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    lastName = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    fullName = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    additionalNameInformation = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    address = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    placeOfBirth = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    nationality = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    race = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    religion = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    profession = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    maritalStatus = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    residentialStatus = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    employer = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    sex = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    dateOfBirth = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Dates are read with DateCompleteness.CREATOR at the same positions where
                        // the writer used DateCompleteness's writer.
                        DateCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    dateOfIssue = if (parcel.readInt() == 0) {
                        null
                    } else {
                        DateCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    dateOfExpiry = if (parcel.readInt() == 0) {
                        null
                    } else {
                        DateCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    documentNumber = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    personalIdNumber = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    documentAdditionalNumber = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    issuingAuthority = if (parcel.readInt() == 0) {
                        null
                    } else {
                        StringCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    addressDetailedInfo = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The nested address structure is restored by its own creator, so its
                        // layout must match AddressDetailedInfoCompleteness's writeToParcel.
                        AddressDetailedInfoCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    driverLicenseDetailedInfo = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The licence block is restored by
                        // DriverLicenseDetailedInfoCompleteness.CREATOR, so its layout must match
                        // that type's own writeToParcel.
                        DriverLicenseDetailedInfoCompleteness.CREATOR.createFromParcel(parcel)
                    },
                    extendedElements = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The next int is the list length written by writeToParcel, and this
                        // inside with is that count. A count of 0 gives an empty list, and a count
                        // of 2 reads two strings.
                        with(parcel.readInt()) {//list size
                            // Reads one string per index, so the names come back in the order they
                            // were written.
                            return@with (0 until this).map {
                                parcel.readString().let {
                                    // Each string is an enum constant name, and valueOf rebuilds
                                    // the key from it. valueOf throws IllegalArgumentException for
                                    // an unknown name, and a null string fails at the !! with a
                                    // NullPointerException.
                                    BarcodeElementKey.valueOf(it!!)
                                }
                            }
                        }
                    }
                )
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects when arrays of this type are restored.
            override fun newArray(size: Int): Array<BarcodeFieldsCompleteness?> {
                return arrayOfNulls(size)
            }
        }
    }
}
