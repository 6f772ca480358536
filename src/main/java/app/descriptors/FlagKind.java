/*
 * Final a_2 subclass with one shared instance, Unit, built from 6.
 */
package app.descriptors;

import y8.a_2;

public final class FlagKind extends a_2 {

  public static final FlagKind Unit =
      new FlagKind(6);

  public FlagKind(int i) {
    super(i);
  }
}
