/*
 * Immutable holder for one barcode scan's result: the raw barcode data, a parsed flag, owner and
 * document text fields, three dates, and detailed address, driver-licence and element data.
 * Instances are built by Companion.fromNative. It takes a single native handle and queries each
 * field through its own native getter. Pointer-valued fields are then converted through the
 * fromNative, fromPointer or fromBarcodePointer factory of the matching type. Every field is final
 * and set once in the constructor, so a result does not change after it is built.
 */
package com.microblink.blinkid.core.result.barcode;

import com.microblink.blinkid.core.result.AddressDetailedInfo;
import com.microblink.blinkid.core.result.DateResult;
import com.microblink.blinkid.core.result.DriverLicenseDetailedInfo;

/**
 * Class containing final barcode scanning data
 */
public final class BarcodeResult {

    /**
     * Shared factory instance; the int argument only selects the public constructor and is
     * otherwise ignored.
     */
    public static final Companion companion = new Companion(0);

    /**
     * Provides raw barcode data
     */
    public final BarcodeData barcodeData;

    /**
     * <code>true</code> if parsing was successful, otherwise <code>false</code>
     */
    public final boolean parsed;

    /**
     * first name of document owner
     */
    public final String firstName;

    /**
     * middle name of document owner
     */
    public final String middleName;

    /**
     * last name of document owner
     */
    public final String lastName;

    /**
     * full name of document owner
     */
    public final String fullName;

    /**
     * additional name information of document owner
     */
    public final String additionalNameInformation;

    /**
     * address of document owner
     */
    public final String address;

    /**
     * place of birth of document owner
     */
    public final String placeOfBirth;

    /**
     * nationality of document owner
     */
    public final String nationality;

    /**
     * race of document owner
     */
    public final String race;

    /**
     * religion of document owner
     */
    public final String religion;

    /**
     * profession of document owner
     */
    public final String profession;

    /**
     * marital status of document owner
     */
    public final String maritalStatus;

    /**
     * residential status of document owner
     */
    public final String residentialStatus;

    /**
     * employer of document owner
     */
    public final String employer;

    /**
     * sex of document owner
     */
    public final String sex;

    /**
     * Birth date, built by DateResult.Companion.fromPointer from the pointer that
     * nativeGetDateOfBirth returns.
     */
    public final DateResult dateOfBirth;

    /**
     * Issue date, built the same way from the pointer that nativeGetDateOfIssue returns.
     */
    public final DateResult dateOfIssue;

    /**
     * Expiry date, built the same way from the pointer that nativeGetDateOfExpiry returns.
     */
    public final DateResult dateOfExpiry;

    /**
     * document number
     */
    public final String documentNumber;

    /**
     * personal ID number
     */
    public final String personalIdNumber;

    /**
     * additional document number
     */
    public final String documentAdditionalNumber;

    /**
     * issuing authority
     */
    public final String issuingAuthority;

    /**
     * Built by AddressDetailedInfo.Companion.fromPointer from the pointer that
     * nativeGetAddressDetailedInfo returns.
     */
    public final AddressDetailedInfo addressDetailedInfo;

    /**
     * Built through DriverLicenseDetailedInfo.Companion.fromBarcodePointer from the pointer that
     * nativeGetDriverLicenseDetailedInfo returns.
     */
    public final DriverLicenseDetailedInfo driverLicenseDetailedInfo;

    /**
     * Extended elements, built by BarcodeElements.Companion.fromNative from the handle that
     * nativeGetExtendedElements returns.
     */
    public final BarcodeElements elements;

    /**
     * Takes every field in declaration order and performs no validation, so nulls are stored
     * exactly as passed.
     */
    public BarcodeResult(
            BarcodeData barcodeData,
            boolean parsed,
            String firstName,
            String middleName,
            String lastName,
            String fullName,
            String additionalNameInformation,
            String address,
            String placeOfBirth,
            String nationality,
            String race,
            String religion,
            String profession,
            String maritalStatus,
            String residentialStatus,
            String employer,
            String sex,
            DateResult dateOfBirth,
            DateResult dateOfIssue,
            DateResult dateOfExpiry,
            String documentNumber,
            String personalIdNumber,
            String documentAdditionalNumber,
            String issuingAuthority,
            AddressDetailedInfo addressDetailedInfo,
            DriverLicenseDetailedInfo driverLicenseDetailedInfo,
            BarcodeElements elements
    ) {
        this.barcodeData = barcodeData;
        this.parsed = parsed;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.additionalNameInformation = additionalNameInformation;
        this.address = address;
        this.placeOfBirth = placeOfBirth;
        this.nationality = nationality;
        this.race = race;
        this.religion = religion;
        this.profession = profession;
        this.maritalStatus = maritalStatus;
        this.residentialStatus = residentialStatus;
        this.employer = employer;
        this.sex = sex;
        this.dateOfBirth = dateOfBirth;
        this.dateOfIssue = dateOfIssue;
        this.dateOfExpiry = dateOfExpiry;
        this.documentNumber = documentNumber;
        this.personalIdNumber = personalIdNumber;
        this.documentAdditionalNumber = documentAdditionalNumber;
        this.issuingAuthority = issuingAuthority;
        this.addressDetailedInfo = addressDetailedInfo;
        this.driverLicenseDetailedInfo = driverLicenseDetailedInfo;
        this.elements = elements;
    }

    /**
     * Bridge to the native layer: each private native method reads one field through a handle, and
     * fromNative gathers them all into a BarcodeResult.
     */
    public static final class Companion {

        /**
         * The int parameter is ignored; this constructor only forwards to the private one and is
         * the one the static companion field calls.
         */
        public Companion(int i) {
            this();
        }

        private Companion() {}

        /**
         * Getters declared to return String give the field text directly, while those returning
         * long give handles that a Java factory turns into an object.
         */
        private native String nativeGetAdditionalNameInformation(long nativeHandle);

        private native String nativeGetAddress(long nativeHandle);

        private native long nativeGetAddressDetailedInfo(long nativeHandle);

        private native long nativeGetBarcodeData(long nativeHandle);

        private native long nativeGetDateOfBirth(long nativeHandle);

        private native long nativeGetDateOfExpiry(long nativeHandle);

        private native long nativeGetDateOfIssue(long nativeHandle);

        private native String nativeGetEmployer(long nativeHandle);

        private native long nativeGetExtendedElements(long nativeHandle);

        private native String nativeGetFirstName(long nativeHandle);

        private native String nativeGetFullName(long nativeHandle);

        private native String nativeGetIssuingAuthority(long nativeHandle);

        private native String nativeGetLastName(long nativeHandle);

        private native String nativeGetMaritalStatus(long nativeHandle);

        private native String nativeGetMiddleName(long nativeHandle);

        private native String nativeGetNationality(long nativeHandle);

        /**
         * Supplies the parsed flag of the result.
         */
        private native boolean nativeGetParsed(long nativeHandle);

        private native String nativeGetPersonalIdNumber(long nativeHandle);

        private native String nativeGetDocumentAdditionalNumber(long nativeHandle);

        private native String nativeGetDocumentNumber(long nativeHandle);

        private native String nativeGetPlaceOfBirth(long nativeHandle);

        private native String nativeGetProfession(long nativeHandle);

        private native String nativeGetRace(long nativeHandle);

        private native String nativeGetReligion(long nativeHandle);

        private native String nativeGetResidentialStatus(long nativeHandle);

        private native String nativeGetSex(long nativeHandle);

        private native long nativeGetDriverLicenseDetailedInfo(long nativeHandle);

        /**
         * Builds a result by calling each native getter once with the same handle; Java evaluates
         * arguments left to right, so the getters run in constructor-parameter order, starting
         * with the barcode data.
         */
        public BarcodeResult fromNative(long nativeHandle) {
            // Arguments are positional and most are Strings in long runs, so swapping two getters
            // here would compile yet store one field under another's name.
            return new BarcodeResult(
                    BarcodeData.Companion.fromNative(nativeGetBarcodeData(nativeHandle)),
                    nativeGetParsed(nativeHandle),
                    nativeGetFirstName(nativeHandle),
                    nativeGetMiddleName(nativeHandle),
                    nativeGetLastName(nativeHandle),
                    nativeGetFullName(nativeHandle),
                    nativeGetAdditionalNameInformation(nativeHandle),
                    nativeGetAddress(nativeHandle),
                    nativeGetPlaceOfBirth(nativeHandle),
                    nativeGetNationality(nativeHandle),
                    nativeGetRace(nativeHandle),
                    nativeGetReligion(nativeHandle),
                    nativeGetProfession(nativeHandle),
                    nativeGetMaritalStatus(nativeHandle),
                    nativeGetResidentialStatus(nativeHandle),
                    nativeGetEmployer(nativeHandle),
                    nativeGetSex(nativeHandle),
                    DateResult.Companion.fromPointer(nativeGetDateOfBirth(nativeHandle)),
                    DateResult.Companion.fromPointer(nativeGetDateOfIssue(nativeHandle)),
                    DateResult.Companion.fromPointer(nativeGetDateOfExpiry(nativeHandle)),
                    nativeGetDocumentNumber(nativeHandle),
                    nativeGetPersonalIdNumber(nativeHandle),
                    nativeGetDocumentAdditionalNumber(nativeHandle),
                    nativeGetIssuingAuthority(nativeHandle),
                    AddressDetailedInfo.Companion.fromPointer(nativeGetAddressDetailedInfo(nativeHandle)),
                    DriverLicenseDetailedInfo.Companion.fromBarcodePointer(nativeGetDriverLicenseDetailedInfo(nativeHandle)),
                    BarcodeElements.Companion.fromNative(nativeGetExtendedElements(nativeHandle))
            );
        }
    }
}
