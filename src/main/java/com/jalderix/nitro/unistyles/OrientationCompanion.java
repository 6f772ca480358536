package com.jalderix.nitro.unistyles;

/**
 * Empty class. The Companion field in Orientation holds an instance of it.
 */
public final class OrientationCompanion {}
