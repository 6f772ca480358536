/*
 * Declares an empty final class with no fields or methods.
 */
package com.microblink.blinkid.core.resources.usecase;

public final class ResolveResourcePathsUseCase {
}
