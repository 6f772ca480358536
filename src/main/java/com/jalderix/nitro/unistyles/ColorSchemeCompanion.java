package com.jalderix.nitro.unistyles;

/**
 * Empty class. The Companion field in ColorScheme holds an instance of it.
 */
public final class ColorSchemeCompanion {}
