/*
 * Abstract subclass of a_2 that only forwards its int argument to a_2.
 */
package app.descriptors;

import y8.a_2;

public abstract class BaseKind extends a_2 {

  public BaseKind(int i) {
    super(i);
  }
}
