package com.microblink.blinkid.core.settings.scanning;

import app.background.ToStringHelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.blinkid.core.license.LicenseBooleanHashes;

/**
 * Settings of the barcode scanning module.
 *
 * @param presenceMandatory Whether presence of the module on the scanned document is mandatory.
 * @param barcodeImageReturnEnabled Enables return of the barcode image in the barcode scan result.
 * @param pdf417ScanningEnabled Controls scanning of the PDF417 barcode.
 * @param qrScanningEnabled Controls scanning of the QR code.
 * @param upceScanningEnabled Controls scanning of the UPC-E barcode.
 * @param upcaScanningEnabled Controls scanning of the UPC-A barcode.
 * @param code128ScanningEnabled Controls scanning of the Code 128 barcode.
 * @param code39ScanningEnabled Controls scanning of the Code 39 barcode.
 * @param ean8ScanningEnabled Controls scanning of the EAN 8 barcode.
 * @param ean13ScanningEnabled Controls scanning of the EAN 13 barcode.
 * @param itfScanningEnabled Controls scanning of the ITF barcode.
 * @param dataMatrixScanningEnabled Controls scanning of the DataMatrix barcode.
 * @param aztecScanningEnabled Controls scanning of the Aztec code.
 */
public final class BarcodeModuleSettings implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR when it rebuilds this class from a
     * Parcel, so the field must keep that name and stay static.
     */
    public static final Parcelable.Creator<BarcodeModuleSettings> CREATOR = new Creator();

    /**
     * Whether presence of the module on the scanned document is mandatory.
     */
    public final boolean presenceMandatory;

    /**
     * Enables return of the barcode image in the barcode scan result.
     */
    public final boolean barcodeImageReturnEnabled;

    /**
     * Controls scanning of the PDF417 barcode.
     */
    public final boolean pdf417ScanningEnabled;
    
    /**
     * Controls scanning of the QR code.
     */
    public final boolean qrScanningEnabled;
    
    /**
     * Controls scanning of the UPC-E barcode.
     */
    public final boolean upceScanningEnabled;
    
    /**
     * Controls scanning of the UPC-A barcode.
     */
    public final boolean upcaScanningEnabled;
    
    /**
     * Controls scanning of the Code 128 barcode.
     */
    public final boolean code128ScanningEnabled;
    
    /**
     * Controls scanning of the Code 39 barcode.
     */
    public final boolean code39ScanningEnabled;
    
    /**
     * Controls scanning of the EAN 8 barcode.
     */
    public final boolean ean8ScanningEnabled;
    
    /**
     * Controls scanning of the EAN 13 barcode.
     */
    public final boolean ean13ScanningEnabled;
    
    /**
     * Controls scanning of the ITF barcode.
     */
    public final boolean itfScanningEnabled;
    
    /**
     * Controls scanning of the DataMatrix barcode.
     */
    public final boolean dataMatrixScanningEnabled;
    
    /**
     * Controls scanning of the Aztec code.
     */
    public final boolean aztecScanningEnabled;

    /**
     * Parameter order matches the parcel order and the Creator passes values by position. All
     * thirteen are booleans, so swapping two arguments still compiles but silently moves one
     * barcode type's flag onto another.
     */
    public BarcodeModuleSettings(
        boolean presenceMandatory,
        boolean barcodeImageReturnEnabled,
        boolean pdf417ScanningEnabled,
        boolean qrScanningEnabled,
        boolean upceScanningEnabled,
        boolean upcaScanningEnabled,
        boolean code128ScanningEnabled,
        boolean code39ScanningEnabled,
        boolean ean8ScanningEnabled,
        boolean ean13ScanningEnabled,
        boolean itfScanningEnabled,
        boolean dataMatrixScanningEnabled,
        boolean aztecScanningEnabled
    ) {
        // Only plain field copies happen here. No combination of flags is rejected, so an instance
        // with every scanning flag false can still be built.
        this.presenceMandatory = presenceMandatory;
        this.barcodeImageReturnEnabled = barcodeImageReturnEnabled;
        this.pdf417ScanningEnabled = pdf417ScanningEnabled;
        this.qrScanningEnabled = qrScanningEnabled;
        this.upceScanningEnabled = upceScanningEnabled;
        this.upcaScanningEnabled = upcaScanningEnabled;
        this.code128ScanningEnabled = code128ScanningEnabled;
        this.code39ScanningEnabled = code39ScanningEnabled;
        this.ean8ScanningEnabled = ean8ScanningEnabled;
        this.ean13ScanningEnabled = ean13ScanningEnabled;
        this.itfScanningEnabled = itfScanningEnabled;
        this.dataMatrixScanningEnabled = dataMatrixScanningEnabled;
        this.aztecScanningEnabled = aztecScanningEnabled;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All thirteen flags take part and nothing else does, which keeps equals in step with
     * hashCode. A new field must be added to both, and to the parcel code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also returns false for null. Because the class is final, no subclass
        // can make the comparison asymmetric.
        if (!(o instanceof BarcodeModuleSettings)) {
            return false;
        }
        BarcodeModuleSettings settings = (BarcodeModuleSettings) o;
        if (presenceMandatory != settings.presenceMandatory) {
            return false;
        }
        if (barcodeImageReturnEnabled != settings.barcodeImageReturnEnabled) {
            return false;
        }
        if (pdf417ScanningEnabled != settings.pdf417ScanningEnabled) {
            return false;
        }
        if (qrScanningEnabled != settings.qrScanningEnabled) {
            return false;
        }
        if (upceScanningEnabled != settings.upceScanningEnabled) {
            return false;
        }
        if (upcaScanningEnabled != settings.upcaScanningEnabled) {
            return false;
        }
        if (code128ScanningEnabled != settings.code128ScanningEnabled) {
            return false;
        }
        if (code39ScanningEnabled != settings.code39ScanningEnabled) {
            return false;
        }
        if (ean8ScanningEnabled != settings.ean8ScanningEnabled) {
            return false;
        }
        if (ean13ScanningEnabled != settings.ean13ScanningEnabled) {
            return false;
        }
        if (itfScanningEnabled != settings.itfScanningEnabled) {
            return false;
        }
        if (dataMatrixScanningEnabled != settings.dataMatrixScanningEnabled) {
            return false;
        }
        return aztecScanningEnabled == settings.aztecScanningEnabled;
    }

    /**
     * Every field feeds the hash, in the same order as equals and the constructor.
     */
    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the seed is 38161 when
        // presenceMandatory is true and 38347 when it is false. Each later flag is folded in
        // around that seed, from innermost to outermost.
        int hash = LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(
                LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(
                LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(
                LicenseBooleanHashes.addHash(LicenseBooleanHashes.addHash(
                Boolean.hashCode(presenceMandatory) * 31, barcodeImageReturnEnabled), pdf417ScanningEnabled),
                qrScanningEnabled), upceScanningEnabled), upcaScanningEnabled), code128ScanningEnabled),
                code39ScanningEnabled), ean8ScanningEnabled), ean13ScanningEnabled), itfScanningEnabled),
                dataMatrixScanningEnabled);
        // The Aztec flag is added on its own, outside the addHash chain.
        return Boolean.hashCode(aztecScanningEnabled) + hash;
    }

    /**
     * Fields are listed in declaration order. The last value and the closing parenthesis go to the
     * helper rather than being appended here.
     */
    @Override
    public String toString() {
        return ToStringHelper.appendAndFinish(new StringBuilder("BarcodeModuleSettings(presenceMandatory=").append(presenceMandatory)
                .append(", barcodeImageReturnEnabled=").append(barcodeImageReturnEnabled)
                .append(", pdf417ScanningEnabled=").append(pdf417ScanningEnabled)
                .append(", qrScanningEnabled=").append(qrScanningEnabled)
                .append(", upceScanningEnabled=").append(upceScanningEnabled)
                .append(", upcaScanningEnabled=").append(upcaScanningEnabled)
                .append(", code128ScanningEnabled=").append(code128ScanningEnabled)
                .append(", code39ScanningEnabled=").append(code39ScanningEnabled)
                .append(", ean8ScanningEnabled=").append(ean8ScanningEnabled)
                .append(", ean13ScanningEnabled=").append(ean13ScanningEnabled)
                .append(", itfScanningEnabled=").append(itfScanningEnabled)
                .append(", dataMatrixScanningEnabled=").append(dataMatrixScanningEnabled)
                .append(", aztecScanningEnabled="), aztecScanningEnabled, ')');
    }

    /**
     * Writes one int per flag, 1 for true and 0 for false, thirteen ints in all. The order must
     * match createFromParcel exactly, because the parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(presenceMandatory ? 1 : 0);
        out.writeInt(barcodeImageReturnEnabled ? 1 : 0);
        out.writeInt(pdf417ScanningEnabled ? 1 : 0);
        out.writeInt(qrScanningEnabled ? 1 : 0);
        out.writeInt(upceScanningEnabled ? 1 : 0);
        out.writeInt(upcaScanningEnabled ? 1 : 0);
        out.writeInt(code128ScanningEnabled ? 1 : 0);
        out.writeInt(code39ScanningEnabled ? 1 : 0);
        out.writeInt(ean8ScanningEnabled ? 1 : 0);
        out.writeInt(ean13ScanningEnabled ? 1 : 0);
        out.writeInt(itfScanningEnabled ? 1 : 0);
        out.writeInt(dataMatrixScanningEnabled ? 1 : 0);
        out.writeInt(aztecScanningEnabled ? 1 : 0);
    }

    /**
     * Reads in the same order that writeToParcel writes. Reading one field too many or too few
     * shifts every later flag.
     */
    public static final class Creator implements Parcelable.Creator<BarcodeModuleSettings> {

        @Override
        public BarcodeModuleSettings createFromParcel(Parcel in) {
            // Any nonzero int reads as true, not only the 1 written above.
            boolean presenceMandatory = in.readInt() != 0;
            boolean barcodeImageReturnEnabled = in.readInt() != 0;
            boolean pdf417ScanningEnabled = in.readInt() != 0;
            boolean qrScanningEnabled = in.readInt() != 0;
            boolean upceScanningEnabled = in.readInt() != 0;
            boolean upcaScanningEnabled = in.readInt() != 0;
            boolean code128ScanningEnabled = in.readInt() != 0;
            boolean code39ScanningEnabled = in.readInt() != 0;
            boolean ean8ScanningEnabled = in.readInt() != 0;
            boolean ean13ScanningEnabled = in.readInt() != 0;
            boolean itfScanningEnabled = in.readInt() != 0;
            boolean dataMatrixScanningEnabled = in.readInt() != 0;
            boolean aztecScanningEnabled = in.readInt() != 0;
            // Arguments are positional and must stay in constructor order.
            return new BarcodeModuleSettings(
                presenceMandatory,
                barcodeImageReturnEnabled,
                pdf417ScanningEnabled,
                qrScanningEnabled,
                upceScanningEnabled,
                upcaScanningEnabled,
                code128ScanningEnabled,
                code39ScanningEnabled,
                ean8ScanningEnabled,
                ean13ScanningEnabled,
                itfScanningEnabled,
                dataMatrixScanningEnabled,
                aztecScanningEnabled
            );
        }

        /**
         * Returns an array of nulls; Parcel fills in the elements.
         */
        @Override
        public BarcodeModuleSettings[] newArray(int size) {
            return new BarcodeModuleSettings[size];
        }
    }

}
