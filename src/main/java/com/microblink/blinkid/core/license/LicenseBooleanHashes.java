package com.microblink.blinkid.core.license;

/**
 * Declared abstract and used only through its static helper.
 */
public abstract class LicenseBooleanHashes {

    // Mixes the boolean into the hash using a multiplier of 31
    public static int addHash(int hash, boolean value) {
        return (hash + Boolean.hashCode(value)) * 31;
    }
}
