/*
 * Immutable one-flag settings value that can be passed between Android components as a Parcelable.
 * writeToParcel stores the flag as a single int, and the nested Creator reads that int back into a
 * new instance. equals and hashCode both depend only on the flag, so two instances with the same
 * value are interchangeable as map or set keys.
 */
package com.microblink.blinkid.core.settings.scanning;

import app.background.ToStringHelper;

import android.os.Parcel;
import android.os.Parcelable;

public final class MrzModuleSettings implements Parcelable {

    /**
     * The Android framework looks up this public static field named CREATOR to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<MrzModuleSettings> CREATOR = new Creator();

    /**
     * Whether presence of the module on the scanned document is mandatory.
     */
    public final boolean presenceMandatory;

    public MrzModuleSettings(
        boolean presenceMandatory
    ) {
        this.presenceMandatory = presenceMandatory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MrzModuleSettings)) {
            return false;
        }
        MrzModuleSettings settings = (MrzModuleSettings) o;
        return presenceMandatory == settings.presenceMandatory;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which stays consistent with
        // equals comparing just this flag.
        return Boolean.hashCode(presenceMandatory);
    }

    @Override
    public String toString() {
        return ToStringHelper.appendAndFinish(new StringBuilder("MrzModuleSettings(presenceMandatory="), presenceMandatory, ')');
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean is written as the int 1 or 0, so the Creator must read exactly one int in
        // the same position.
        out.writeInt(presenceMandatory ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<MrzModuleSettings> {
        @Override
        public MrzModuleSettings createFromParcel(Parcel in) {
            // Any nonzero int reads as true, so a written 1 round-trips to true and 0 to false.
            boolean presenceMandatory = in.readInt() != 0;
            return new MrzModuleSettings(presenceMandatory);
        }

        @Override
        public MrzModuleSettings[] newArray(int size) {
            return new MrzModuleSettings[size];
        }
    }

}
