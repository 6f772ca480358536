package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

/**
 * Each constant's explicit int is what getValue returns. It matches declaration order: DARK 0,
 * LIGHT 1, UNSPECIFIED 2.
 */
@annotations.NitroGenerated
@Keep
public enum ColorScheme {
  DARK(0),
  LIGHT(1),
  UNSPECIFIED(2);
  private static final EnumEntries<ColorScheme> $ENTRIES = enums.EnumEntriesFactory.create(values());
  
  @annotations.NitroGenerated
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
