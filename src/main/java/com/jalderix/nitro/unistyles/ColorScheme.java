/*
 * Lists three color schemes, each with an int code equal to its declaration position (DARK 0,
 * LIGHT 1, UNSPECIFIED 2). getEntries hands out a list of the constants that is built once from
 * values(). The keep annotations protect the enum and its value field from being stripped.
 */
package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@com.facebook.proguard.annotations.DoNotStrip
@Keep
public enum ColorScheme {
  DARK(0),
  LIGHT(1),
  UNSPECIFIED(2);
  private static final EnumEntries<ColorScheme> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
  
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  private final int value;
  
  ColorScheme(int value) {
    this.value = value;
  }
  
  public static EnumEntries<ColorScheme> getEntries() {
    return $ENTRIES;
  }
  
  public final int getValue() {
    return this.value;
  }
  
  public static final ColorSchemeCompanion Companion = new ColorSchemeCompanion();
}
