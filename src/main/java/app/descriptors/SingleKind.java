/*
 * Final a_2 subclass with one shared instance, Single, built from 6.
 */
package app.descriptors;

import y8.a_2;

public final class SingleKind extends a_2 {

  public static final SingleKind Single =
      new SingleKind(6);

  public SingleKind(int i) {
    super(i);
  }
}
