package com.jalderix.nitro.unistyles;

/**
 * Empty class. The Companion field in UnistyleDependency holds an instance of it.
 */
public final class UnistyleDependencyCompanion {}
