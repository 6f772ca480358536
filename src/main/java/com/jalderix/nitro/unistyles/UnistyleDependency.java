/*
 * Lists sixteen kinds of style dependency, each with an explicit int code. getEntries hands out a
 * list of the constants that is built once from values(). The keep annotations protect the enum
 * and its value field from being stripped.
 */
package com.jalderix.nitro.unistyles;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@com.facebook.proguard.annotations.DoNotStrip
@Keep
public enum UnistyleDependency {
  THEME(0),
  THEMENAME(1),
  ADAPTIVETHEMES(2),
  BREAKPOINTS(3),
  VARIANTS(4),
  COLORSCHEME(5),
  DIMENSIONS(6),
  ORIENTATION(7),
  CONTENTSIZECATEGORY(8),
  INSETS(9),
  PIXELRATIO(10),
  FONTSCALE(11),
  STATUSBAR(12),
  NAVIGATIONBAR(13),
  IME(14),
  RTL(15);
  private static final EnumEntries<UnistyleDependency> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
  
  @com.facebook.proguard.annotations.DoNotStrip
  @Keep
  private final int value;
  
  UnistyleDependency(int value) {
    this.value = value;
  }
  
  public static EnumEntries<UnistyleDependency> getEntries() {
    return $ENTRIES;
  }
  
  /**
   * For every constant the code equals its ordinal, from THEME 0 through RTL 15, so a lookup by
   * position in getEntries gives back the same constant.
   */
  public final int getValue() {
    return this.value;
  }
  
  public static final UnistyleDependencyCompanion Companion = new UnistyleDependencyCompanion();
}
