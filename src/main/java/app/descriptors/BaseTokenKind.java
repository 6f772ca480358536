/*
 * Abstract subclass of a_2 that only forwards its int argument to a_2.
 */
package app.descriptors;

import y8.a_2;

public abstract class BaseTokenKind extends a_2 {

  public BaseTokenKind(int i) {
    super(i);
  }
}
