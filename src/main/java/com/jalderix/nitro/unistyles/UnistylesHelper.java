/*
 * A final class with no members, so it holds no state and has no behavior.
 */
package com.jalderix.nitro.unistyles;

public final class UnistylesHelper {}
