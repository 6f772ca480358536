/*
 * Lists three priority levels, LOW, DEFAULT and HIGH, with int codes 0 to 2 that follow
 * declaration order. getEntries hands out a list of the constants that is built once when the
 * class initializes. The keep annotations protect the enum and its value field from being
 * stripped.
 */
package com.jalderix.nitro.web.image;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@com.facebook.proguard.annotations.DoNotStrip
@Keep
public enum AsyncImagePriority {
  LOW(0),
  DEFAULT(1),
  HIGH(2);
  private static final EnumEntries<AsyncImagePriority> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
  
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  private final int value;
  
  AsyncImagePriority(int value) {
    this.value = value;
  }
  
  public static EnumEntries<AsyncImagePriority> getEntries() {
    return $ENTRIES;
  }
  
  public final int getValue() {
    return this.value;
  }
  
  public static final AsyncImagePriorityCompanion Companion = new AsyncImagePriorityCompanion();
}
