/*
 * A final class with no members, so it holds no state and has no behavior.
 */
package com.jalderix.nitro.web.image;

public final class AsyncImagePriorityCompanion {}
