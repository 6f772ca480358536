/*
 * Wraps one string, which may be null, as a state key whose equality and hash depend only on that
 * string.
 */
package app.gms.client;

import app.gms.state.StateKey;

import java.util.Arrays;

public final class StringKey implements StateKey {
  /**
   * Key with a null name; it equals any StringKey whose name Equality.equal matches with null.
   */
  public static final StringKey EMPTY = new StringKey(null);

  public final String fieldName;

  public StringKey(String fieldName) {
    this.fieldName = fieldName;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof StringKey)) {
      return false;
    }
    StringKey key = (StringKey) other;
    return Equality.equal(fieldName, key.fieldName);
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode over one element gives 31 plus the string's hash, or 31 plus 0 for null, so
    // EMPTY hashes to 31.
    return Arrays.hashCode(new Object[] {fieldName});
  }
}
