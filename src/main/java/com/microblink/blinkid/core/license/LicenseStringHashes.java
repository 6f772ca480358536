package com.microblink.blinkid.core.license;

/**
 * Declared abstract and used only through its static helper.
 */
public abstract class LicenseStringHashes {

    // Mixes the string into the hash using a multiplier of 31
    public static int mixString(int hash, String string) {
        return (hash + (string == null ? 0 : string.hashCode())) * 31;
    }
}
