/*
 * Lists two orientations with int codes equal to their ordinals (PORTRAIT 0, LANDSCAPE 1).
 * getEntries hands out a list of the constants that is built once from values(). The keep
 * annotations protect the enum and its value field from being stripped.
 */
package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@com.facebook.proguard.annotations.DoNotStrip
@Keep
public enum Orientation {
  PORTRAIT(0),
  LANDSCAPE(1);
  private static final EnumEntries<Orientation> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
  
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  private final int value;
  
  Orientation(int value) {
    this.value = value;
  }
  
  public static EnumEntries<Orientation> getEntries() {
    return $ENTRIES;
  }
  
  public final int getValue() {
    return this.value;
  }
  
  public static final OrientationCompanion Companion = new OrientationCompanion();
}
